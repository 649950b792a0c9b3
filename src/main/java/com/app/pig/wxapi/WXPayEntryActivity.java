/*
 * Subclass that adds nothing to WXPayActivity and only places that activity in this package.
 */
package com.app.pig.wxapi;

import com.app.library.pay.wechat.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity {
}
