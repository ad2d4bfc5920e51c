/*
 * Holds one team member shown on the VIP page, with role, name, offer, order number, team score,
 * grade, work address and years. It also carries avatar URL, real name, cooperation time and a
 * refund policy value. It is Serializable so it can be passed as one value.
 */
package com.zenrevex.ipai.main.bean;

import java.io.Serializable;

/**
 * vip定制页团队信息
 */
public class VipMember implements Serializable {
	private int id;
	private String cooperationTime;
	private String role;
	private String name;
	private String offer;
	/**
	 * orderNum, teamScore, vipGrade and workYear are Strings, so any numeric use needs parsing by
	 * the caller.
	 */
	private String orderNum;
	private String teamScore;
	private String vipGrade;
	private String workAddr;
	private String workYear;
	private String headerUrl;
	private String realName;
	/**
	 * refundPolicy is the only int field besides id and stays 0 when never set.
	 */
	private int refundPolicy;

	/**
	 * id has a setter but no getter, so it cannot be read back through this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getCooperationTime() {
		return cooperationTime;
	}

	public void setCooperationTime(String cooperationTime) {
		this.cooperationTime = cooperationTime;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTeamScore() {
		return teamScore;
	}

	public void setTeamScore(String teamScore) {
		this.teamScore = teamScore;
	}

	public String getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public String getWorkAddr() {
		return workAddr;
	}

	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getRefundPolicy() {
		return refundPolicy;
	}

	public void setRefundPolicy(int refundPolicy) {
		this.refundPolicy = refundPolicy;
	}
}
