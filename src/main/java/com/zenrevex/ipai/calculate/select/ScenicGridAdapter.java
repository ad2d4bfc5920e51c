/*
 * Binds scenic spots to grid cells that show an image, a name and a ticket price;
 * ScenicPagerAdapter gives one of these adapters to each page's grid.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScenicGridAdapter extends BaseListAdapter<Scenic> {

	public ScenicGridAdapter(Context context, List<Scenic> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScenicGridViewHolder vh;
		if (convertView == null) {
			vh = new ScenicGridViewHolder();
			convertView = inflateView(R.layout.calculate_selecte_scenic_grid_item, null);

			vh.image = ViewFinder.findView(convertView, R.id.iv_scenic);
			vh.nameView = ViewFinder.findView(convertView, R.id.tv_name);
			vh.priceView = ViewFinder.findView(convertView, R.id.tv_ticket_price);

			convertView.setTag(vh);
		} else {
			vh = (ScenicGridViewHolder) convertView.getTag();
		}
		Scenic scenic = getItem(position);
		if (scenic != null) {

			// An image load starts only when the spot has an image URL; the URL first passes
			// through ImageUrlUtils.resizeUrl with argument 3, and the placeholder shows until the
			// load completes.
			if (StringUtils.isNotEmpty(scenic.getImageUrl())) {
				String imgUrl = ImageUrlUtils.resizeUrl(scenic.getImageUrl(), 3);
				Picasso.with(vh.image.getContext()).load(imgUrl).placeholder(R.drawable.comm_attach_camera_default).into(vh.image);
			}

			vh.nameView.setText(scenic.getName());
			// Concatenating with an empty string yields a String, so setText takes the price as
			// text whatever its type.
			vh.priceView.setText(scenic.getTicketPrice() + "");
		}
		return convertView;
	}

	static class ScenicGridViewHolder {
		ImageView image;
		TextView nameView;
		TextView priceView;
	}

}
