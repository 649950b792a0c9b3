/*
 * Plain holder for a page of feedback records; each item keeps the user's text, the reply and its
 * joined image addresses.
 */
package com.app.pig.home.me.ide.bean;

import java.util.List;

/**
 * 意见反馈记录（分页），字段名与接口返回的 JSON 一致
 */
public class IdeRecordData {

    /**
     * Null when the response carries no records.
     */
    public List<Item> records;

    public static class Item {
        public String opinionContent;
        public String replyContent;
        /**
         * 以逗号拼接的图片地址
         */
        public String imgUrls;
    }
}
