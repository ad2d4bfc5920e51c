/*
 * File locations and URI-to-path resolution. getImageDirectory creates an images folder in the app
 * cache, and getFilePath turns a file or content URI into a filesystem path, copying the content
 * into that folder when no path column is available.
 */
package com.braledex.base.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.braledex.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件目录和路径
 */
public class FileConstants {

    /** 图片缓存目录（应用缓存目录下） */
    public static String CACHE_DIR = "bitmap_cache";

    /** 拍照等图片文件的目录，以“/”结尾 */
    public static String getImageDirectory() {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "images");
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /** content或file地址对应的文件路径；content内容复制到缓存文件 */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            try {
                // A non-null DATA column is used as the path; otherwise the cursor is closed and
                // the content is copied.
                if (c.moveToFirst() && c.getString(0) != null) return c.getString(0);
            } finally {
                c.close();
            }
        }
        File out = new File(getImageDirectory(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
