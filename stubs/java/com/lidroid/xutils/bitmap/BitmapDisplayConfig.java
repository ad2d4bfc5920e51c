// Stand-in for the xUtils BitmapDisplayConfig (not served): the loading drawable (obfuscated b) and the load-failed drawable (obfuscated a).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    /** Sets the drawable shown when loading fails. */
    public void a(Drawable drawable) {
        this.loadFailedDrawable = drawable;
    }

    /** Sets the drawable shown while loading. */
    public void b(Drawable drawable) {
        this.loadingDrawable = drawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }
}
