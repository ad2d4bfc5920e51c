/*
 * Holds one recommended work for the home page. It carries the work's cover, name, location,
 * interest and order counts and interest flag. Next to these sit the author's id, job, real name,
 * avatar and years. Its fields mirror ProductItem, with the nested user fields moved to the top
 * level as userId, job, realName, userHeadUrl and userYears.
 */
package com.zenrevex.ipai.main.bean;

/**
 * 首页推荐作品
 */
public class Recommend {
	private int id;
	private int userId;
	private int interestCount;
	private int orderCount;
	/**
	 * interest is a boolean, so its accessor is isInterest rather than getInterest.
	 */
	private boolean interest;
	private String coverUrl;
	private String name;
	private String location;
	private String job;
	private String realName;
	private String userHeadUrl;
	/**
	 * userYears is a String, so numeric use needs parsing.
	 */
	private String userYears;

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

	public int getInterestCount() {
		return interestCount;
	}

	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public boolean isInterest() {
		return interest;
	}

	public void setInterest(boolean interest) {
		this.interest = interest;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUserYears() {
		return userYears;
	}

	public void setUserYears(String userYears) {
		this.userYears = userYears;
	}
}
