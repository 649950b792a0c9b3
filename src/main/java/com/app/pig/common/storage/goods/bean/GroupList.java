/*
 * Page of open groups returned by the group list request; records holds one entry per group.
 */
package com.app.pig.common.storage.goods.bean;

import java.util.List;

public class GroupList {
    public List<Item> records;
    public static class Item {
        public int lastTime;
        public String portrait;
        public String nickName;
        public String lastPeopleNum;
        public int groupId;
    }
}
