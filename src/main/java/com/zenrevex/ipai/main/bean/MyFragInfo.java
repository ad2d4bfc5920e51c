/*
 * Carries the user's name, avatar and id together with the counters shown on the "me" page, one
 * int per counter.
 */
package com.zenrevex.ipai.main.bean;

/**
 * “我”页面的用户信息与各项数量
 */
public class MyFragInfo {
	/**
	 * name, headUrl and userId have setters only, so they are written but not read through this
	 * class.
	 */
	private String name;
	private String headUrl;
	private int userId;
	private int attentionNum;
	private int noticeNum;
	private int orderNum;
	/**
	 * Each count is an int that stays 0 when never set.
	 */
	private int uncommentNum;
	private int unconfirmedNum;
	private int unpayedNum;
	private int untakephotoNum;

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public int getNoticeNum() {
		return noticeNum;
	}

	public void setNoticeNum(int noticeNum) {
		this.noticeNum = noticeNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getUncommentNum() {
		return uncommentNum;
	}

	public void setUncommentNum(int uncommentNum) {
		this.uncommentNum = uncommentNum;
	}

	public int getUnconfirmedNum() {
		return unconfirmedNum;
	}

	public void setUnconfirmedNum(int unconfirmedNum) {
		this.unconfirmedNum = unconfirmedNum;
	}

	public int getUnpayedNum() {
		return unpayedNum;
	}

	public void setUnpayedNum(int unpayedNum) {
		this.unpayedNum = unpayedNum;
	}

	public int getUntakephotoNum() {
		return untakephotoNum;
	}

	public void setUntakephotoNum(int untakephotoNum) {
		this.untakephotoNum = untakephotoNum;
	}
}
