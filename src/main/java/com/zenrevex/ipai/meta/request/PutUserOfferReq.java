/*
 * Describes a user's offer: a unit price and count, a cosmetic id, a one-day offer with its
 * quantity, and a list of equipment ids. Prices are float, so an amount such as 0.1 is held only
 * approximately.
 */
package com.zenrevex.ipai.meta.request;

import java.util.List;

public class PutUserOfferReq {

	private float unitPrice;

	/**
	 * Boxed, unlike onedayQuantity, so an unset unit count is null while an unset one-day quantity
	 * is 0.
	 */
	private Integer unitCount;

	private Integer cosmeticId;

	private float onedayOffer;

	private List<Integer> equipmentIds;

	private int onedayQuantity;

	public float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getOnedayQuantity() {
		return onedayQuantity;
	}

	public void setOnedayQuantity(int onedayQuantity) {
		this.onedayQuantity = onedayQuantity;
	}

	public List<Integer> getEquipmentIds() {
		return equipmentIds;
	}

	public void setEquipmentIds(List<Integer> equipmentIds) {
		this.equipmentIds = equipmentIds;
	}

	public float getOnedayOffer() {
		return onedayOffer;
	}

	public void setOnedayOffer(float onedayOffer) {
		this.onedayOffer = onedayOffer;
	}

	public Integer getUnitCount() {
		return unitCount;
	}

	public void setUnitCount(Integer unitCount) {
		this.unitCount = unitCount;
	}

	public Integer getCosmeticId() {
		return cosmeticId;
	}

	public void setCosmeticId(Integer cosmeticId) {
		this.cosmeticId = cosmeticId;
	}
}
