/*
 * Holds one schedule day with its id, date, state, description and linked order id, plus a
 * selected flag kept only on the client.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 日程中的一天：time为yyyyMMdd，state为WORK（工作）、NEW（待确认）、FREE（休息）
 */
public class SimpleScheduleData {

    /**
     * Integer rather than int, so an unset value stays null instead of 0, and unboxing it into an
     * int throws.
     */
    private Integer id;

    private String time;

    private String state;

    private String description;

    private Integer orderId;

    /** 本地使用：是否为已选的拍摄日期 */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * setIsSelected pairs with isSelected on the same selected field.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
