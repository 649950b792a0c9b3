/*
 * Mutable holder of the four text fields that ShareManager reads when sharing.
 */
package com.app.library.pay.wechat.dialog;

public class ShareMessage {
    public String title;
    public String description;
    public String pageUrl;
    public String thumbUrl;
}
