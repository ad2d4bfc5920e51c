/*
 * Wraps a list of PhotoBean in a Serializable object so the list can be passed as one value;
 * serializing it needs a Serializable List implementation.
 */
package com.zenrevex.ipai.main.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 传给大图浏览的一组照片
 */
public class PhotoTimeGroupBean implements Serializable {
	private List<PhotoBean> photos;

	public List<PhotoBean> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoBean> photos) {
		this.photos = photos;
	}
}
