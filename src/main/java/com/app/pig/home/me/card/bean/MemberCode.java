/*
 * Holds a user's name, avatar, code number and code image.
 */
package com.app.pig.home.me.card.bean;

public class MemberCode {

    public String userName;
    public Object headerUrl;
    public String codeNum;
    public Object codeUrl;
}
