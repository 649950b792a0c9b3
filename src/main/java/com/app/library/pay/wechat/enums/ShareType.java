/*
 * The two content kinds passed to sharing: a web page or a mini program.
 */
package com.app.library.pay.wechat.enums;

public enum ShareType {
    WEB_PAGE, MINI
}
