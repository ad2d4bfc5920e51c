/*
 * Plain holder for one order guest, with paired getters and setters and no validation, so any
 * value set is kept as is.
 */
package com.zenrevex.ipai.order.bean;

/**
 * 订单的客户：序号(1/2)、姓名、手机、性别(Male/Female)、地址、是否默认联系人(1是)
 */
public class Guest {

    /**
     * A primitive int, so an unset number reads as 0, which is neither 1 nor 2.
     */
    private int no;
    private String name;
    private String mobile;
    /**
     * Stored as text, so checks must compare the exact strings, including case.
     */
    private String gender;
    private String address;
    /**
     * An int flag rather than a boolean; 0 both when unset and when not the default.
     */
    private int isDefault;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
