/*
 * Lists coupon states with no codes; their ordinal order is UNUSED, USED, OVERDUE.
 */
package com.app.pig.common.storage.enums;

import java.io.Serializable;

@SuppressWarnings("SpellCheckingInspection")
public enum CouponsStatus implements Serializable {
    UNUSED, USED, OVERDUE
}
