/*
 * Serializable record of six public String fields, assigned directly and each null until set.
 */
package com.app.other.entity;

import java.io.Serializable;

public class TiBiBean implements Serializable {
    public String name;
    public String dizhi;
    public String number;
    public String shouxufei;
    public String time;
    public String zhuangtai;
}
