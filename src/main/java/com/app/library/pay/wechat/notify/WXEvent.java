/*
 * Event bus keys and a payload type for WeChat login and pay notifications, used with LiveEventBus
 * by WXNotify.
 */
package com.app.library.pay.wechat.notify;

@SuppressWarnings("unused")
public interface WXEvent {

    /*****
     * 微信相关通知事件
     */
    String KEY_EVENT_WX_DATA = "KEY_EVENT_WX_DATA";
    String KEY_EVENT_WX_PAY = "KEY_EVENT_WX_PAY";

    /**
     * Filled either with only a login code or with only user profile fields; the fields that a
     * constructor does not set stay null.
     */
    final class Data {

        public String code;

        public String openId, unionId, userName, userIcon;

        public Data() {
            super();
        }

        /*****
         * 登陆账户识别码
         */
        public Data(String code) {
            super();
            this.code = code;
        }

        /*****
         * 微信用户信息
         */
        public Data(String openId, String unionId, String userName, String userIcon) {
            super();
            this.openId = openId;
            this.unionId = unionId;
            this.userName = userName;
            this.userIcon = userIcon;
        }

    }

}
