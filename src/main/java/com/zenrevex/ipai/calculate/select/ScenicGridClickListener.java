/*
 * Forwards a tap on a grid cell to the pager adapter's listener, along with the page index the
 * grid was built for, the cell position and the spot there; nothing happens when the grid has no
 * adapter, the item is null or no listener is set.
 */
package com.zenrevex.ipai.calculate.select;

import android.view.View;
import android.widget.AdapterView;

import com.zenrevex.ipai.calculate.bean.Scenic;

class ScenicGridClickListener implements AdapterView.OnItemClickListener {

	final ScenicPagerAdapter pagerAdapter;
	final int pagerIndex;

	ScenicGridClickListener(ScenicPagerAdapter pagerAdapter, int pagerIndex) {
		this.pagerAdapter = pagerAdapter;
		this.pagerIndex = pagerIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScenicGridAdapter scenicGridAdapter = (ScenicGridAdapter) parent.getAdapter();
		if (scenicGridAdapter != null) {
			Scenic scenic = scenicGridAdapter.getItem(position);
			if (scenic != null) {
				if (pagerAdapter.listener != null) {
					pagerAdapter.listener.onScenicClick(pagerIndex, position, scenic);
				}
			}
		}
	}

}
