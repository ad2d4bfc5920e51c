/*
 * Supplies the image cells of an order's goods strip, reusing row views through a GoodsViewHolder
 * kept in each view's tag and loading each goods image with Picasso.
 */
package com.zenrevex.ipai.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.order.bean.Goods;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsListAdapter2 extends BaseListAdapter<Goods> {

    public GoodsListAdapter2(Context context, List<Goods> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;
        // Views are inflated only when there is none to recycle; otherwise the holder saved in the
        // tag avoids looking up the child views again.
        if (convertView == null) {
            convertView = inflateView(R.layout.order_item_child_item, null);
            viewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        Goods item = getItem(position);
        if (item != null) {
            viewHolder.container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(item.getImageUrl())) {
                // The image comes from a resized URL and is center-cropped, with a transparent
                // placeholder while loading and a default camera image if loading fails.
                String url = ImageUrlUtils.resizeUrl(item.getImageUrl(), 4);
                viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(viewHolder.imageView.getContext()).load(url).placeholder(R.drawable.transparent_bg).error(R.drawable.comm_attach_camera_default).into(viewHolder.imageView);
            } else {
                // Cancelling first stops a load still pending for this recycled view's previous
                // item from later replacing the fallback logo set below.
                Picasso.with(viewHolder.imageView.getContext()).cancelRequest(viewHolder.imageView);
                viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.imageView.setImageResource(R.drawable.ic_logo_about_us);
            }
        }

        return convertView;
    }

    static class GoodsViewHolder {
        public ImageView imageView;
        public RelativeLayout container;

        public GoodsViewHolder(View view) {
            imageView = (ImageView)view.findViewById(R.id.iv_image_item);
            container = (RelativeLayout)view.findViewById(R.id.rl_child_item);
        }
    }
}
