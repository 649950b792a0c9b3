/*
 * Checks WonderfulMathUtils' rounding to a fixed number of decimals, its 万 and 亿 formatting of
 * BigDecimal amounts, and getResult's arithmetic on numeric strings.
 */
package com.app.other.utils;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class WonderfulMathUtilsTest {

    @Test
    public void roundsFormatsAndDividesByItsRules() {
        // half up at num decimals, always num decimals
        assertEquals("2.35", WonderfulMathUtils.getRundNumber(2.345, 2, null));
        assertEquals("2.34", WonderfulMathUtils.getRundNumber(2.344, 2, null));
        // An int input with an empty third argument still gives exactly num decimals, so 3 is
        // padded to 3.000.
        assertEquals("3.000", WonderfulMathUtils.getRundNumber(3, 3, ""));
        // 万 from 10000, 亿 from 100000000, plain below with trailing zeros dropped
        assertEquals("1.00万", WonderfulMathUtils.getRundNumberCompany(new BigDecimal("10000")));
        assertEquals("1.23万", WonderfulMathUtils.getRundNumberCompany(new BigDecimal("12345")));
        // 250000000 divided by 100000000 is 2.5, shown with two decimals as 2.50亿.
        assertEquals("2.50亿", WonderfulMathUtils.getRundNumberCompany(new BigDecimal("250000000")));
        // Below 10000 no unit is added, and 12.50 loses its trailing zero.
        assertEquals("12.5", WonderfulMathUtils.getRundNumberCompany(new BigDecimal("12.50")));
        // division cuts at two decimals; a zero dividend gives 0; an unknown operator gives 0
        assertEquals(3.33, WonderfulMathUtils.getResult("10", "3", "/"), 0);
        // 2/3 is 0.666…, and the expected 0.66 rather than 0.67 shows the cut is a truncation, not
        // a rounding.
        assertEquals(0.66, WonderfulMathUtils.getResult("2", "3", "/"), 0);
        assertEquals(0, WonderfulMathUtils.getResult("0", "3", "/"), 0);
        assertEquals(0, WonderfulMathUtils.getResult("1", "3", "%"), 0);
    }
}
