/*
 * Both resize helpers ignore the size arguments and return the URL unchanged.
 */
package com.braledex.base.common.utils;

/**
 * 图片地址的尺寸。后台只提供一种尺寸的图片，所以地址原样返回。
 */
public class ImageUrlUtils {

    public static String resizeUrl(String url, int size) {
        return url;
    }

    public static String resizeUrl(String url, int width, int height) {
        return url;
    }
}
