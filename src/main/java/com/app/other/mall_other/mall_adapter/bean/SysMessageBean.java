/*
 * A Serializable page of system messages. Each RecordsBean carries a title, HTML content, a
 * creation time and a status code.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of system messages.
 */
public class SysMessageBean implements Serializable {

    /**
     * Starts as an empty list, so a freshly built page returns an empty list rather than null.
     */
    private List<RecordsBean> records = new ArrayList<>();

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        private String title;
        /** html */
        private String content;
        private String createTime;
        /**
         * A raw status code kept as an int.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
