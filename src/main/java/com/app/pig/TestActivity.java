/*
 * A test screen whose button fills a text view with a styled spannable built from a fixed sample
 * string. The two views are looked up by their @BindView ids and assigned by
 * TestActivity_ViewBinding. getLayoutId and initTitle hand the layout and title to
 * BaseTitleActivity, initUI wires the click listener, and initData hides the status bar.
 */
package com.app.pig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.app.base.activity.BaseTitleActivity;
import com.app.pig.common.utils.ValueUtil;

public class TestActivity extends BaseTitleActivity {

    /**
     * The field is package-private because TestActivity_ViewBinding, in the same package, writes
     * it directly.
     */
    @BindView(R.id.edit_input_content)
    AppCompatTextView edit_input_content;
    @BindView(R.id.btn_play)
    Button btnPlay;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        return intent;
    }

    @Override
    protected void initUI() {

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTopicStyle();
            }
        });

    }

    @Override
    protected void initData() {
        hideStatusBar();
    }

    private void updateTopicStyle() {
        // The spannable is rebuilt on each click, so repeated clicks set the same styled text
        // again.
        SpannableStringBuilder builder = ValueUtil.toSpanText("好的 #你是 #不知道 ", '#', ' ', Color.parseColor("#FCBD30"));
        edit_input_content.setText(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_page;
    }

    @Override
    protected String initTitle() {
        return "测试页面";
    }
}
