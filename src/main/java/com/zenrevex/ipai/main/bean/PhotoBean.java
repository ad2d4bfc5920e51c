/*
 * Holds one work photo with creation time, description, image URL, camera, location and pixel
 * size. It is Serializable so lists of it can be held in the Serializable PhotoTimeGroupBean.
 */
package com.zenrevex.ipai.main.bean;

import java.io.Serializable;

/**
 * 作品照片
 */
public class PhotoBean implements Serializable {
	/**
	 * id has only a setter here.
	 */
	private int id;
	private String createTime;
	private String description;
	private String imgUrl;
	private String camera;
	private String location;
	/**
	 * width and height have setters only; nothing in this class reads them back.
	 */
	private int width;
	private int height;

	public void setId(int id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getCamera() {
		return camera;
	}

	public void setCamera(String camera) {
		this.camera = camera;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
