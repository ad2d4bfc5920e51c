/*
 * Renders album rows for a list, each showing a cover image, a name and a creation time from a
 * PhotoGroupBean. getView inflates the row layout once, caches its three views in a ViewHolder
 * stored as the view's tag, and rebinds them on every call. setPhotoGroups replaces the data
 * through the base adapter's setItems.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.main.bean.PhotoGroupBean;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * vip定制页的相册列表
 */
public class PhotoGroupAdapter extends BaseListAdapter<PhotoGroupBean> {

    public PhotoGroupAdapter(Context context, List<PhotoGroupBean> list) {
        super(context, list);
    }

    public void setPhotoGroups(List<PhotoGroupBean> groups) {
        setItems(groups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so only a new row inflates the
        // layout and looks up its views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.vip_photo_group_item, parent);
            holder.image = ViewFinder.findView(convertView, R.id.iv_image);
            holder.name = ViewFinder.findView(convertView, R.id.tv_name);
            holder.time = ViewFinder.findView(convertView, R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoGroupBean item = getItem(position);
        // A null item leaves the recycled row's previous image and texts in place.
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getImgUrl())) {
                // The cover is requested at the height of the image_height_2 dimension, with 0
                // passed as the width, and the placeholder shows until Picasso finishes loading.
                int height = (int) context.getResources().getDimension(R.dimen.image_height_2);
                String imageUrl = ImageUrlUtils.resizeUrl(item.getImgUrl(), 0, height);
                Picasso.with(holder.image.getContext()).load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default).into(holder.image);
            } else {
                // Without a URL the default image is set directly, replacing whatever a recycled
                // row showed.
                holder.image.setImageResource(R.drawable.comm_attach_camera_default);
            }
            holder.name.setText(item.getName());
            holder.time.setText(item.getCreateTime());
        }
        return convertView;
    }

    /**
     * Holds a row's views so they are found once per inflated row rather than on every bind.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
    }
}
