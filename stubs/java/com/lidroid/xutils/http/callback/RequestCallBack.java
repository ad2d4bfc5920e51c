// Stand-in for the xUtils request callback (obfuscated RequestCallBack with the caller's serial, not served).
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;

public interface d<T> {
    void onRequestStart(String serial);

    void onLoading(String serial, long total, long current, boolean isUploading);

    void onSuccess(String serial, com.lidroid.xutils.http.d<T> info);

    void onFailure(String serial, HttpException e, String msg);
}
