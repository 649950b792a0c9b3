/*
 * Display-ready model for one charge order: two status enums plus preformatted strings for prices,
 * times, addresses and identifiers, with no logic of its own.
 */
package com.app.pig.home.me.order.charge.bean;

import com.app.pig.home.me.order.charge.enums.ChargeOrderStatus;
import com.app.pig.home.me.order.charge.enums.DeviceStatus;

public class ChargeOrderDetails {
    public ChargeOrderStatus orderStatus;
    public DeviceStatus powerBankStatus;
    public String countPrice, totalPrice, orderTime, accountingRules, payMethod, chargingStandard, endDate,
            startDate, usingLength, rentalMoney, lendingAddress, chargingTreasureId, orderCode, orderNum, lendingBusinesses;
}
