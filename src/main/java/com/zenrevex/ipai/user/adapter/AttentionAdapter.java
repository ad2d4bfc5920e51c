/*
 * List adapter for attention entries. Each row shows role and name, release time, content
 * (prefixed by location when present), an optional image and a circular avatar. Rows are recycled
 * through a view holder kept in the view's tag. Images load asynchronously with Picasso from
 * resized URLs.
 */
package com.zenrevex.ipai.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.zenrevex.ipai.user.bean.Attention;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 关注列表适配器
 */
public class AttentionAdapter extends BaseListAdapter<Attention> {

	public AttentionAdapter(Context context, List<Attention> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;

		// A new row has its child views looked up once and cached in the holder. A recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new AttentionViewHolder();
			convertView = inflateView(R.layout.user_attention_list_item, null);

			holder.titleView = (TextView) ViewFinder.find(convertView,
					R.id.tv_title);
			holder.contentView = (TextView) ViewFinder.find(convertView,
					R.id.tv_content);
			holder.timeView = (TextView) ViewFinder.find(convertView,
					R.id.tv_release_time);
			holder.headerView = (CircleImageView) ViewFinder.find(convertView,
					R.id.iv_header);
			holder.imageView = (ImageView) ViewFinder.find(convertView,
					R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}

		Attention attention = getItem(position);
		// A null item leaves the recycled row showing its previous contents.
		if (attention != null) {
			// Two spaces separate the fields, e.g. role "Admin" and name "Li" give "Admin  Li".
			holder.titleView.setText(attention.getRole() + "  "
					+ attention.getName());
			holder.timeView.setText(attention.getTime());

			if (StringUtils.isNotEmpty(attention.getContent())) {
				String content = attention.getContent();
				// The location is only prepended when content exists: location "Park" with content
				// "Hi" gives "Park  Hi", while empty content shows "" even if a location is set.
				if (StringUtils.isNotEmpty(attention.getLocation())) {
					content = attention.getLocation() + "  " + content;
				}

				holder.contentView.setText(content);
			} else {
				holder.contentView.setText("");
			}

			if (StringUtils.isNotEmpty(attention.getImageUrl())) {
				String iconUrl = ImageUrlUtils.resizeUrl(
						attention.getImageUrl(), 3);
				Picasso.with(holder.imageView.getContext())
						.load(iconUrl)
						.placeholder(R.drawable.comm_attach_camera_default)
						.into(holder.imageView);
			} else {
				// The recycled row may still have a pending load from its previous item.
				// Cancelling it stops that image from landing here after the view is cleared.
				Picasso.with(holder.imageView.getContext()).cancelRequest(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}

			if (StringUtils.isNotEmpty(attention.getHeadUrl())) {
				String iconUrl = ImageUrlUtils.resizeUrl(
						attention.getHeadUrl(), 6);
				Picasso.with(holder.headerView.getContext()).load(iconUrl)
						.placeholder(R.drawable.ic_header).into(holder.headerView);
			}else{
				// With no avatar URL, the default header image replaces whatever the recycled row
				// held.
				holder.headerView.setImageResource(R.drawable.ic_header);
			}
		}

		return convertView;
	}

	static class AttentionViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		ImageView imageView;
		CircleImageView headerView;
	}
}
