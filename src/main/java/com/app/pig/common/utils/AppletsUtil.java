/*
 * Builds the title, description and image for sharing a product or a merchant as a mini-program
 * card. The two builders differ only in the title text, where the price and the name are spliced
 * into fixed Chinese phrases.
 */
package com.app.pig.common.utils;

public class AppletsUtil {
    /**
     * 获取分享商品参数
     *
     * @param title 商家名称
     * @param price 商品价格
     * @param desc  商品描述
     * @param image 图片地址
     * @return ViewData
     */
    public static ViewData getViewData(String title, String price, String desc, String image) {
        ViewData viewData = new AppletsUtil.ViewData();
        // price is inserted as given, without formatting, so "9.90" stays "9.90" and a null price
        // shows as "null".
        viewData.title = "仅售" + price + "元！感觉【" + title + "】不错，分享给你一起拼团~";
        viewData.description = desc;
        viewData.imgUrl = image;
        return viewData;
    }

    /**
     * 获取分享商家参数
     *
     * @param title 商家名称
     * @param desc  商家描述
     * @param image 图片地址
     * @return ViewData
     */
    public static ViewData getViewDataByBusiness(String title, String desc, String image) {
        ViewData viewData = new AppletsUtil.ViewData();
        viewData.title = "感觉【" + title + "】不错，快来试试这家~ ";
        viewData.description = desc;
        viewData.imgUrl = image;
        return viewData;
    }

    public static class ViewData {
        /**
         * 小程序页面排列参数
         */
        public String title;
        /**
         * 小程序页面排列参数
         */
        public String description;
        /**
         * 小程序页面排列参数
         */
        public String imgUrl;
    }
}
