/*
 * Renders one rating row per GoodsCommentBean and keeps each row's state in the bean rather than
 * in the views. getView rebuilds a row from the bean's grade, grade text, comment and edit flag.
 * The inner click and rating listeners capture the row position, write changes back into that bean
 * and call notifyDataSetChanged, so getView runs again and redraws the row. The readOnly flag, set
 * through setReadOnly, decides whether any of those listeners are attached.
 */
package com.zenrevex.ipai.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;
import com.zenrevex.ipai.order.mapper.ShoppingCommentMapper;
import com.zenrevex.userapp.R;

import java.util.List;

/**
 * Rows for rating and commenting on each goods item. When readOnly is true, rows are read-only and
 * show the saved rating and comment.
 */
public class CommentListAdapter2 extends BaseListAdapter<GoodsCommentBean> {

    private boolean readOnly = false;

    public CommentListAdapter2(Context context, List<GoodsCommentBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder vh = new CommentViewHolder();

        // A fresh row is inflated on every call and the incoming convertView is replaced, so each
        // branch below starts from the layout's default visibility and no listener from an earlier
        // bind stays attached.
        convertView = inflateView(R.layout.order_make_comment_list_item, null);
        vh.header = ViewFinder.findView(convertView, R.id.iv_header);
        vh.goodsName = ViewFinder.findView(convertView, R.id.tv_goods_name);
        vh.ratingBar = ViewFinder.findView(convertView, R.id.ratingbar);
        vh.gradeView = ViewFinder.findView(convertView, R.id.tv_grade);
        vh.writeCommentButton = ViewFinder.findView(convertView, R.id.tv_write_comment);
        vh.commentContainer = ViewFinder.findView(convertView, R.id.ll_comment_content);
        vh.commentEditContainer = ViewFinder.findView(convertView, R.id.ll_et_comment);
        vh.commentText = ViewFinder.findView(convertView, R.id.tv_comment_content);
        vh.commentEdit = ViewFinder.findView(convertView, R.id.et_comment);
        vh.okButton = ViewFinder.findView(convertView, R.id.tv_ok);
        vh.dividerLine = ViewFinder.findView(convertView, R.id.view_line_h);

        GoodsCommentBean item = getItem(position);

        if (item != null) {
            vh.header.setVisibility(View.GONE);
            vh.goodsName.setText(item.getName());
            // The rating is set before any change listener is attached in the editable branch, so
            // loading the saved grade does not call RatingChangeListener and start another redraw.
            vh.ratingBar.setRating(item.getGrade());
            vh.gradeView.setText(item.getGradeStr());

            // Read-only rows get no click or rating listeners; the button reads 已评论 (commented) in
            // grey on white, and the comment block appears only when a non-empty comment was
            // saved.
            if (isReadOnly()) {
                vh.commentEditContainer.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(item.getComment())) {
                    vh.commentContainer.setVisibility(View.VISIBLE);
                    vh.commentText.setVisibility(View.VISIBLE);
                    vh.commentText.setText(item.getComment());
                } else {
                    vh.commentContainer.setVisibility(View.GONE);
                }

                vh.ratingBar.setClickable(false);
                // As an indicator the bar shows the grade but ignores touches, so a saved rating
                // cannot be changed.
                vh.ratingBar.setIsIndicator(true);
                vh.writeCommentButton.setText("已评论");

                vh.writeCommentButton.setClickable(false);
                vh.writeCommentButton.setBackgroundColor(context.getResources().getColor(R.color.white));
                vh.writeCommentButton.setTextColor(context.getResources().getColor(R.color.grey));
            } else {

                vh.writeCommentButton.setClickable(true);

                // Edit mode shows the input area with the saved comment pre-filled and turns the
                // button into 取消 (cancel); otherwise the button reads 写评论 (write comment) and any
                // saved comment is shown as plain text.
                if (item.isEditComment()) {
                    vh.writeCommentButton.setText("取消");
                    vh.dividerLine.setVisibility(View.GONE);
                    vh.writeCommentButton.setOnClickListener(new CancelEditClickListener(position));
                    vh.commentContainer.setVisibility(View.VISIBLE);
                    vh.commentEditContainer.setVisibility(View.VISIBLE);
                    vh.commentText.setVisibility(View.GONE);

                    // The listener keeps this row's EditText so it can read the typed text when
                    // the OK view is tapped.
                    vh.okButton.setOnClickListener(new SubmitCommentClickListener(position, vh.commentEdit));
                    if (StringUtils.isNotEmpty(item.getComment())) {
                        vh.commentEdit.setText(item.getComment());
                    }
                } else {
                    vh.writeCommentButton.setText("写评论");
                    vh.dividerLine.setVisibility(View.VISIBLE);
                    vh.writeCommentButton.setOnClickListener(new StartEditClickListener(position));
                    // Both containers are hidden first and the comment container is shown again
                    // only when there is saved text, so an item without a comment shows no empty
                    // block.
                    vh.commentContainer.setVisibility(View.GONE);
                    vh.commentEditContainer.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(item.getComment())) {
                        vh.commentContainer.setVisibility(View.VISIBLE);
                        vh.commentText.setVisibility(View.VISIBLE);
                        vh.commentText.setText(item.getComment());
                    }
                }
                vh.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(position));
            }
        }

        return convertView;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    static class CommentViewHolder {
        ImageView header;
        TextView goodsName;
        RatingBar ratingBar;
        TextView gradeView;
        TextView writeCommentButton;
        LinearLayout commentContainer;
        LinearLayout commentEditContainer;
        TextView commentText;

        EditText commentEdit;
        TextView okButton;
        View dividerLine;
    }

    /**
     * Leaves edit mode and stores the trimmed text; for example "  nice photo " is saved as "nice
     * photo", while input of only spaces is saved as an empty string and the row then shows no
     * comment block.
     */
    private class SubmitCommentClickListener implements View.OnClickListener {

        private int position = 0;
        private EditText commentEdit;

        public SubmitCommentClickListener(int position, EditText commentEdit) {
            this.position = position;
            this.commentEdit = commentEdit;
        }

        @Override
        public void onClick(View v) {
            getItem(position).setIsEditComment(false);
            getItem(position).setComment(commentEdit.getText().toString().trim());
            notifyDataSetChanged();
        }
    }

    /**
     * Only sets the bean's edit flag; the redraw from notifyDataSetChanged is what makes the input
     * area appear.
     */
    private class StartEditClickListener implements View.OnClickListener {

        private int position = 0;

        public StartEditClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            getItem(position).setIsEditComment(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves edit mode without touching the stored comment, so text typed since the last OK is
     * dropped and the saved comment shows again.
     */
    private class CancelEditClickListener implements View.OnClickListener {

        private int position = 0;

        public CancelEditClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            getItem(position).setIsEditComment(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the new rating and its label from ShoppingCommentMapper in the bean, then redraws so
     * the grade text beside the bar matches.
     */
    private class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

        private int position = 0;

        public RatingChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            GoodsCommentBean item = getItem(position);
            item.setGrade(rating);
            item.setGradeStr(ShoppingCommentMapper.getGradeStr(rating));
            notifyDataSetChanged();
        }
    }
}
