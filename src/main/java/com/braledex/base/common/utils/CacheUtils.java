/*
 * Measures, formats and clears cached files: sizes are summed recursively in bytes, formatted with
 * one decimal and a unit, and clearing empties the app cache directory.
 */
package com.braledex.base.common.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小和清除
 */
public class CacheUtils {

    public static double getDirSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        double size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File f : children) size += getDirSize(f);
        return size;
    }

    /** 如“0.0Byte”、“1.5KB” */
    public static String formatSize(double size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Thresholds use 1024, so 1536 bytes gives 1.5KB and anything from 1 MB up is shown in MB.
        if (size < 1024) return df.format(size) + "Byte";
        if (size < 1024 * 1024) return df.format(size / 1024) + "KB";
        return df.format(size / 1024 / 1024) + "MB";
    }

    /** 删除应用缓存目录下的文件 */
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) for (File f : children) {
            delete(f);
            // Children are emptied first because a directory is deleted only once it is empty; the
            // cache directory itself stays.
            f.delete();
        }
    }
}
