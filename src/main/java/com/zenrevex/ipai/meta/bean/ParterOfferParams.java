/*
 * Carries limits as four min/max int pairs, covering offer, product count, unit price and one-day
 * quantity, plus a list of Cosmetic entries. Each setter stores its value alone and none compares
 * a minimum with its maximum. Setting minOffer to 500 and maxOffer to 300 is accepted, so any
 * ordering must be kept by whoever fills the object. Unset bounds read 0.
 */
package com.zenrevex.ipai.meta.bean;

import java.util.List;

public class ParterOfferParams {
    private int maxProductCount;
    private int minOffer;
    private int maxOnedayQuantity;
    private int maxUnitPrice;
    private int minProductCount;
    private int minUnitPrice;
    private int maxOffer;
    private int minOnedayQuantity;
    /**
     * The list is held by reference and returned as is; it is null until setCosmetic is called.
     */
    private List<Cosmetic> cosmetic;


    public void setMaxProductCount(int maxProductCount) {
        this.maxProductCount = maxProductCount;
    }

    public void setMinOffer(int minOffer) {
        this.minOffer = minOffer;
    }

    public void setMaxOnedayQuantity(int maxOnedayQuantity) {
        this.maxOnedayQuantity = maxOnedayQuantity;
    }

    public void setMaxUnitPrice(int maxUnitPrice) {
        this.maxUnitPrice = maxUnitPrice;
    }

    public void setMinProductCount(int minProductCount) {
        this.minProductCount = minProductCount;
    }

    public void setMinUnitPrice(int minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }

    public void setMaxOffer(int maxOffer) {
        this.maxOffer = maxOffer;
    }

    public void setMinOnedayQuantity(int minOnedayQuantity) {
        this.minOnedayQuantity = minOnedayQuantity;
    }

    public int getMaxProductCount() {
        return maxProductCount;
    }

    public int getMinOffer() {
        return minOffer;
    }

    public int getMaxOnedayQuantity() {
        return maxOnedayQuantity;
    }

    public int getMaxUnitPrice() {
        return maxUnitPrice;
    }

    public int getMinProductCount() {
        return minProductCount;
    }

    public int getMinUnitPrice() {
        return minUnitPrice;
    }

    public int getMaxOffer() {
        return maxOffer;
    }

    public int getMinOnedayQuantity() {
        return minOnedayQuantity;
    }

    public List<Cosmetic> getCosmetic() {
        return cosmetic;
    }

    public void setCosmetic(List<Cosmetic> cosmetic) {
        this.cosmetic = cosmetic;
    }
}
