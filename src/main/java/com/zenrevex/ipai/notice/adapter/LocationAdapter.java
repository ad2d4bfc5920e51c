/*
 * Shows a list of Location items, one name per row, using the job item layout. getView follows the
 * view-holder pattern: a new row is inflated once and its TextView is cached in a LocationHolder
 * tag, and a recycled row only has its text set again.
 */
package com.zenrevex.ipai.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.meta.bean.Location;
import com.zenrevex.userapp.R;

import java.util.List;

public class LocationAdapter extends BaseListAdapter<Location> {

    public LocationAdapter(Context context, List<Location> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LocationHolder holder;

        if (view == null) {
            view = inflateView(R.layout.user_select_job_item, viewGroup);
            holder = new LocationHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row always carries a LocationHolder, because only the branch above
            // creates rows and it sets the tag.
            holder = (LocationHolder) view.getTag();
        }

        Location location = getItem(i);
        // When the item is null the text is left untouched, so a recycled row keeps the name it
        // last showed.
        if (location != null) {
            holder.jobView.setText(location.getName());
        }

        return view;
    }


    static class LocationHolder {
        public TextView jobView;

        public LocationHolder(View view) {
            this.jobView = (TextView) ViewFinder.findView(view, R.id.tv_job);
        }
    }
}
