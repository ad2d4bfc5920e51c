/*
 * Data holder for one day cell of a calendar grid: the date in several text forms, a status label,
 * and flags for current month, today, selection, booking, pending confirmation and rest. Id, order
 * id, lunar date, description and the current-month flag have setters only here; the other fields
 * also have getters.
 */
package com.zenrevex.ipai.calculate.bean;

/**
 * 日历表格里的一天
 */
public class Schedule {

    /**
     * Boxed Integer, so it can hold null.
     */
    private Integer id;

    /**
     * Also boxed, so it can hold null.
     */
    private Integer orderId;

    /** yyyyMMdd */
    private String time;

    /** 公历日（几号） */
    private String solarDate;

    /**
     * Free text, with no format enforced here.
     */
    private String lunarDate;

    /** 星期几 */
    private String week;

    private String description;

    /** 状态文字：工作、休息、有空 */
    private String statuStr;

    /**
     * Written through setIsCurrentMonth, and no getter for it is declared in this class.
     */
    private boolean currentMonth;

    private boolean today;

    private boolean selected;

    /** 已被预约 */
    private boolean order;

    /** 待确认 */
    private boolean toBeConfirm;

    /** 休息 */
    private boolean rest;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSolarDate() {
        return solarDate;
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatuStr() {
        return statuStr;
    }

    public void setStatuStr(String statuStr) {
        this.statuStr = statuStr;
    }

    public void setIsCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isToday() {
        return today;
    }

    public void setIsToday(boolean today) {
        this.today = today;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOrder() {
        return order;
    }

    /**
     * The booked, pending and rest flags are separate fields, and nothing here keeps them mutually
     * exclusive.
     */
    public void setIsOrder(boolean order) {
        this.order = order;
    }

    public boolean isToBeConfirm() {
        return toBeConfirm;
    }

    public void setIsToBeConfirm(boolean toBeConfirm) {
        this.toBeConfirm = toBeConfirm;
    }

    public boolean isRest() {
        return rest;
    }

    public void setIsRest(boolean rest) {
        this.rest = rest;
    }
}
