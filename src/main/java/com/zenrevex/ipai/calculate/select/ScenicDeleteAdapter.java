/*
 * Binds a list of scenic spots to rows that show an image, a name and a delete button, and each
 * button removes its row through ScenicDeleteClickListener. When the host context implements
 * OnScenicDeleteListener, it is kept as the deletion callback, so the screen hears of each removal
 * after the list has changed.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public class ScenicDeleteAdapter extends BaseListAdapter<Scenic> {

    OnScenicDeleteListener listener;

    public ScenicDeleteAdapter(Context context, List<Scenic> list) {
        super(context, list);
        // Only a context that implements the interface is kept; otherwise listener stays null and
        // deletions happen without a callback.
        if (context instanceof OnScenicDeleteListener) {
            listener = (OnScenicDeleteListener) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScenicDeleteViewHolder vh;
        // Rows are inflated once and then reused, and the holder stored as the tag saves a fresh
        // view lookup on each rebind.
        if (convertView == null) {
            vh = new ScenicDeleteViewHolder();
            convertView = inflateView(R.layout.calculate_selecte_scenic_item, null);
            vh.deleteButton = ViewFinder.findView(convertView, R.id.ib_delete);
            vh.nameView = ViewFinder.findView(convertView, R.id.tv_name);
            vh.image = ViewFinder.findView(convertView, R.id.iv_scenic);
            convertView.setTag(vh);
        } else {
            vh = (ScenicDeleteViewHolder) convertView.getTag();
        }
        Scenic scenic = getItem(position);
        if (scenic != null) {
            if (StringUtils.isNotEmpty(scenic.getImageUrl())) {
                String imgUrl = ImageUrlUtils.resizeUrl(scenic.getImageUrl(), 3);
                Picasso.with(vh.image.getContext()).load(imgUrl)
                        .placeholder(R.drawable.comm_attach_camera_default).into(vh.image);
            }
            vh.nameView.setText(scenic.getName());
            // A new listener is attached on every bind so that it carries the row's current
            // position; after a deletion, notifyDataSetChanged rebinds the rows and they pick up
            // the shifted positions.
            vh.deleteButton.setOnClickListener(new ScenicDeleteClickListener(ScenicDeleteAdapter.this, position));
        }
        return convertView;
    }

    static class ScenicDeleteViewHolder {
        ImageButton deleteButton;
        TextView nameView;
        ImageView image;
    }

    public interface OnScenicDeleteListener {
        void onDeleted();
    }

}
