/*
 * Fills each list row with a team member's avatar and two text lines, reusing inflated rows
 * through a ViewHolder kept in the view's tag.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.zenrevex.ipai.main.bean.TeamMember;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeTeamAdapter extends BaseListAdapter<TeamMember> {

    public HomeTeamAdapter(Context context, List<TeamMember> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its child views are looked up once. Recycled rows get them
        // back from the tag, so every row passed in must have been created here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.vip_homepage_team_item, null);
            holder.role = ViewFinder.findView(convertView, R.id.tv_role);
            holder.name = ViewFinder.findView(convertView, R.id.tv_name);
            holder.wait = ViewFinder.findView(convertView, R.id.tv_wait);
            holder.header = ViewFinder.findView(convertView, R.id.iv_role_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamMember item = getItem(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getHeadUrl())) {
                // Picasso loads the avatar from the URL returned by resizeUrl, showing ic_header
                // until the image arrives. Without a URL the same drawable is set directly.
                String imageUrl = ImageUrlUtils.resizeUrl(item.getHeadUrl(), 4);
                Picasso.with(holder.header.getContext()).load(imageUrl)
                        .placeholder(R.drawable.ic_header).into(holder.header);
            } else {
                holder.header.setImageResource(R.drawable.ic_header);
            }
            // The role view shows the role and the name joined by a space. The name view shows the
            // work years with a fixed suffix, followed by the VIP grade.
            holder.role.setText(item.getRole() + " " + item.getName());
            holder.name.setText(item.getWorkYears() + "年 " + item.getVipGrade());
        }

        return convertView;
    }

    static class ViewHolder {
        CircleImageView header;
        TextView role;
        TextView name;
        TextView wait;
    }
}
