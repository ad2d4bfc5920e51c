/*
 * List adapter for system messages stored as CustomMessage. getView reuses rows through a
 * ViewHolder kept in the view's tag. It loads an avatar from field A or falls back to the app
 * logo, then picks title and order-number visibility from the type code in field C. Avatars load
 * asynchronously into a fresh off-screen ImageView that also becomes the avatar's tag.
 * HeaderImageCallback copies the bitmap across only while that tag still matches.
 */
package com.zenrevex.ipai.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.RoundedImageView;
import com.zenrevex.ipai.chat.model.CustomMessage;
import com.zenrevex.userapp.R;

import java.util.List;

/**
 * 系统消息列表的适配器
 */
public class SystemMessageAdapter extends BaseListAdapter<CustomMessage> {

    public SystemMessageAdapter(Context context, List<CustomMessage> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflateView(R.layout.chat_system_message_item, null);
            viewHolder.avatar = (RoundedImageView) ViewFinder.findView(convertView, R.id.iv_header);
            viewHolder.titleView = (TextView) ViewFinder.findView(convertView, R.id.tv_item_title);
            viewHolder.dateView = (TextView) ViewFinder.findView(convertView, R.id.tv_item_date);
            viewHolder.orderNumView = (TextView) ViewFinder.findView(convertView, R.id.tv_order_num);
            viewHolder.contentView = (TextView) ViewFinder.findView(convertView, R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomMessage message = getItem(position);
        if (message != null) {
            // A blank URL or the literal string "null" shows the logo. Clearing the tag first
            // makes any load still running for this reused row discard its result.
            if (StringUtils.isNotEmpty(message.getA()) && !"null".equals(message.getA()) ) {
                loadHeaderImage(viewHolder, message);
            } else {
                viewHolder.avatar.setTag(null);
                viewHolder.avatar.setImageResource(R.drawable.ic_logo_about_us);
            }
            // All three views are made visible first, because a reused row may have been hidden by
            // a previous item's type code.
            viewHolder.orderNumView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setVisibility(View.VISIBLE);

            viewHolder.contentView.setText(message.getB());
            viewHolder.dateView.setText(message.getTime());

            // Type "a" shows title E and order number F. Types "b" and "c" show title E and hide
            // the number. Types "d", "e" and "f" hide the number without setting the title. Any
            // other code, including null, hides title, content and number.
            if ("a".equals(message.getC())) {
                viewHolder.titleView.setText(message.getE());
                viewHolder.orderNumView.setText(message.getF() + "");
            } else if ("b".equals(message.getC())) {
                viewHolder.titleView.setText(message.getE());
                viewHolder.orderNumView.setVisibility(View.GONE);
            } else if ("c".equals(message.getC())) {
                viewHolder.titleView.setText(message.getE());
                viewHolder.orderNumView.setVisibility(View.GONE);
            } else if ("d".equals(message.getC())) {
                viewHolder.orderNumView.setVisibility(View.GONE);
            } else if ("e".equals(message.getC())) {
                viewHolder.orderNumView.setVisibility(View.GONE);
            } else if ("f".equals(message.getC())) {
                viewHolder.orderNumView.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the title's space in the row, while GONE collapses content and
                // order number.
                viewHolder.titleView.setVisibility(View.INVISIBLE);
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.orderNumView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The URL from field A is resized by ImageUrlUtils with argument 4. A new ImageView that is
     * never attached to the row serves as the load target and the avatar's tag, so each call
     * supersedes earlier loads for the same row.
     */
    private void loadHeaderImage(ViewHolder holder, CustomMessage message) {
        String avatarUrl = ImageUrlUtils.resizeUrl(message.getA(), 4);
        ImageView imageView = new ImageView(context);
        holder.avatar.setTag(imageView);
        BaseApplication.getInstance().getBitmapUtils().display(imageView, avatarUrl, new HeaderImageCallback(this, holder));
    }

    /**
     * Row view references cached in the convertView's tag, so findView runs only when a row is
     * first inflated.
     */
    static class ViewHolder {
        RoundedImageView avatar;
        TextView titleView;
        TextView dateView;
        TextView contentView;
        TextView orderNumView;
    }
}
