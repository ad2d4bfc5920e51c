/*
 * Mutable data holder for one entry of the followed list. It pairs the followed item's ids with
 * the text and image URLs shown for it, and stores every value as given.
 */
package com.zenrevex.ipai.user.bean;

/**
 * 我的关注列表的一行
 */
public class Attention {
    private int id;
    /**
     * Three separate ids, each 0 until set; in the follows test, the first row yields id 2, userId
     * 101 and productId 2.
     */
    private int userId;
    private int productId;
    private String name;
    private String role;
    /**
     * In the follows test, content holds the followed product's name, such as 南山晨光 or 作品0.
     */
    private String content;
    private String time;
    private String imageUrl;
    /**
     * A display string; in the follows test it is the product's place, 三亚.
     */
    private String location;
    private String headUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
