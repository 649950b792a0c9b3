/*
 * Bundles two lists of Shop_Index entries, a list of classification entries and one String, each
 * passed through its getter and setter unchanged. The getters return the stored list references,
 * so callers share them with this object, and every field stays null until set.
 */
package com.app.other.entity;

import java.util.List;

public class ShopIndexList {

    private List<Shop_Index> wholesale;
    private List<Shop_Index> retail;
    private List<classification> classification;
    private String orePoolDynamic;

    public List<Shop_Index> getWholesale() {
        return wholesale;
    }

    public void setWholesale(List<Shop_Index> wholesale) {
        this.wholesale = wholesale;
    }

    public List<Shop_Index> getRetail() {
        return retail;
    }

    public void setRetail(List<Shop_Index> retail) {
        this.retail = retail;
    }

    public List<classification> getClassification() {
        return classification;
    }

    public void setClassification(List<classification> classification) {
        this.classification = classification;
    }

    public String getOrePoolDynamic() {
        return orePoolDynamic;
    }

    public void setOrePoolDynamic(String orePoolDynamic) {
        this.orePoolDynamic = orePoolDynamic;
    }
}
