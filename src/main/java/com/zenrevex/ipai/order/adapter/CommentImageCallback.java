/*
 * Handles the result of loading a goods icon into a comment row. A loaded bitmap is shown
 * center-cropped. On failure, the supplied fallback drawable is shown with CENTER_INSIDE, which
 * scales it down only if it is too large.
 */
package com.zenrevex.ipai.order.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braledex.base.common.utils.StringUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class CommentImageCallback extends BitmapLoadCallBack<ImageView> {
    final CommentListAdapter adapter;

    CommentImageCallback(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig,
            BitmapLoadFrom from) {
        // The bitmap is applied only when view, URI and bitmap are all present; otherwise the view
        // keeps whatever it showed before.
        if (imageView != null && StringUtils.isNotEmpty(uri) && bitmap != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
        if (drawable != null) {
            // The scale type is set on each call because the view may come from a recycled row
            // whose image was center-cropped.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(drawable);
        }
    }
}
