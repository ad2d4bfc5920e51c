/*
 * Mutable data holder for the profile screen's user fields. All of them are strings except the int
 * userId, and they are stored as given, without checks.
 */
package com.zenrevex.ipai.user.bean;

/**
 * 个人资料页显示的用户信息
 */
public class UserInfo {
    private int userId;
    private String name;
    private String address;
    private String zenrevexId;
    /**
     * A free string. In the profile test the screen shows 男 while the backend stores Male, so any
     * mapping between the two happens outside this class.
     */
    private String sex;
    private String signature;
    private String headUrl;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZenrevexId() {
        return zenrevexId;
    }

    public void setZenrevexId(String zenrevexId) {
        this.zenrevexId = zenrevexId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
