/*
 * Groups four String fields with a list of PromotionRecord entries, each exposed through a getter
 * and setter that pass the value through untouched. getList returns the stored list reference
 * itself, so changes a caller makes to that list show up in this object, and setList keeps the
 * caller's list rather than a copy.
 */
package com.app.other.entity;

import java.util.List;

public class PromotionRecordBig {

    private String numberOfBuysOnTheDay;
    private String oneTeamSize;
    private String myTeamSize;
    private String theAmountOfRevenueToday;
    /**
     * Null until setList runs, so code iterating getList must check for null first.
     */
    private List<PromotionRecord> list;

    public String getNumberOfBuysOnTheDay() {
        return numberOfBuysOnTheDay;
    }

    public void setNumberOfBuysOnTheDay(String numberOfBuysOnTheDay) {
        this.numberOfBuysOnTheDay = numberOfBuysOnTheDay;
    }

    public String getOneTeamSize() {
        return oneTeamSize;
    }

    public void setOneTeamSize(String oneTeamSize) {
        this.oneTeamSize = oneTeamSize;
    }

    public String getMyTeamSize() {
        return myTeamSize;
    }

    public void setMyTeamSize(String myTeamSize) {
        this.myTeamSize = myTeamSize;
    }

    public String getTheAmountOfRevenueToday() {
        return theAmountOfRevenueToday;
    }

    public void setTheAmountOfRevenueToday(String theAmountOfRevenueToday) {
        this.theAmountOfRevenueToday = theAmountOfRevenueToday;
    }

    public List<PromotionRecord> getList() {
        return list;
    }

    public void setList(List<PromotionRecord> list) {
        this.list = list;
    }
}
