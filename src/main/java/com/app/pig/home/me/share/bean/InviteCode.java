/*
 * Plain holder for an invite code number, its link and two untyped URL values.
 */
package com.app.pig.home.me.share.bean;

public class InviteCode {
    public String codeNum;
    public String codeLink;
    public Object codeUrl;
    public Object headerUrl;
}
