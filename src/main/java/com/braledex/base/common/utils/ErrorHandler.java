/*
 * Toasts a failed request: code 0 reads as a network failure, and other codes as a server error
 * that shows the code.
 */
package com.braledex.base.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 网络请求失败的提示
 */
public class ErrorHandler {

    public static void handle(Context context, int exceptionCode) {
        String msg = exceptionCode == 0 ? "网络连接失败，请检查网络" : "服务器错误（" + exceptionCode + "）";
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
