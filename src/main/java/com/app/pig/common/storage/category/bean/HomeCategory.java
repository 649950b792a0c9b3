/*
 * Plain field holder for one home category record, with no logic.
 */
package com.app.pig.common.storage.category.bean;

public class HomeCategory {
    public String id;
    public String pid;
    public String name;
    public String picUrl;
}
