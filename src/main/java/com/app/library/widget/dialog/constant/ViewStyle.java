/*
 * Opaque ARGB int constants; the first two equal WheelView's default text colours.
 */
package com.app.library.widget.dialog.constant;

/**
 * Colours of the area dialog's wheels.
 */
public interface ViewStyle {
    int SELECTED_TEXT_COLOR = 0xFF333333;
    int NORMAL_TEXT_COLOR = 0xFF999999;
    int DIVIDER_COLOR = 0xFFFCBD30;
}
