/*
 * List adapter for selected address strings. Each row shows its text and a delete icon that
 * removes that row's item through deleteItem. Rows are recycled using a holder stored in the
 * view's tag.
 */
package com.zenrevex.ipai.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.userapp.R;

import java.util.List;

public class SelectedAddressAdapter extends BaseListAdapter<String> {


	public SelectedAddressAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflateView(R.layout.user_selected_address_item,
					parent);
			viewHolder = new AddressViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}
		String val = getItem(position);
		if (StringUtils.isNotEmpty(val)) {
			viewHolder.textView.setText(val);

			// The listener is replaced on every bind, so a recycled row always deletes its current
			// position rather than the one it was first built for.
			viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteItem(position);
				}
			});
		} else {
			viewHolder.textView.setText("");
			// Clearing the listener stops a recycled row with an empty value from deleting the
			// item it showed before.
			viewHolder.deleteView.setOnClickListener(null);
		}

		return convertView;
	}

	static class AddressViewHolder {
		public TextView textView;
		public ImageView deleteView;

		/**
		 * Looks up both child views once when the row is inflated, so later binds skip the search.
		 */
		public AddressViewHolder(View convertView) {
			textView = (TextView) ViewFinder.find(
					convertView, R.id.tv_text);
			deleteView = (ImageView) ViewFinder.find(convertView,
					R.id.iv_delete);
		}
	}
}
