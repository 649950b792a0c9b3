/*
 * Serializable holder of nine public String fields; nothing here validates them, so each stays
 * null until a caller assigns it.
 */
package com.app.other.entity;

import java.io.Serializable;

public class YQWKBean implements Serializable {
    public String nname;
    public String starTime;
    public String wkBHB;
    public String endTime;
    public String jiaoyiDui;
    public String shouxufei;
    public String dingdanID;
    public String fangxiang;
    public String iphone;
}
