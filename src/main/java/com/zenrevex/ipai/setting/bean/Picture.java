/*
 * Serializable holder of one image URL, read only through its getter.
 */
package com.zenrevex.ipai.setting.bean;

import java.io.Serializable;

/**
 * 浏览的一张图片
 */
public class Picture implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}
}
