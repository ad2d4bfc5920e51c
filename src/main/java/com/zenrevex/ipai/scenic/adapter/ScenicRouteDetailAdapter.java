/*
 * List rows for Scenic items on a route detail screen, using a cached view holder kept in each
 * row's tag. Binding loads the cover through Picasso at the image_height_0 dimension, or cancels
 * any pending load and shows the placeholder when there is no URL, then writes the name, a ticket
 * price line and the description.
 */
package com.zenrevex.ipai.scenic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScenicRouteDetailAdapter extends BaseListAdapter<Scenic> {

    /**
     * Holds the looked-up child views so that recycled rows reuse them instead of searching again.
     */
    static class RouteDetailHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView description;
    }

    public ScenicRouteDetailAdapter(Context context, List<Scenic> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        RouteDetailHolder holder;
        if (convertview == null) {
            holder = new RouteDetailHolder();
            convertview = inflateView(R.layout.scenic_route_detail_item, null);
            holder.image = (ImageView) ViewFinder.findView(convertview, R.id.iv_image);
            holder.name = (TextView) ViewFinder.findView(convertview, R.id.tv_name);
            holder.price = (TextView) ViewFinder.findView(convertview, R.id.tv_price);
            holder.description = (TextView) ViewFinder.findView(convertview, R.id.tv_description);
            convertview.setTag(holder);
        } else {
            // Relies on the tag set when the row was created, so any convertview must come from
            // this adapter.
            holder = (RouteDetailHolder) convertview.getTag();
        }

        Scenic scenic = getItem(position);
        // A null item leaves a recycled row showing its previous content.
        if (scenic != null) {
            if (StringUtils.isNotEmpty(scenic.getCoverUrl())) {
                // The dimension comes back in pixels, and the cast truncates it before it is
                // passed as the height, with width 0.
                int imageSize = (int) context.getResources().getDimension(R.dimen.image_height_0);
                String imageUrl = ImageUrlUtils.resizeUrl(scenic.getCoverUrl(), 0, imageSize);
                Picasso.with(holder.image.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default)
                        .into(holder.image);
            } else {
                // The placeholder is set explicitly so a recycled row does not keep the previous
                // item's cover, and its load still on the way is cancelled.
                Picasso.with(holder.image.getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.comm_attach_camera_default);
            }
            holder.name.setText(scenic.getName());
            // For example, a price of 80 gives "门票 ￥80", and a null price gives "门票 ￥null".
            holder.price.setText("门票 ￥" + scenic.getPrice());
            holder.description.setText(scenic.getDescription());
        }
        return convertview;
    }
}
