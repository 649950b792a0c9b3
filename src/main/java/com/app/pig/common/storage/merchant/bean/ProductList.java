/*
 * List of product rows, each with id, name, image and a price kept as text.
 */
package com.app.pig.common.storage.merchant.bean;

import java.util.List;

public class ProductList {

    public List<Row> records;

    public static class Row {
        public String id;
        public String productName;
        public String price;
        public String productImg;
    }

}
