/*
 * Serializable so a product can travel as an intent extra. The package type holds a list of SKU
 * rows, so both nested types are Serializable too. The fields have getters only.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy product as the order screens show it; passed between screens in intents.
 */
public class ProductDetail implements Serializable {

    private int groupActivityId;
    private String productName;
    private String productDesc;
    /** comma separated image urls */
    private String imgUrl;
    private String rulesOfUse;
    /**
     * Prices here are doubles, while SKU prices below are text.
     */
    private double sellingPrice;
    private double marketPrice;

    public int getGroupActivityId() {
        return groupActivityId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRulesOfUse() {
        return rulesOfUse;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    /**
     * One combo package of the product with its SKU rows.
     */
    public static class ProductPackageVosBean implements Serializable {
        private String name;
        /**
         * Every element must be Serializable for a package to go through an intent.
         */
        private List<SkuInsBean> skuIns;

        public String getName() {
            return name;
        }

        public List<SkuInsBean> getSkuIns() {
            return skuIns;
        }

        public static class SkuInsBean implements Serializable {
            private String skuName;
            private String unit;
            /**
             * Text, unlike sellingPrice; parse it before any arithmetic.
             */
            private String price;

            public String getSkuName() {
                return skuName;
            }

            public String getUnit() {
                return unit;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
