/*
 * Collects request fields in an insertion-ordered map and serializes them through Convert's Gson,
 * so the JSON keys keep the order of put calls.
 */
package com.app.library.http.params;

import com.app.library.http.utils.Convert;

import java.util.LinkedHashMap;

/**************************************
 * 功能描述:  自定义post请求参数类，可转换为json
 *************************************/
public class PostParams {

    public LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public void clear() {
        map.clear();
    }

    public String toJson() {
        return Convert.toJson(map);
    }
}
