/*
 * Serializable holder for a merchant's type, name and numeric id.
 */
package com.app.pig.home.scan.bean;

import java.io.Serializable;

public class PayMerchant implements Serializable
{
    public int type;
    public String merchantName;
    public int merchantId;
}
