/*
 * LitePal-mapped record holding the saved login token as one text column.
 */
package com.app.litepal.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The stored login token; one record at most.
 */
public class AuthInfo extends LitePalSupport {
    public String token;
}
