/*
 * Ordinals run from 0 for PROVINCE to 3 for VILLAGE, so reordering changes them.
 */
package com.app.library.widget.dialog.enums;

/**
 * Levels of the area tree, in order (the ordinal is the dialog's message code).
 */
public enum AreaType {
    PROVINCE,
    CITY,
    AREA,
    VILLAGE
}
