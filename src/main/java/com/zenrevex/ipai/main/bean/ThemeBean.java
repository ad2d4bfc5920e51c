/*
 * Holds one photographer or work entry under a home-page group. It has ids for the entry, user and
 * product, collect and order counts, grade, name, address, experience and role. It also has avatar
 * and image URLs and whether the product is already collected.
 */
package com.zenrevex.ipai.main.bean;

/**
 * 分组下的摄影师/作品列表条目
 */
public class ThemeBean {
	private int id;
	private int userId;
	private int productId;
	private int collectNum;
	private int orderNum;
	/**
	 * grade is text, not a number, so any comparison or arithmetic needs parsing first.
	 */
	private String grade;
	private String name;
	private String address;
	private String experience;
	private String role;
	private String headUrl;
	private String imageUrl;
	private boolean productCollected;	// 是否已收藏该作品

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

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isProductCollected() {
		return productCollected;
	}

	/**
	 * The setter is named setIsProductCollected while the getter is isProductCollected; both use
	 * the same productCollected field.
	 */
	public void setIsProductCollected(boolean productCollected) {
		this.productCollected = productCollected;
	}
}
