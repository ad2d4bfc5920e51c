/*
 * Removes the clicked scenic spot from its adapter's list, refreshes the rows, and then notifies
 * the adapter's listener if one is set.
 */
package com.zenrevex.ipai.calculate.select;

import android.view.View;

class ScenicDeleteClickListener implements View.OnClickListener {

	final ScenicDeleteAdapter adapter;
	final int position;

	ScenicDeleteClickListener(ScenicDeleteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.getItems().remove(position);
		adapter.notifyDataSetChanged();
		if (adapter.listener != null) {
			adapter.listener.onDeleted();
		}
	}

}
