// Stands in for the base layer's missing ToastHelper: a short toast on the application context.
package com.braledex.base.common.widget;

import android.widget.Toast;

import com.braledex.base.BaseApplication;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
