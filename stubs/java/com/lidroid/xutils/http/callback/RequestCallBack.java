// Stand-in for the xUtils RequestCallBack (not served), in the form the app calls: each call carries the caller's serial.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface RequestCallBack<T> {
    void onRequestStart(String serial);

    void onLoading(String serial, long total, long current, boolean isUploading);

    void onSuccess(String serial, ResponseInfo<T> info);

    void onFailure(String serial, HttpException e, String msg);
}
