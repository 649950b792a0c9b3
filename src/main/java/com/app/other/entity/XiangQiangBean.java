/*
 * Serializable holder of seven public String fields with no methods; callers read and assign them
 * directly.
 */
package com.app.other.entity;

import java.io.Serializable;

public class XiangQiangBean implements Serializable {
    public String starTime;
    public String jiaoyidui;
    public String jiage;
    public String yichengjiao;
    public String weituoliang;
    public String fangxiang;
    public String shouxufei;
}
