/*
 * Checks Main.formatNum: 12345 becomes 1.23w with 2 decimals or 1.2345w with null, while 9999 and
 * negatives stay unchanged.
 */
package test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainTest {

    @Test
    public void formatNumKeepsSmallValuesAndScalesLargeOnes() {
        assertEquals("9999", Main.formatNum(9999, 2));
        assertEquals("-20000", Main.formatNum(-20000, 2));
        assertEquals("1.23w", Main.formatNum(12345, 2));
        assertEquals("1.2345w", Main.formatNum(12345, null));
    }
}
