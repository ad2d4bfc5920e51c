/*
 * Carries one guest's number, name, mobile, gender, address and default flag for an update
 * request. It mirrors PhotographyOrderGuest field for field but only has setters.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 修改摄影订单的一位客户，no为客户序号(1/2)
 */
public class PostModifyGuestReq {

    private int no;
    private String name;
    private String mobile;
    private String gender;
    private String address;
    /**
     * isDefault is an int, not a boolean, so its setter takes an int.
     */
    private int isDefault;

    public void setNo(int no) {
        this.no = no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
