/*
 * Plain pair of a category id and its display name; both fields are public and can be changed
 * after construction.
 */
package com.app.pig.common.storage.category.bean;

/**
 * One merchant category of the category list; the list screens also use it for their own fixed
 * entries ("全部", the sort options).
 */
public class MerchantCategory {
    public int id;
    public String name;

    public MerchantCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
