/*
 * Plain mutable record for one announcement in list form: id, creation time, title, type and state
 * strings, a top flag and three int offer figures. No getter derives anything, and offerAvg is
 * stored apart from offerCount, so nothing recomputes the average when the count changes. Unset
 * numbers read 0 and unset strings read null.
 */
package com.zenrevex.ipai.meta.bean;

public class Annunciation {
    private long createTime;
    private int id;
    private int offerAvg;
    private int offerCount;
    private int offerNew;
    /**
     * The accessors are getIsTop and setIsTop, so bean tools see a property named "isTop", not
     * "top".
     */
    private boolean isTop;
    private String state;
    private String title;
    private String type;


    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfferAvg(int offerAvg) {
        this.offerAvg = offerAvg;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOfferNew(int offerNew) {
        this.offerNew = offerNew;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public int getOfferAvg() {
        return offerAvg;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public String getState() {
        return state;
    }

    public int getOfferNew() {
        return offerNew;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public String getType() {
        return type;
    }
}
