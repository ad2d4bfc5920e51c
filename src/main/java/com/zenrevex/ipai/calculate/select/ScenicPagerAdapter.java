/*
 * Pages through a list of ScenicPager groups, and each page inflates a grid whose
 * ScenicGridAdapter shows that group's spots. Taps are reported through OnScenicClickListener,
 * which is taken from the context when the context implements it. Each page view stores its
 * position as a string tag, and getItemPosition reads it back.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braledex.base.common.widget.CommGridView;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.ipai.calculate.bean.ScenicPager;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScenicPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ScenicPager> pagers = new ArrayList<ScenicPager>();
	/**
	 * Counts how many upcoming getItemPosition calls should still report POSITION_NONE after a
	 * refresh.
	 */
	private int pendingRefresh = 0;
	OnScenicClickListener listener;

	public ScenicPagerAdapter(Context context, List<ScenicPager> pagers) {
		this.context = context;
		this.pagers = pagers;
		if (context instanceof OnScenicClickListener) {
			listener = (OnScenicClickListener) context;
		}
	}

	public List<ScenicPager> getPagers() {
		return pagers;
	}

	public void setPagers(List<ScenicPager> pagers) {
		this.pagers = pagers;
	}

	@Override
	public void notifyDataSetChanged() {
		// Setting the counter to the page count before notifying makes the ViewPager treat every
		// current page as gone, so all pages are destroyed and rebuilt from the new data.
		pendingRefresh = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefresh > 0) {
			pendingRefresh--;
			return POSITION_NONE;
		} else if (object instanceof View) {
			// Once the counter is used up, the position stored in the tag by instantiateItem is
			// parsed back, so the page keeps its place.
			return Integer.valueOf(((View) object).getTag().toString());
		} else {
			return super.getItemPosition(object);
		}
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.calculate_selecte_scenic_pager_item, container, false);

		CommGridView commGridView = ViewFinder.findView(v, R.id.comm_gridview);

		ScenicPager pager = getPagers().get(position);

		// A null or empty group gives a page whose grid has no adapter and no click handler.
		if (pager != null && !pager.getScenics().isEmpty()) {
			commGridView.setAdapter(new ScenicGridAdapter(context, pager.getScenics()));
			commGridView.setOnItemClickListener(new ScenicGridClickListener(ScenicPagerAdapter.this, position));
		}

		v.setTag(position + "");

		container.addView(v);

		return v;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null && object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public interface OnScenicClickListener {
		void onScenicClick(int index, int position, Scenic scenic);
	}

}
