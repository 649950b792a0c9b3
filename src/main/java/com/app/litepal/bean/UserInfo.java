/*
 * LitePal-mapped record of the user's profile. Each public field is a column. UserInfoManager
 * keeps at most one row of it, and callers read and write the fields directly.
 */
package com.app.litepal.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The stored profile of the logged-in user; one record at most.
 */
public class UserInfo extends LitePalSupport {
    public String userId;
    public String userNickName;
    public String userPhone;
    public String userHeader;
    public String userGender;
    public String openId;
    /** 身份证号 */
    public String IDNumber;
    /** 实名 */
    public String IDName;
    /** 0: no pay password set */
    public int password;
    public int vipLevel;
    public String vipDate;
    public String vipCodeUrl;
    public String vipCodeNum;
    /** merchant audit status code and the auditor's remarks */
    public int auditStatus;
    public String auditRemarks;
    /** real-name auth status */
    public int isAccountAuth;
}
