/*
 * Holds one guest of a photography order: number, name, mobile, gender, address and an int
 * isDefault value.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 摄影订单的一位客户
 */
public class PhotographyOrderGuest {

    private int no;
    private String name;
    private String mobile;
    private String gender;
    private String address;
    private int isDefault;
}
