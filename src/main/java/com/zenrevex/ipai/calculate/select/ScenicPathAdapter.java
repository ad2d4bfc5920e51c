/*
 * Lists scenic routes, and each row shows the days, the ticket price and a title that joins the
 * route's spot names with " + ". Names found in selectedNames are colored with the accent color
 * and the rest with the normal text color. selectPath marks the routes with the given id as
 * selected and redraws, and getView gives selected rows a different background.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.ScenicPath;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScenicPathAdapter extends BaseListAdapter<ScenicPath> {

	/**
	 * Names to highlight in titles; an empty or null list leaves every name in the normal color.
	 */
	private List<String> selectedNames = new ArrayList<String>();

	public ScenicPathAdapter(Context context, List<ScenicPath> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScenicPathViewHolder vh;
		if (convertView == null) {
			vh = new ScenicPathViewHolder();
			convertView = inflateView(R.layout.calculate_selecte_scenic_path_item, null);
			vh.container = ViewFinder.findView(convertView, R.id.rl_item);
			vh.nameView = ViewFinder.findView(convertView, R.id.tv_path_name);
			vh.daysView = ViewFinder.findView(convertView, R.id.tv_take_days);
			vh.priceView = ViewFinder.findView(convertView, R.id.tv_price);

			convertView.setTag(vh);
		} else {
			vh = (ScenicPathViewHolder) convertView.getTag();
		}
		// initialize data
		ScenicPath scenicPath = getItem(position);
		if (scenicPath != null) {
			vh.daysView.setText(scenicPath.getTakeDays());
			vh.priceView.setText(scenicPath.getTicketPrice());

			vh.nameView.setText(buildTitle(scenicPath));

			if (scenicPath.isSelected()) {
				vh.container.setBackgroundResource(R.drawable.btn_stroke_gray_soled_transparent_bg);
			} else {
				vh.container.setBackgroundResource(R.drawable.btn_common_gray_selector);
			}

		}
		return convertView;
	}

	/**
	 * Builds the title and records each name's character range; for names A and BC the buffer
	 * becomes "A + BC + ", the spans are 0..1 and 4..6, and cutting the trailing separator gives
	 * "A + BC".
	 */
	private SpannableString buildTitle(ScenicPath scenicPath) {
		List<SpanInfo> spans = new ArrayList<SpanInfo>();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < scenicPath.getNames().size(); i++) {
			SpanInfo spanInfo = new SpanInfo();
			spanInfo.setStart(sb.length());
			String name = scenicPath.getNames().get(i);
			sb.append(name).append(" + ");
			spanInfo.setText(name);
			spanInfo.setEnd(sb.length() - " + ".length());

			if (getSelectedNames() == null || getSelectedNames().isEmpty()) {
				spanInfo.setColor(context.getResources().getColor(R.color.content_text_color));
			} else {
				// Each non-matching name resets the color to the normal one until a match sets the
				// accent color and ends the loop, so the result depends only on whether any
				// selected name matches.
				for (String selected : getSelectedNames()) {
					if (name.equals(selected)) {
						spanInfo.setColor(context.getResources().getColor(R.color.btn_common_color));
						break;
					} else {
						spanInfo.setColor(context.getResources().getColor(R.color.content_text_color));
					}
				}
			}

			spans.add(spanInfo);
		}

		// Math.max keeps the end at zero when there are no names, which gives an empty title
		// instead of a negative index.
		String title = sb.toString().substring(0, Math.max(0, sb.length() - " + ".length()));
		SpannableString spannable = new SpannableString(title);
		for (SpanInfo spanInfo : spans) {
			ForegroundColorSpan fSpan = new ForegroundColorSpan(spanInfo.getColor());
			spannable.setSpan(fSpan, spanInfo.getStart(), spanInfo.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Holds one name's span range and color while the title is being built.
	 */
	public class SpanInfo {
		private int start;
		private int end;
		private String text;
		private int color;

		public void setText(String text) {
			this.text = text;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public int getStart() {
			return start;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public int getEnd() {
			return end;
		}

		public void setEnd(int end) {
			this.end = end;
		}
	}

	/**
	 * Routes whose id differs are cleared, so if no route has the id, none stay selected.
	 */
	public void selectPath(int id) {
		for (ScenicPath scenicPath : getItems()) {
			if (id == scenicPath.getId()) {
				scenicPath.setIsSelected(true);
			} else {
				scenicPath.setIsSelected(false);
			}
		}
		ScenicPathAdapter.this.notifyDataSetChanged();
	}

	static class ScenicPathViewHolder {
		RelativeLayout container;
		TextView nameView;
		TextView daysView;
		TextView priceView;

	}

	public List<String> getSelectedNames() {
		return selectedNames;
	}

	public void setSelectedNames(List<String> selectedNames) {
		this.selectedNames = selectedNames;
	}

}
