/*
 * Plain data holder for one scenic spot: id, name, ticket price text, image URL and a selection
 * flag. Setters store values as given with no checks.
 */
package com.zenrevex.ipai.calculate.bean;

/**
 * 计价器里的景点（选择、已选、提交都用它）
 */
public class Scenic {

    private int id;

    private String name;

    /** 门票价格（显示用文字） */
    private String ticketPrice;

    private String imageUrl;

    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The selection flag is written here, and no getter for it is declared in this class.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
