/*
 * Image list payload: data holds the entries, each with imgUrl, id, orderBy and isShow.
 */
package com.app.pig.common.storage.image.bean;

import java.util.List;

public class ItemList {
    public List<Item> data;
    public static class Item {
        public int orderBy;
        public String imgUrl;
        public int id;
        public int isShow;
    }
}
