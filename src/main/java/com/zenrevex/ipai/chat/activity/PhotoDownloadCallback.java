/*
 * Stores the local URI of a downloaded photo on a PhotoActivity; a failed download leaves any
 * earlier stored URI unchanged.
 */
package com.zenrevex.ipai.chat.activity;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

//实现下载listener
class PhotoDownloadCallback implements PhotoFragment.PhotoDownloadListener {

    final PhotoActivity photoActivity;

    /**
     * remote model 下载完成的时候会调用
     *
     * @param uri 缓存到本地地址的 uri。
     */
    @Override
    public void onDownloaded(Uri uri) {
        photoActivity.downloadedUri = uri;
    }

    PhotoDownloadCallback(PhotoActivity activity) {
        photoActivity=activity;
    }

    /**
     * remote model 下载失败的时候会调用
     */
    @Override
    public void onDownloadError() {

    }
}
