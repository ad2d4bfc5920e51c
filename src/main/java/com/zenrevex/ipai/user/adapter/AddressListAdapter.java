/*
 * Adapter for a list of plain name strings. It reuses a list-item layout and caches each row's
 * TextView as that row's tag.
 */
package com.zenrevex.ipai.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.userapp.R;

import java.util.List;

/**
 * 省/市/区名称列表适配器
 */
public class AddressListAdapter extends BaseListAdapter<String> {

	public AddressListAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = inflateView(R.layout.user_select_job_item, parent);
			nameView = (TextView) ViewFinder.find(convertView, R.id.tv_job);
			// The TextView itself is the tag, so a recycled row skips the lookup. Any convertView
			// handed back must come from this adapter, or the cast in the else branch fails.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(getItem(position));
		return convertView;
	}
}
