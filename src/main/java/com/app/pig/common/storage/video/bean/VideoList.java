/*
 * Holds one page of video records parsed from a JSON response, with one public field per key and
 * no logic.
 */
package com.app.pig.common.storage.video.bean;

import java.util.List;

public class VideoList {
    /**
     * The page's videos; nothing here initialises the list, so it is null until filled.
     */
    public List<Item> records;

    /**
     * One video record; ids and counts are ints, while coordinates, times and the distance label
     * are kept as the strings the server sends.
     */
    public static class Item {
        /**
         * displayCount : 33
         * likeCount : 0
         * commentCount : 4
         * videoId : 54
         * description : "测试描述"
         * diyTag : "1,2,3,4,5,6,4"
         * longitude : "26.456742"
         * latitude : "65.456789"
         * merchantName : "商家名称"
         * columnIds : "1,2"
         * playCount : 12
         * picUrl : "视频封面"
         * videoUrl : "视频地址"
         * updateTime : 2018-05-15 17:05:36
         * columnPid : 1
         * distance : "12.0千米"
         * releaseTime : 2018-05-17 10:15:41
         * createTime : 2018-05-14 17:03:22
         * productId : 79
         * groupActivityId : 0
         * topics : []
         */
        public int displayCount;
        public int likeCount;
        public int commentCount;
        public int playCount;
        public int videoId;
        public int columnPid;
        public int productId;
        public int groupActivityId;

        public List<String> topics;

        public String description;
        /**
         * Kept as one comma-separated string, for example "1,2,3", not as a list.
         */
        public String diyTag;
        public String distance;
        public String longitude;
        public String updateTime;
        public String latitude;
        public String merchantName;
        public String columnIds;
        public String releaseTime;
        public String picUrl;
        public String videoUrl;
        public String createTime;

        /**
         * Poster fields that the sample above does not list.
         */
        public String uid;
        public String nickName;
        public String portrait;
        public int sex;
        public int salesVolume;
    }
}
