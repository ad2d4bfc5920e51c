/*
 * Renders the rows of a goods-comment list and lets each row switch between showing, editing and
 * saving its comment. getView binds a recycled holder to one GoodsCommentBean and picks one of
 * three row states: read-only, editing or idle. Every click and rating listener writes back into
 * the bean at its position and then calls notifyDataSetChanged, so each redraw is rebuilt from the
 * beans. Because row views are recycled, each branch must set every visibility, text and listener
 * it relies on.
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

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;
import com.zenrevex.userapp.R;

import java.util.List;

/**
 * Each row shows one goods item with its rating and comment. readOnly locks every row as already
 * commented. Each item's isEditComment flag opens that row's inline editor.
 */
public class CommentListAdapter extends BaseListAdapter<GoodsCommentBean> {

    /**
     * getView reads this on every bind, so set it before the list first draws, or call
     * notifyDataSetChanged after changing it.
     */
    private boolean readOnly = false;

    public CommentListAdapter(Context context, List<GoodsCommentBean> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // On a row's first use the layout is inflated and each child cached in a holder stored as
        // the view's tag, so recycled views skip the lookups.
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            // A null parent means the row root's XML layout parameters are not resolved against
            // the list.
            convertView = inflateView(R.layout.order_make_comment_list_item, null);
            viewHolder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.iv_header);
            viewHolder.nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_goods_name);
            viewHolder.ratingBar = (RatingBar) ViewFinder.findView(convertView, R.id.ratingbar);
            viewHolder.gradeView = (TextView) ViewFinder.findView(convertView, R.id.tv_grade);
            viewHolder.writeCommentView = (TextView) ViewFinder.findView(convertView,
                    R.id.tv_write_comment);
            viewHolder.commentContainer = (LinearLayout) ViewFinder.findView(convertView,
                    R.id.ll_comment_content);
            viewHolder.editContainer = (LinearLayout) ViewFinder.findView(convertView,
                    R.id.ll_et_comment);
            viewHolder.commentView = (TextView) ViewFinder.findView(convertView, R.id.tv_comment_content);
            viewHolder.commentEdit = (EditText) ViewFinder.findView(convertView, R.id.et_comment);
            viewHolder.okView = (TextView) ViewFinder.findView(convertView, R.id.tv_ok);
            viewHolder.lineView = ViewFinder.findView(convertView, R.id.view_line_h);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        GoodsCommentBean item = getItem(position);
        if (item != null) {
            // Clearing the image in the else branch stops a recycled row from keeping the previous
            // item's icon.
            if (StringUtils.isNotEmpty(item.getIconUrl())) {
                BaseApplication.getInstance().getBitmapUtils()
                        .display(viewHolder.imageView, item.getIconUrl(),
                                new CommentImageCallback(CommentListAdapter.this));
            } else {
                viewHolder.imageView.setImageDrawable(null);
            }
            viewHolder.nameView.setText(item.getName());
            // The old listener is removed before setRating, so restoring the stored grade doesn't
            // fire a listener that would update the bean and redraw during binding.
            viewHolder.ratingBar.setOnRatingBarChangeListener(null);
            viewHolder.ratingBar.setRating(item.getGrade());
            viewHolder.gradeView.setText(item.getGradeStr());
            // Read-only: the editor is hidden, the rating is locked, and the button becomes a grey
            // 已评论 label on white; the comment box appears only if a comment exists.
            if (isReadOnly()) {
                viewHolder.editContainer.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(item.getComment())) {
                    viewHolder.commentContainer.setVisibility(View.VISIBLE);
                    viewHolder.commentView.setVisibility(View.VISIBLE);
                    viewHolder.commentView.setText(item.getComment());
                } else {
                    viewHolder.commentContainer.setVisibility(View.GONE);
                }
                viewHolder.ratingBar.setClickable(false);
                // With the bar as an indicator and no rating listener attached in this branch, the
                // stored grade can't be changed from this row.
                viewHolder.ratingBar.setIsIndicator(true);
                viewHolder.writeCommentView.setText("已评论");
                viewHolder.writeCommentView.setClickable(false);
                viewHolder.writeCommentView.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.writeCommentView.setTextColor(context.getResources().getColor(R.color.grey));
            } else {
                viewHolder.writeCommentView.setClickable(true);
                // Editing: the button becomes 取消, the divider is hidden, and the editor replaces
                // the plain comment text.
                if (item.isEditComment()) {
                    viewHolder.writeCommentView.setText("取消");
                    viewHolder.lineView.setVisibility(View.GONE);
                    viewHolder.writeCommentView.setOnClickListener(new CancelCommentListener(
                            position));
                    viewHolder.commentContainer.setVisibility(View.VISIBLE);
                    viewHolder.editContainer.setVisibility(View.VISIBLE);
                    viewHolder.commentView.setVisibility(View.GONE);
                    // The save listener keeps this row's EditText and reads it only on click, so
                    // it saves whatever has been typed by then.
                    viewHolder.okView.setOnClickListener(new SaveCommentListener(position,
                            viewHolder.commentEdit));
                    if (StringUtils.isNotEmpty(item.getComment())) {
                        viewHolder.commentEdit.setText(item.getComment());
                    }
                } else {
                    viewHolder.writeCommentView.setText("写评论");
                    // Idle: the editor text is cleared so a recycled row carries no draft over,
                    // and a saved comment, if present, is shown as plain text.
                    viewHolder.commentEdit.setText("");
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.writeCommentView.setOnClickListener(new EditCommentListener(position));
                    viewHolder.commentContainer.setVisibility(View.GONE);
                    viewHolder.editContainer.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(item.getComment())) {
                        viewHolder.commentContainer.setVisibility(View.VISIBLE);
                        viewHolder.commentView.setVisibility(View.VISIBLE);
                        viewHolder.commentView.setText(item.getComment());
                    }
                }
                // Attached only after setRating and only outside read-only mode, so just later
                // rating changes reach the bean.
                viewHolder.ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(
                        CommentListAdapter.this, position));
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

    /**
     * Switches one row into edit mode; the redraw then shows that row's editor.
     */
    private class EditCommentListener implements View.OnClickListener {
        private int position = 0;

        public EditCommentListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Other rows keep their own flags, so several rows can be in edit mode at once.
            getItem(position).setIsEditComment(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves edit mode without touching the stored comment; the idle redraw then clears the typed
     * draft.
     */
    private class CancelCommentListener implements View.OnClickListener {
        private int position = 0;

        public CancelCommentListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            getItem(position).setIsEditComment(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Saves the trimmed editor text into the bean at its position and leaves edit mode.
     */
    private class SaveCommentListener implements View.OnClickListener {
        private int position = 0;
        private EditText editText;

        public SaveCommentListener(int position, EditText editText) {
            this.position = position;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Flag and comment are both set before the redraw so it shows the saved text; typing "
            // good  " stores "good".
            getItem(position).setIsEditComment(false);
            getItem(position).setComment(editText.getText().toString().trim());
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views; one instance sits in each inflated row's tag.
     */
    static  class CommentViewHolder {
        ImageView imageView;
        TextView nameView;
        RatingBar ratingBar;
        TextView gradeView;
        TextView writeCommentView;
        LinearLayout commentContainer;
        LinearLayout editContainer;
        TextView commentView;
        EditText commentEdit;
        TextView okView;
        View lineView;
    }
}
