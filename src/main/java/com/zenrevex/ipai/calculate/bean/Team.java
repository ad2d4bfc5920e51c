/*
 * Holds one row of the photography team list as plain fields with getters and setters, including a
 * display-ready price string and a selected flag; nothing is validated or derived here.
 */
package com.zenrevex.ipai.calculate.bean;

/**
 * 摄影团队列表的一行
 */
public class Team {

    private int id;

    private String headUrl;

    private String name;

    /** 地址和预约人数 */
    private String content;

    /** 报价（显示用文字） */
    private String offerPrice;

    /**
     * Written through setIsSelected and read through isSelected, so code looking for a setSelected
     * method will not find one.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
