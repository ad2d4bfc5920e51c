/*
 * Writes a rating bar change into the comment bean at a fixed list position, sets its grade label
 * through ShoppingCommentMapper, and redraws the list so the label refreshes.
 */
package com.zenrevex.ipai.order.adapter;

import android.widget.RatingBar;

import com.zenrevex.ipai.order.mapper.ShoppingCommentMapper;

class CommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final CommentListAdapter adapter;
    final int position;

    CommentRatingListener(CommentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is ignored, so any change that reaches this listener updates the bean; position
        // is fixed when the row is bound.
        adapter.getItem(position).setGrade(rating);
        adapter.getItem(position).setGradeStr(ShoppingCommentMapper.getGradeStr(rating));
        adapter.notifyDataSetChanged();
    }
}
