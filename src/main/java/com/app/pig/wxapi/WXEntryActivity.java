/*
 * Subclass that adds nothing to WXActivity and only places that activity in this package.
 */
package com.app.pig.wxapi;

import com.app.library.pay.wechat.WXActivity;

public class WXEntryActivity extends WXActivity {
}
