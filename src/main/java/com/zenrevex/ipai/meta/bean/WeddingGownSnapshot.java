/*
 * Holds one gown line: an id, a name, a count, a second count, a unit price and a total price. The
 * prices are floats, and the total is set on its own rather than derived. Setting a price of 99.5
 * and a count of 2 leaves the total at 0.0 until setWeddingGownTotalPrice(199.0f) is called.
 */
package com.zenrevex.ipai.meta.bean;

public class WeddingGownSnapshot {

    private String weddingGownName;
    private int weddingGownCount;
    private float weddingGownPrice;
    private float weddingGownTotalPrice;
    private int weddingGownId;
    /**
     * Set independently of weddingGownCount; nothing here relates the two values or keeps one
     * within the other.
     */
    private int subWeddingGownCount;

    public void setWeddingGownCount(int weddingGownCount) {
        this.weddingGownCount = weddingGownCount;
    }

    public String getWeddingGownName() {
        return weddingGownName;
    }

    public int getWeddingGownCount() {
        return weddingGownCount;
    }

    public void setWeddingGownName(String weddingGownName) {
        this.weddingGownName = weddingGownName;
    }

    public float getWeddingGownPrice() {
        return weddingGownPrice;
    }

    public void setWeddingGownPrice(float weddingGownPrice) {
        this.weddingGownPrice = weddingGownPrice;
    }

    public float getWeddingGownTotalPrice() {
        return weddingGownTotalPrice;
    }

    public void setWeddingGownTotalPrice(float weddingGownTotalPrice) {
        this.weddingGownTotalPrice = weddingGownTotalPrice;
    }

	public int getWeddingGownId() {
		return weddingGownId;
	}

	public void setWeddingGownId(int weddingGownId) {
		this.weddingGownId = weddingGownId;
	}

    public int getSubWeddingGownCount() {
        return subWeddingGownCount;
    }

    public void setSubWeddingGownCount(int subWeddingGownCount) {
        this.subWeddingGownCount = subWeddingGownCount;
    }
}
