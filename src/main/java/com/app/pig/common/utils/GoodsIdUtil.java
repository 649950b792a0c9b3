/*
 * A non-zero groupActivityId selects a group order keyed by that id; zero selects a single order
 * keyed by goodId.
 */
package com.app.pig.common.utils;

import com.app.pig.common.storage.enums.OrderType;

public class GoodsIdUtil {

    public static OrderType getOrderType(int groupActivityId) {
        return groupActivityId != 0 ? OrderType.GROUP : OrderType.SINGLE;
    }

    public static int getGoodsId(int groupActivityId, int goodId) {
        return groupActivityId == 0 ? goodId : groupActivityId;
    }
}
