/*
 * Page of topics: each Row holds an id, topic text, play and video counts, and an untyped url.
 */
package com.app.pig.common.storage.topic.bean;

import java.util.List;

public class TopicSchema {
    public List<Row> records;

    public static class Row {
        public String id;
        public String topic;
        public int playCount;
        public Object url;
        public int videoCount;
    }
}
