/*
 * Data holder for one recommended route row: id, min and max counts, shooting days and ticket
 * price as text, three lists and a selection flag. Setters store values and lists as given, with
 * nothing that checks min against max or that the three lists have equal length.
 */
package com.zenrevex.ipai.calculate.bean;

import java.util.List;

/**
 * 推荐路线的一行
 */
public class ScenicPath {

    private int id;

    /** 最少、最多拍摄婚纱套数 */
    private int min;

    /**
     * Upper bound that pairs with min.
     */
    private int max;

    /**
     * Kept as text, like ticketPrice, so callers do any number parsing or formatting.
     */
    private String takeDays;

    private String ticketPrice;

    /** 景点名称、ID、景点，下标一一对应 */
    private List<String> names;

    private List<Integer> ids;

    /**
     * Full spot objects alongside the names and ids lists.
     */
    private List<Scenic> scenics;

    /**
     * Read through isSelected and written through setIsSelected.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getTakeDays() {
        return takeDays;
    }

    public void setTakeDays(String takeDays) {
        this.takeDays = takeDays;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Scenic> getScenics() {
        return scenics;
    }

    public void setScenics(List<Scenic> scenics) {
        this.scenics = scenics;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
