/*
 * Span that draws its text in the paint's link colour without an underline, for clickable text.
 */
package com.app.library.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 无下划线(TextView点击)
 */
public class NoUnderLine extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(false);
    }
}
