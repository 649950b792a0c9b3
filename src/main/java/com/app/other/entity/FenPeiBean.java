/*
 * Serializable holder of three public String fields, read and written directly.
 */
package com.app.other.entity;

import java.io.Serializable;

public class FenPeiBean implements Serializable {
    public String coin;
    public String daishouru;
    public String pingtaiZ;
}
