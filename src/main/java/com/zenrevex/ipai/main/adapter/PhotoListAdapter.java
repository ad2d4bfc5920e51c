/*
 * Shows photos for the VIP page, loading each PhotoBean's image through Picasso at the height of
 * image_height_1 or falling back to a default drawable. Unlike the album adapter it keeps no view
 * holder and finds the image view on each bind. setPhotos and getPhotos pass through to the base
 * adapter's item list.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.main.bean.PhotoBean;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * vip定制页的照片列表
 */
public class PhotoListAdapter extends BaseListAdapter<PhotoBean> {

    public PhotoListAdapter(Context context, List<PhotoBean> list) {
        super(context, list);
    }

    public void setPhotos(List<PhotoBean> photos) {
        setItems(photos);
    }

    public List<PhotoBean> getPhotos() {
        return getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateView(R.layout.vip_photo_list_item, parent);
        }
        // The view is looked up on every call, so recycled and new rows take the same path.
        ImageView image = ViewFinder.findView(convertView, R.id.iv_photo);
        PhotoBean item = getItem(position);
        // A null item and an empty URL both fall through to the default image, so a recycled view
        // never keeps an old photo.
        if (item != null && StringUtils.isNotEmpty(item.getImgUrl())) {
            int height = (int) context.getResources().getDimension(R.dimen.image_height_1);
            String imageUrl = ImageUrlUtils.resizeUrl(item.getImgUrl(), 0, height);
            Picasso.with(image.getContext()).load(imageUrl)
                    .placeholder(R.drawable.comm_attach_camera_default).into(image);
        } else {
            image.setImageResource(R.drawable.comm_attach_camera_default);
        }
        return convertView;
    }
}
