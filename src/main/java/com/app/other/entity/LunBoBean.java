/*
 * Serializable pair of public String fields, both null until assigned directly.
 */
package com.app.other.entity;

import java.io.Serializable;

public class LunBoBean implements Serializable {
    public String tupian;
    public String biaoshi;
}
