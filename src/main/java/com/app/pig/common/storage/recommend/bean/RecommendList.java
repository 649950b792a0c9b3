/*
 * Wraps one page of Recommend records, the payload type requestFollowVideoList expects.
 */
package com.app.pig.common.storage.recommend.bean;

import java.util.List;

public class RecommendList {
    public List<Recommend> records;
}
