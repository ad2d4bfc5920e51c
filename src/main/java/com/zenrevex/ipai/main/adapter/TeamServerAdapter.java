/*
 * Fills team service rows with a member's avatar, the role and name with a trailing icon for the
 * captain, a content line and a note built around the role. Rows are recycled through a ViewHolder
 * stored in the view's tag, so the child views are looked up only when a row is first inflated.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.main.bean.TeamMember;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamServerAdapter extends BaseListAdapter<TeamMember> {

    public TeamServerAdapter(Context context, List<TeamMember> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a newly inflated row runs the lookups. A recycled row must carry the holder set
        // here in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.vip_team_server_item, null);
            holder.header = ViewFinder.findView(convertView, R.id.iv_header);
            holder.name = ViewFinder.findView(convertView, R.id.tv_name);
            holder.captain = ViewFinder.findView(convertView, R.id.tv_captain);
            holder.content = ViewFinder.findView(convertView, R.id.tv_content);
            holder.explain = ViewFinder.findView(convertView, R.id.tv_explain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamMember item = getItem(position);
        // A null item skips binding, and the recycled row keeps its previous contents.
        if (item != null) {
            // Picasso loads the avatar with ic_header as the placeholder, and an empty URL shows
            // ic_header directly.
            if (StringUtils.isNotEmpty(item.getHeadUrl())) {
                String imageUrl = ImageUrlUtils.resizeUrl(item.getHeadUrl(), 3);
                Picasso.with(holder.header.getContext()).load(imageUrl)
                        .placeholder(R.drawable.ic_header).into(holder.header);
            } else {
                holder.header.setImageResource(R.drawable.ic_header);
            }
            // Both branches set the captain label's visibility and the name's drawable, because a
            // recycled row may still show the last member's captain label and ic_vip icon.
            if (item.isCaptain()) {
                holder.captain.setVisibility(View.VISIBLE);
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.ic_vip), null);
            } else {
                holder.captain.setVisibility(View.GONE);
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Role and name are joined by two spaces, and the explain line places the role inside
            // a fixed sentence.
            holder.name.setText(item.getRole() + "  " + item.getName());
            holder.content.setText(item.getContent());
            holder.explain.setText("此价格为"+item.getRole()+"技术服务费");
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView header;
        TextView name;
        TextView captain;
        TextView content;
        TextView explain;
    }
}
