/*
 * Data holder pairing a free-text description with one nested goods record of id, name, price and
 * URL strings. The nested class must also be Serializable, or serializing a Publish whose
 * goodsInfo is set would fail.
 */
package com.app.pig.home.me.workbench.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Publish implements Serializable {

    public static class GoodsInfo implements Serializable {
        public String goodsId;
        public String goodsName;
        public String goodsPrice;
        public String goodsUrl;
    }

    public String description;
    public GoodsInfo goodsInfo;

}
