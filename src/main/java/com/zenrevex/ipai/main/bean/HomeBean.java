/*
 * Holds one home-page group entry with id, name, description, image URL and a type string.
 */
package com.zenrevex.ipai.main.bean;

/**
 * 首页分组条目（人气摄影师、作品、线路、景点等）
 */
public class HomeBean {
	private int id;
	private String name;
	private String description;
	private String imgUrl;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * type can be set but has no getter here, so it cannot be read back through this class.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
