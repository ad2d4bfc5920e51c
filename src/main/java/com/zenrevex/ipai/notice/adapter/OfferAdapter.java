/*
 * Lists offers on a notice, each row with an avatar, team name, content, time, price and an order
 * button. For offers that have not yet succeeded, getView attaches an OrderClickListener, which
 * reads noticeId from this adapter when tapped, so setNoticeId should be called before rows can be
 * tapped. setLocked greys out and disables every order button on the next bind, overriding the
 * per-offer state.
 */
package com.zenrevex.ipai.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.notice.bean.NoticeDetailOfferBean;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferAdapter extends BaseListAdapter<NoticeDetailOfferBean> {

	/**
	 * Stays 0 until setNoticeId is called. OrderClickListener passes along whatever value is here
	 * at tap time.
	 */
	private int noticeId = 0;
	/**
	 * A change takes effect only when rows are bound again.
	 */
	private boolean locked = false;

	public OfferAdapter(Context context, List<NoticeDetailOfferBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		OfferHolder holder;

		if (convertView == null) {
			convertView = inflateView(R.layout.notice_detail_offer_list_item,
					viewGroup);
			holder = new OfferHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OfferHolder) convertView.getTag();
		}

		NoticeDetailOfferBean data = getItem(i);
		if (data != null) {
			if (StringUtils.isNotEmpty(data.getHeadUrl())) {
				String url = ImageUrlUtils.resizeUrl(
						data.getHeadUrl(), 5);
				Picasso.with(holder.headView.getContext()).load(url)
						.placeholder(R.drawable.ic_header).into(holder.headView);
			} else {
				// Cancels any pending load for this recycled ImageView first, so an older request
				// can't finish later and replace the default avatar.
				Picasso.with(holder.headView.getContext()).cancelRequest(holder.headView);
				holder.headView.setImageResource(R.drawable.ic_header);
			}
			holder.teamNameView.setText(data.getTeamName());
			holder.contentView.setText(data.getContent());
			holder.timeView.setText(data.getCreateTime());
			// Joining with an empty string turns whatever getOffer returns into text, with no
			// formatting.
			holder.offerPriceView.setText("" + data.getOffer());
			if (data.isSuccess()) {
				holder.orderNowView.setText("已预约");
				// The listener is removed so a recycled button no longer carries the order action
				// of an earlier offer.
				holder.orderNowView.setOnClickListener(null);
				holder.orderNowView.setClickable(false);
			} else {
				holder.orderNowView.setText("立即预约");
				holder.orderNowView.setClickable(true);
				holder.orderNowView.setOnClickListener(new OrderClickListener(this, data));
			}

			// Runs after the per-offer branch, so it overrides the setClickable(true) there. A
			// listener may stay attached, but the disabled view doesn't respond to taps.
			if (isLocked()) {
				holder.orderNowView.setClickable(false);
				holder.orderNowView.setTextColor(context.getResources()
						.getColor(R.color.lable_text_color));
				holder.orderNowView
						.setBackgroundResource(R.drawable.btn_common_gray_round_selector);
			}
		}

		return convertView;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	static class OfferHolder {
		public ImageView headView;
		public TextView teamNameView;
		public TextView timeView;
		public TextView contentView;
		public TextView offerPriceView;
		public TextView orderNowView;

		public OfferHolder(View view) {
			this.headView = (ImageView) ViewFinder.findView(view, R.id.iv_header);
			this.teamNameView = (TextView) ViewFinder.findView(view, R.id.tv_team_name);
			this.timeView = (TextView) ViewFinder.findView(view, R.id.tv_time);
			this.contentView = (TextView) ViewFinder.findView(view, R.id.tv_content);
			this.offerPriceView = (TextView) ViewFinder.findView(view, R.id.tv_offer_price);
			this.orderNowView = (TextView) ViewFinder.findView(view, R.id.tv_order_now);
		}
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

}
