/*
 * One row of the user's shooting request list, built by NoticeListMapper and shown by
 * NoticeListAdapter. Its id is what NoticeListActivity passes on when a row is tapped.
 */
package com.zenrevex.ipai.notice.bean;

/**
 * 我的拍摄需求列表的一行
 */
public class NoticeListBean {

    /**
     * Sent as the "id" extra that NoticeDetailActivity uses to fetch the detail.
     */
    private int id;
    private String title;
    private String content;
    // 新报价数
    private int offerNum;
    private String createTime;
    /**
     * state and stateStr are stored separately, and neither is derived from the other here.
     */
    private String state;
    private String stateStr;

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

    public int getOfferNum() {
        return offerNum;
    }

    public void setOfferNum(int offerNum) {
        this.offerNum = offerNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }
}
