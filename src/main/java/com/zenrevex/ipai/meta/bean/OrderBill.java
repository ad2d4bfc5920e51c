/*
 * Holds a total amount plus the wationCount and watingAmount pair. The amounts are doubles, so
 * sums built from them can carry binary rounding error; for example, 0.1 + 0.2 gives
 * 0.30000000000000004.
 */
package com.zenrevex.ipai.meta.bean;

public class OrderBill {

    private double totalAmount;
    private int wationCount;
    private double watingAmount;

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setWationCount(int wationCount) {
        this.wationCount = wationCount;
    }

    public void setWatingAmount(double watingAmount) {
        this.watingAmount = watingAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getWationCount() {
        return wationCount;
    }

    public double getWatingAmount() {
        return watingAmount;
    }
}
