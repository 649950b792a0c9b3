/*
 * Subclasses SettingPassWordActivity and changes only the screen title; newIntent builds an
 * explicit intent that starts this subclass.
 */
package com.app.pig.home.me.password;

import android.content.Context;
import android.content.Intent;

public class ForgetPassWordActivity extends SettingPassWordActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ForgetPassWordActivity.class);
    }

    @Override
    protected String initTitle() {
        return "忘记支付密码";
    }

}
