/*
 * Fills rows of the team comment list from CommentBean items using the holder pattern: a new row
 * is inflated once, its child views are looked up and kept as a ViewHolder tag, and recycled rows
 * reuse that holder. Item changes go through the base adapter's addItems and setItems, while clear
 * also refreshes the list itself.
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
import com.zenrevex.ipai.main.bean.CommentBean;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 团队评价列表
 */
public class CommentAdapter extends BaseListAdapter<CommentBean> {

    public CommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
    }

    public void addComments(List<CommentBean> comments) {
        addItems(comments);
    }

    public void setComments(List<CommentBean> comments) {
        setItems(comments);
    }

    public void clear() {
        clearItems();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only newly inflated rows run the findView lookups; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.vip_comment_item, parent);
            holder.header = ViewFinder.findView(convertView, R.id.iv_header);
            holder.name = ViewFinder.findView(convertView, R.id.tv_name);
            holder.grade = ViewFinder.findView(convertView, R.id.tv_grade);
            holder.time = ViewFinder.findView(convertView, R.id.tv_time);
            holder.member = ViewFinder.findView(convertView, R.id.tv_member);
            holder.content = ViewFinder.findView(convertView, R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentBean item = getItem(position);
        // A null item leaves the recycled row showing its previous contents.
        if (item != null) {
            // With no head URL the default avatar is set explicitly, so a recycled row never keeps
            // the previous comment's picture; otherwise Picasso shows that same default while the
            // resized image loads.
            if (StringUtils.isNotEmpty(item.getReleaseHeadUrl())) {
                String imageUrl = ImageUrlUtils.resizeUrl(item.getReleaseHeadUrl(), 5);
                Picasso.with(holder.header.getContext()).load(imageUrl)
                        .placeholder(R.drawable.ic_header).into(holder.header);
            } else {
                holder.header.setImageResource(R.drawable.ic_header);
            }
            holder.name.setText(item.getReleaseUser());
            // The grade is shown with the 分 suffix, so 4 becomes "4分".
            holder.grade.setText(item.getGrade() + "分");
            holder.time.setText(item.getReleaseTime());
            holder.member.setText(item.getCommentUser());
            holder.content.setText(item.getContent());
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView header;
        TextView name;
        TextView grade;
        TextView time;
        TextView member;
        TextView content;
    }
}
