/*
 * A title bar that inflates a left button, a title text and a right button into itself and styles
 * them from the CommonTitleBar XML attributes, all in the constructor. The attributes are read
 * only then; later changes go through the three getters, which return the inner views themselves.
 */
package com.app.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.R;

public class CommonTitleBar extends RelativeLayout {
    private Button titleBarLeftBtn;
    private Button titleBarRightBtn;
    private TextView titleBarTitle;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs);
        // Attaching the layout to this view must come before the findViewById calls below, because
        // the buttons and title exist only as children once it is inflated.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);

        titleBarLeftBtn = findViewById(R.id.title_bar_left);
        titleBarRightBtn = findViewById(R.id.title_bar_right);
        titleBarTitle = findViewById(R.id.title_bar_title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        if(typedArray != null) {
            setBackgroundColor(typedArray.getColor(R.styleable.CommonTitleBar_title_background_color, Color.WHITE));
            if(typedArray.getBoolean(R.styleable.CommonTitleBar_left_button_visible, true)) {
                titleBarLeftBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
                titleBarLeftBtn.setVisibility(View.INVISIBLE);
            }

            String title = typedArray.getString(R.styleable.CommonTitleBar_left_button_text);
            if(!TextUtils.isEmpty(title)) {
                titleBarLeftBtn.setText(title);
                // The text color is read only when text is given, so left_button_text_color on its
                // own changes nothing.
                titleBarLeftBtn.setTextColor(typedArray.getColor(R.styleable.CommonTitleBar_left_button_text_color,Color.WHITE));
            }

            // With no left drawable set, the back-arrow drawable is used, so the left button shows
            // it by default, on its left side.
            int resourceId = typedArray.getResourceId(R.styleable.CommonTitleBar_left_button_drawable,R.drawable.vector_action_bar_back_black);
            if(resourceId != -1) {
                titleBarLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resourceId,0,0,0);
            }

            // A title drawable wins: it becomes the title's background, and the title text, size
            // and color attributes are then not read at all.
            if((resourceId = typedArray.getResourceId(R.styleable.CommonTitleBar_title_text_drawable, -1)) != -1) {
                titleBarTitle.setBackgroundResource(resourceId);
            } else {
                title = typedArray.getString(R.styleable.CommonTitleBar_title_text);
                if(!TextUtils.isEmpty(title)) {
                    titleBarTitle.setText(title);
                }

                // getDimension returns pixels, and the fallback 20 is also raw pixels, not sp.
                // That value is written straight to the paint.
                float titleSize = typedArray.getDimension(R.styleable.CommonTitleBar_title_text_size, 20);
                TextPaint paint = titleBarTitle.getPaint();
                paint.setTextSize(titleSize);

                titleBarTitle.setTextColor(typedArray.getColor(R.styleable.CommonTitleBar_title_text_color, Color.WHITE));
            }

            if(typedArray.getBoolean(R.styleable.CommonTitleBar_right_button_visible, true)) {
                titleBarRightBtn.setVisibility(View.VISIBLE);
            } else {
                titleBarRightBtn.setVisibility(View.INVISIBLE);
            }

            title = typedArray.getString(R.styleable.CommonTitleBar_right_button_text);
            if(!TextUtils.isEmpty(title)) {
                titleBarRightBtn.setText(title);
                titleBarRightBtn.setTextColor(typedArray.getColor(R.styleable.CommonTitleBar_right_button_text_color, Color.WHITE));
            }

            // Unlike the left button, the right one has no default drawable; a given one is drawn
            // on its right side.
            if((resourceId = typedArray.getResourceId(R.styleable.CommonTitleBar_right_button_drawable, -1)) != -1) {
                titleBarRightBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,resourceId,0);
            }

            typedArray.recycle();
        }
    }

    /**
     * Callers use these getters to attach click listeners or change text after construction.
     */
    public Button getTitleBarLeftBtn() {
        return titleBarLeftBtn;
    }

    public Button getTitleBarRightBtn() {
        return titleBarRightBtn;
    }

    public TextView getTitleBarTitle() {
        return titleBarTitle;
    }
}
