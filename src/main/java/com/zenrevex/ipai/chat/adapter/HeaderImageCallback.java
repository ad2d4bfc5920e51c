/*
 * Bitmap load callback for system message avatars that writes the result into a row only if that
 * row still wants this load. SystemMessageAdapter tags the avatar with the off-screen ImageView it
 * hands to the loader, and sets a new tag when the row is reused. A late result whose container no
 * longer matches the tag is therefore dropped, on both success and failure.
 */
package com.zenrevex.ipai.chat.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braledex.base.common.utils.StringUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 系统消息头像加载回调
 */
class HeaderImageCallback extends BitmapLoadCallBack<ImageView> {
    final SystemMessageAdapter adapter;
    final SystemMessageAdapter.ViewHolder holder;

    HeaderImageCallback(SystemMessageAdapter adapter, SystemMessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig configInfo,
                               BitmapLoadFrom from) {
        if (container != null && StringUtils.isNotEmpty(uri) && bitmap != null && holder.avatar.getTag() == container) {
            holder.avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        if (holder.avatar.getTag() == container) holder.avatar.setImageDrawable(drawable);
    }
}
