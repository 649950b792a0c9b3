/*
 * Response model for the follow and fan list: records holds one Row per user, and isAttention
 * marks whether the two follow each other.
 */
package com.app.pig.common.storage.attention.bean;

import java.util.List;

/**
 * 关注涉及的model
 * */
public class Attention {

    public static class Row {
        // 用户头像
        public String portrait;
        // 用户名称
        public String nickName;
        // 用户id
        public String uid;
        // 用户个性签名
        public String description;
        // 是否相互关注
        public boolean isAttention;
    }

    // 关注和粉丝列表
    public List<Row> records;
}
