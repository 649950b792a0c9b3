/*
 * Serializable data holder. The outer class has no fields; only the nested RecordsBean carries
 * data, one open group per instance.
 */
package com.app.other.mall_other.mall_adapter.bean;

import java.io.Serializable;

/**
 * Open groups of a group-buy product that the user can join.
 */
public class CanGroupBean implements Serializable {

    /**
     * One joinable group: its id, a nick name, portrait image urls, end time and a people count.
     * The fields have getters only.
     */
    public static class RecordsBean implements Serializable {
        private int groupId;
        private String nickName;
        /** comma separated image urls */
        private String portrait;
        /** end time in seconds */
        private String lastTime;
        private int lastPeopleNum;

        public int getGroupId() {
            return groupId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getLastTime() {
            return lastTime;
        }

        public int getLastPeopleNum() {
            return lastPeopleNum;
        }
    }
}
