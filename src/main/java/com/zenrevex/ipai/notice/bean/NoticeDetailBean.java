/*
 * Detail of one shooting request, filled from the server reply and shown by NoticeDetailActivity.
 * Being Serializable lets it travel as the "detail_bean" Intent extra into NoticeReleaseActivity.
 * createTime and locationId can be set but have no getters.
 */
package com.zenrevex.ipai.notice.bean;

import java.io.Serializable;

/**
 * 拍摄需求详情（修改时传给发布页面）
 */
public class NoticeDetailBean implements Serializable {

    private int id;
    private String title;
    private String content;
    private String createTime;
    // yyyy-MM-dd
    private String startTime;
    /**
     * Shown next to startTime on the detail screen and pre-filled into the release form.
     */
    private String endTime;
    private int freeTeamCount;
    private String location;
    private int locationId;
    /**
     * Average offer price, passed through StringUtils.formatPrice before display.
     */
    private float offerAvg;
    private int offerCount;
    /**
     * The raw state code; "SUBMITTED" together with ownership makes the request editable, and the
     * code is also looked up in the "AnnunciateState" dictionary for display.
     */
    private String state;
    /**
     * Compared as a string with the current user id to decide whether the editing controls appear.
     */
    private int userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFreeTeamCount() {
        return freeTeamCount;
    }

    public void setFreeTeamCount(int freeTeamCount) {
        this.freeTeamCount = freeTeamCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public float getOfferAvg() {
        return offerAvg;
    }

    public void setOfferAvg(float offerAvg) {
        this.offerAvg = offerAvg;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
