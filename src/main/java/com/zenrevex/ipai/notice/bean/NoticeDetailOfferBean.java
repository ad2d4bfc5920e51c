/*
 * One team offer on a shooting request, built by NoticeDetailMapper for the offer list in
 * NoticeDetailActivity. It is a plain holder with paired getters and setters. Unlike
 * NoticeDetailBean it is not Serializable, so it cannot be put in an Intent extra as is.
 */
package com.zenrevex.ipai.notice.bean;

/**
 * 拍摄需求的一个团队报价
 */
public class NoticeDetailOfferBean {

    private int id;
    private String createTime;
    private String headUrl;
    /**
     * The offered price as a float.
     */
    private float offer;
    private String content;
    private String teamName;
    // 报价团队的队长id
    private int userId;
    /**
     * The getter is isSuccess() and the setter is setIsSuccess(), so bean-style tools will not
     * pair them under one property name.
     */
    private boolean isSuccess;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public float getOffer() {
        return offer;
    }

    public void setOffer(float offer) {
        this.offer = offer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
