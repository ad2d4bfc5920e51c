/*
 * Serializable wrapper; because its Picture elements are serializable too, the whole list can be
 * written as one object.
 */
package com.zenrevex.ipai.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片浏览界面的图片列表（intent中的"pictures"）
 */
public class Pictures implements Serializable {

	private List<Picture> pictures;

	public List<Picture> getPictures() {
		return pictures;
	}
}
