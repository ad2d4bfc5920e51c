/*
 * List rows for Scenic items using the view-holder pattern. A new row is inflated and its child
 * views are cached in a holder stored as the view's tag, while a recycled row gets its holder back
 * from that tag. Binding loads the cover through Picasso at a height taken from a dimension
 * resource, writes the title as 【location】name, and fills description, rank, grade and a rating
 * bar.
 */
package com.zenrevex.ipai.scenic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScenicListAdapter extends BaseListAdapter<Scenic> {

    /**
     * Caches the child views so that recycled rows skip the findView lookups.
     */
    static class ScenicListHolder {
        TextView title;
        ImageView image;
        TextView description;
        TextView rank;
        RatingBar ratingBar;
        TextView grade;
    }

    public ScenicListAdapter(Context context, List<Scenic> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ScenicListHolder holder;
        if (convertview == null) {
            holder = new ScenicListHolder();
            convertview = inflateView(R.layout.scenic_scenic_list_item, null);
            holder.title = (TextView) ViewFinder.findView(convertview, R.id.tv_title);
            holder.image = (ImageView) ViewFinder.findView(convertview, R.id.iv_image);
            holder.description = (TextView) ViewFinder.findView(convertview, R.id.tv_description);
            holder.rank = (TextView) ViewFinder.findView(convertview, R.id.tv_rank);
            holder.ratingBar = (RatingBar) ViewFinder.findView(convertview, R.id.ratingbar);
            holder.grade = (TextView) ViewFinder.findView(convertview, R.id.tv_grade);
            // The else branch casts this tag back, so a convertview passed in must be one built by
            // this adapter.
            convertview.setTag(holder);
        } else {
            holder = (ScenicListHolder) convertview.getTag();
        }

        Scenic scenic = getItem(position);
        // A null item leaves the row's views untouched, so they keep whatever they showed before.
        if (scenic != null) {
            if (StringUtils.isNotEmpty(scenic.getCoverUrl())) {
                // getDimension returns pixels as a float, and the cast drops the fraction (120.5
                // becomes 120). The value is passed as the height, with 0 as the width.
                int imageSize = (int) context.getResources().getDimension(R.dimen.image_height_2);
                String imageUrl = ImageUrlUtils.resizeUrl(scenic.getCoverUrl(), 0, imageSize);
                Picasso.with(holder.image.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default)
                        .into(holder.image);
            } else {
                // A recycled row drops the previous item's cover and any load still on its way.
                Picasso.with(holder.image.getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.comm_attach_camera_default);
            }
            // For example, location Hangzhou and name West Lake give "【Hangzhou】West Lake". A null
            // part is printed as the text null by string concatenation.
            holder.title.setText("【" + scenic.getLocation() + "】" + scenic.getName());
            holder.description.setText(scenic.getDescription());
            holder.rank.setText(scenic.getRank());
            holder.grade.setText(scenic.getGrade());
            // setRating takes a primitive float, so a null grade would throw on unboxing. When it
            // is null, the bar shows 0, not the rating of the row's previous item.
            if (scenic.getGradeFloat() != null) {
                holder.ratingBar.setRating(scenic.getGradeFloat());
            } else {
                holder.ratingBar.setRating(0);
            }
        }
        return convertview;
    }
}
