/*
 * Shows the signed-in user's certified name and ID number, read from the cached user info and
 * partly hidden by mask.
 */
package com.app.pig.home.me.center;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.app.base.activity.BaseTitleActivity;
import com.app.litepal.bean.UserInfo;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;

/**
 * 实名认证结果页：已认证用户看到的姓名与身份证号（中间部分以 * 隐藏）
 */
public class NameAuthResultActivity extends BaseTitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NameAuthResultActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_name_auth_result;
    }

    @Override
    protected String initTitle() {
        return "账户认证";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {
        // Expects CacheInfo to hold a user; the name keeps its first character, so "ABC" shows as
        // "A**", and the ID number keeps its first 3 and last 4 characters.
        UserInfo userInfo = CacheInfo.getUserInfo();
        ((AppCompatTextView) findViewById(R.id.tv_name)).setText(mask(userInfo.IDName, 1, 0));
        ((AppCompatTextView) findViewById(R.id.tv_identity)).setText(mask(userInfo.IDNumber, 3, 4));
    }

    /**
     * Keeps the first `head` and last `tail` characters and stars the rest, e.g. "110101199001011234"
     * with 3 and 4 gives "110***********1234".
     */
    static String mask(String text, int head, int tail) {
        // Null or empty text gives an empty string.
        if (TextUtils.isEmpty(text)) return "";
        // Text no longer than head plus tail is shown unmasked, e.g. a 6-character ID with 3 and
        // 4.
        if (text.length() <= head + tail) return text;
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        // Stars fill the positions from head up to length minus tail, so the result keeps the
        // length of the input.
        for (int i = head; i < text.length() - tail; i++) sb.append('*');
        sb.append(text.substring(text.length() - tail));
        return sb.toString();
    }
}
