/*
 * Checks BankCheckUtil.getBankCardCheckCode, which computes the Luhn check digit of a card-number
 * body. It also checks checkBankCard, which accepts a full number only when its last digit equals
 * the digit computed for the rest.
 */
package com.app.library.ui;

import com.app.library.utils.BankCheckUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bank card numbers: the Luhn check digit and the card check built on it.
 */
public class BankCheckUtilTest {

    @Test
    public void cardNumberPassesOnlyWithItsLuhnCheckDigit() {
        // 7992739871 is the textbook Luhn body, its check digit is 3
        assertEquals('3', BankCheckUtil.getBankCardCheckCode("7992739871"));
        // The body "7992739871" followed by its check digit 3 passes.
        assertTrue(BankCheckUtil.checkBankCard("79927398713"));
        // The same body ending in 0 instead of 3 fails, because 0 is not the computed digit.
        assertFalse(BankCheckUtil.checkBankCard("79927398710"));
        // a body summing to a multiple of ten gives '0', not ten
        assertEquals('0', BankCheckUtil.getBankCardCheckCode("0"));
        // anything but digits is 'N', and such a card never passes
        assertEquals('N', BankCheckUtil.getBankCardCheckCode("6222a2"));
        assertEquals('N', BankCheckUtil.getBankCardCheckCode(" "));
        // The body "6222a2" gives 'N', which no final digit can equal, so the card fails.
        assertFalse(BankCheckUtil.checkBankCard("6222a23"));
        assertFalse(BankCheckUtil.checkBankCard("5"));
    }
}
