/*
 * Carries the inputs for an order calculation: the user, the team, an item id, the chosen scenic
 * ids, and the gown and cosmetic choices. Every field is a boxed Integer or a List, so any value
 * the caller never set stays null rather than zero. Readers must check each field for null before
 * unboxing it.
 */
package com.zenrevex.ipai.meta.request;

import java.util.List;

/**
 * 用户发布订单
 */
public class PostOrderCalcReq {

	private Integer userId;

	private Integer teamId;

	private Integer annuncationItemId;

	/**
	 * Stored by reference, so later changes to the caller's list show through getScenicIds.
	 */
	private List<Integer> scenicIds;

	private Integer weddingGownCount;

	private Integer weddingGownId;

	private Integer cosmeticId;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public Integer getAnnuncationItemId() {
		return annuncationItemId;
	}

	public void setAnnuncationItemId(Integer annuncationItemId) {
		this.annuncationItemId = annuncationItemId;
	}

	public List<Integer> getScenicIds() {
		return scenicIds;
	}

	public void setScenicIds(List<Integer> scenicIds) {
		this.scenicIds = scenicIds;
	}

	public Integer getWeddingGownCount() {
		return weddingGownCount;
	}

	public void setWeddingGownCount(Integer weddingGownCount) {
		this.weddingGownCount = weddingGownCount;
	}

	public Integer getWeddingGownId() {
		return weddingGownId;
	}

	public void setWeddingGownId(Integer weddingGownId) {
		this.weddingGownId = weddingGownId;
	}

	public Integer getCosmeticId() {
		return cosmeticId;
	}

	public void setCosmeticId(Integer cosmeticId) {
		this.cosmeticId = cosmeticId;
	}
}
