/*
 * Holds a user's profile with id, real name, address, zenrevexId, gender, signature text and
 * avatar URL, readable through getters only.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 用户资料；gender为Male/Female/Secrecy
 */
public class User {

    private int id;
    private String realName;
    private String address;
    /**
     * zenrevexId is a String kept apart from the int id.
     */
    private String zenrevexId;
    private String gender;
    private String signContent;
    private String headUrl;

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getAddress() {
        return address;
    }

    public String getZenrevexId() {
        return zenrevexId;
    }

    public String getGender() {
        return gender;
    }

    public String getSignContent() {
        return signContent;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
