/*
 * Hashes payment passwords with MD5 and sends the user to reset one when a server message says
 * none is set.
 */
package com.app.pig.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.utils.MD5Util;
import com.app.pig.home.me.password.ForgetPassWordActivity;

public class PassWordUtil {
    /**
     * 支付密码md5加密
     *
     * @return MD5的pass
     */
    public static String getMD5(String passWord) {
        try {
            return MD5Util.getMD5(passWord);
        } catch (Exception e) { //异常则用原始的pass
            return passWord;
        }
    }

    public static void parserNetErr(Context context, String result) {
        if (TextUtils.isEmpty(result)) return;
        // The match is a substring test, so the message may carry other text around this phrase.
        if (result.contains("当前用户未设置支付密码")) {
            context.startActivity(ForgetPassWordActivity.newIntent(context));
        }
    }

}
