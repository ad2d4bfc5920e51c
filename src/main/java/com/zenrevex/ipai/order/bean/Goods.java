/*
 * Holder for one image in an order list; only imageUrl can be read back, while id and name can
 * only be set.
 */
package com.zenrevex.ipai.order.bean;

/**
 * 订单列表里的一张图：商品缩略图或团队成员头像
 */
public class Goods {

    private int id;
    private String name;
    private String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
