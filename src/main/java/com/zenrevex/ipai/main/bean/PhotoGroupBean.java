/*
 * Holds one album with id, name, cover image URL, description, creation time and size;
 * PhotoGroupAdapter reads the cover URL, name and creation time.
 */
package com.zenrevex.ipai.main.bean;

/**
 * 相册（作品集）
 */
public class PhotoGroupBean {
	private int id;
	private String name;
	private String imgUrl;
	private String description;
	private String createTime;
	private int width;
	private int height;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * description, width and height can be set but have no getters here.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
