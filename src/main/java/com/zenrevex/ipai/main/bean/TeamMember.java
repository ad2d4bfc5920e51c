/*
 * Holds one team member as a profile page shows it: identity, role, experience, pricing, counts,
 * equipment and a prebuilt multi-line content text. ProfileFactory fills it either with sample
 * values or from a team-info response, where role and workYears arrive already turned from
 * dictionary codes into display text. Most accessors are plain field access. The exception is
 * getAddTime, which converts a stored timestamp into a date string.
 */
package com.zenrevex.ipai.main.bean;

import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;

import java.util.List;

/**
 * 摄影团队中旗下成员信息
 */
public class TeamMember {
	private int userId;
	private String teamId;			//成员所在团队ID
	private String name;
	private String headUrl;
	private String role;
	private String workYears;
	/**
	 * Per-day price stored as a double, separate from the int unitPrice below; ProfileFactory does
	 * not set either of them.
	 */
	private double onedayPrice;
	/** 时间戳字符串，读取时转换为日期 */
	private String addTime;
	private String state;
	private int type;
	private String vipGrade;//会员等级
	
	private String retreatTime;
	/**精修图数量*/
	private int modifyCount;
	private int productCount;
	/**使用设备*/
	private List<String> equipments;
	
	private int refundPolicy;	//退款政策
	private boolean captain;	//是否队长
	/**
	 * Multi-line description assembled by ProfileFactory.teamMembersFromTeamInfo, with its final
	 * newline already removed.
	 */
	private String content;		//内容信息
	private int onedayQuantity;	//造型数量或者拍摄数量
	private int unitPrice;		//单价

	public TeamMember(){
		
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getWorkYears() {
		return workYears;
	}

	public void setWorkYears(String workYears) {
		this.workYears = workYears;
	}

	public void setOnedayPrice(double onedayPrice) {
		this.onedayPrice = onedayPrice;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getRole() {
		return role;
	}

	public double getOnedayPrice() {
		return onedayPrice;
	}

	public String getAddTime() {
		// Converts only when the string is non-blank and all digits, e.g. a millisecond timestamp
		// becomes a yyyy-MM-dd date. The formatted date overwrites the field, so the getter
		// changes state. Digit strings too long for a long make Long.parseLong throw
		// NumberFormatException.
		if(StringUtils.hasText(addTime) && StringUtils.isNumeric(addTime)){
			addTime = DateUtil.convertDate(Long.parseLong(addTime), "yyyy-MM-dd");
		}
		
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public String getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public String getRetreatTime() {
		return retreatTime;
	}

	public void setRetreatTime(String retreatTime) {
		this.retreatTime = retreatTime;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getOnedayQuantity() {
		return onedayQuantity;
	}

	public void setOnedayQuantity(int onedayQuantity) {
		this.onedayQuantity = onedayQuantity;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public List<String> getEquipments() {
		return equipments;
	}

	/**
	 * Keeps the caller's list reference as-is, so later changes to that list show through
	 * getEquipments.
	 */
	public void setEquipments(List<String> equipments) {
		this.equipments = equipments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCaptain() {
		return captain;
	}

	public void setCaptain(boolean captain) {
		this.captain = captain;
	}

	public int getModifyCount() {
		return modifyCount;
	}

	public void setModifyCount(int modifyCount) {
		this.modifyCount = modifyCount;
	}

	public int getRefundPolicy() {
		return refundPolicy;
	}

	public void setRefundPolicy(int refundPolicy) {
		this.refundPolicy = refundPolicy;
	}
}
