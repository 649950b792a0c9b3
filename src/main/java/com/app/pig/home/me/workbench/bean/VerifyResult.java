/*
 * Serializable summary of one verified item: its code, name, image and QR-code strings, plus
 * numeric original price, amount and quantity.
 */
package com.app.pig.home.me.workbench.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class VerifyResult implements Serializable {
    public String verifyCode;
    public String verifyName;
    public String verifyImg;
    public String verifyQrCode;

    public double originalPrice;
    public double amount;
    public int quantity;
}
