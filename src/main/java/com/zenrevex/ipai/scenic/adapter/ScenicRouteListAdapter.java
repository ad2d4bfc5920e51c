/*
 * List rows for ScenicRouteItem entries, using the same view-holder recycling as the other list
 * adapters. Each bind loads the route cover through Picasso at the image_height_2 dimension, or
 * cancels any pending load and falls back to the placeholder when there is no URL. It then writes
 * a 【location】name title, the description, the item's title into the take-days field, and the
 * product count.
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
import com.zenrevex.ipai.scenic.bean.ScenicRouteItem;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScenicRouteListAdapter extends BaseListAdapter<ScenicRouteItem> {

    /**
     * Caches the child views once per inflated row, and the holder is stored as the row's tag.
     */
    static class RouteListHolder {
        TextView title;
        ImageView image;
        TextView description;
        TextView takeDays;
        TextView productCount;
    }

    public ScenicRouteListAdapter(Context context, List<ScenicRouteItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        RouteListHolder holder;
        if (convertview == null) {
            holder = new RouteListHolder();
            convertview = inflateView(R.layout.scenic_route_list_item, null);
            holder.title = (TextView) ViewFinder.findView(convertview, R.id.tv_title);
            holder.image = (ImageView) ViewFinder.findView(convertview, R.id.iv_image);
            holder.description = (TextView) ViewFinder.findView(convertview, R.id.tv_description);
            holder.takeDays = (TextView) ViewFinder.findView(convertview, R.id.tv_take_days);
            holder.productCount = (TextView) ViewFinder.findView(convertview, R.id.tv_product_count);
            convertview.setTag(holder);
        } else {
            // Takes the holder back from the tag set above, so recycled rows must come from this
            // adapter's own layout.
            holder = (RouteListHolder) convertview.getTag();
        }

        ScenicRouteItem routeInfo = getItem(position);
        // When the item is null, nothing is rebound and the row keeps its earlier content.
        if (routeInfo != null) {
            // With no cover URL, a recycled row drops the previous item's cover and any load still
            // on its way.
            if (StringUtils.isNotEmpty(routeInfo.getCoverUrl())) {
                // Pixel height from resources, truncated to int and passed as the height with
                // width 0.
                int imageSize = (int) context.getResources().getDimension(R.dimen.image_height_2);
                String imageUrl = ImageUrlUtils.resizeUrl(routeInfo.getCoverUrl(), 0, imageSize);
                Picasso.with(holder.image.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default)
                        .into(holder.image);
            } else {
                Picasso.with(holder.image.getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.comm_attach_camera_default);
            }
            // For example, location Lijiang and name Old Town show as "【Lijiang】Old Town", and a
            // null part appears as null.
            holder.title.setText("【" + routeInfo.getLocation() + "】" + routeInfo.getName());
            holder.description.setText(routeInfo.getDescription());
            // The take-days view is filled from getTitle, not from a separate days value.
            holder.takeDays.setText(routeInfo.getTitle());
            holder.productCount.setText(routeInfo.getProductCount());
        }
        return convertview;
    }
}
