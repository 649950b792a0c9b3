/*
 * Holds the request header key and expiry prompt text, plus volatile static fields whose writes
 * are visible to reads on other threads.
 */
package com.app.library.http.interceptor;

/**
 * 保存网络请求属性
 **/
public class Attribute {
    public static final String KEY_TOKEN = "user-token";          // head添加user-token
    public static final String PROMPT_TEXT = "登录已过期，请重新登录"; //token过期提示

    public static volatile boolean isTimeOut;       //token过期提示bool值
    public static volatile String token;
}
