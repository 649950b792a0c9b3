/*
 * Holds a snapshot of figures with a plain getter and setter for each field that store and return
 * values as given. Most values are double, but salesQuantity and the three option fields are int
 * and startTime is a String, so callers format and parse them separately. No method derives one
 * field from another, for example currentSurplusQuantity is not computed from salesQuantity, so
 * whoever fills the object must keep them consistent.
 */
package com.app.other.entity;

public class RushToBuy {
    /**
     * calBalance and usdtBalance are separate fields with nothing relating them here; both default
     * to 0.0.
     */
    private double calBalance;//计算余额
    private double currentPeriodPrice;//当前期价格
    private double theNextPrice;//下期价格
    private double usdtBalance;//当前余额
    private double sumReleasedQuantity;//汇总已经释放量
    private double sumQuantityToReleased;//汇总待释放量
    /**
     * An int, unlike the double quantities around it, so fractional values cannot be stored and
     * assigning a double needs an explicit cast.
     */
    private int salesQuantity;//销售总量
    private double currentSurplusQuantity;//当前剩余量
    /**
     * Stored as text with no parsing, so any time format the source supplies is kept as is; null
     * until set.
     */
    private String startTime;//开始时间
    /**
     * option1 to option3 are ints that default to 0 and are only stored and returned.
     */
    private int option1;
    private int option2;
    private int option3;


    public double getCalBalance() {
        return calBalance;
    }

    public void setCalBalance(double calBalance) {
        this.calBalance = calBalance;
    }

    public double getCurrentPeriodPrice() {
        return currentPeriodPrice;
    }

    public void setCurrentPeriodPrice(double currentPeriodPrice) {
        this.currentPeriodPrice = currentPeriodPrice;
    }

    public double getTheNextPrice() {
        return theNextPrice;
    }

    public void setTheNextPrice(double theNextPrice) {
        this.theNextPrice = theNextPrice;
    }

    public double getUsdtBalance() {
        return usdtBalance;
    }

    public void setUsdtBalance(double usdtBalance) {
        this.usdtBalance = usdtBalance;
    }

    public double getSumReleasedQuantity() {
        return sumReleasedQuantity;
    }

    public void setSumReleasedQuantity(double sumReleasedQuantity) {
        this.sumReleasedQuantity = sumReleasedQuantity;
    }

    public double getSumQuantityToReleased() {
        return sumQuantityToReleased;
    }

    public void setSumQuantityToReleased(double sumQuantityToReleased) {
        this.sumQuantityToReleased = sumQuantityToReleased;
    }

    public int getSalesQuantity() {
        return salesQuantity;
    }

    public void setSalesQuantity(int salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public double getCurrentSurplusQuantity() {
        return currentSurplusQuantity;
    }

    public void setCurrentSurplusQuantity(double currentSurplusQuantity) {
        this.currentSurplusQuantity = currentSurplusQuantity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOption1() {
        return option1;
    }

    public void setOption1(int option1) {
        this.option1 = option1;
    }

    public int getOption2() {
        return option2;
    }

    public void setOption2(int option2) {
        this.option2 = option2;
    }

    public int getOption3() {
        return option3;
    }

    public void setOption3(int option3) {
        this.option3 = option3;
    }
}
