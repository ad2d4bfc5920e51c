// Stands in for the base layer's missing HorizontalListView: an adapter view that lays its rows side by side.
package com.braledex.base.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An adapter view that creates every adapter row at once, places the rows left to right, and
 * scrolls sideways by drag when their total width exceeds its own.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Sum of the children's measured widths; onMeasure sets it and maxScroll reads it.
     */
    private int contentWidth;
    /**
     * Last touch x, shared by intercept and touch handling to measure drag distance.
     */
    private float lastX;

    /**
     * Any data change or invalidation rebuilds all rows from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from reloading this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    private void reload() {
        // All rows are dropped and the scroll returns to the start, since an old offset may exceed
        // the new content.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No recycled view is passed, so each reload creates every row anew.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Rows without layout params get wrap-content width and full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Passing true skips a layout request per row; the single requestLayout after the
                // loop covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are bounded by the height left after padding, or left unbounded when the parent
        // gives no height.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(
                        Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()),
                        MeasureSpec.AT_MOST);
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each row take its natural width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is used as given; otherwise the tallest row plus padding, capped by an
        // AT_MOST limit: rows of 40 and 60 px with 4 px padding top and bottom give 68, and a
        // limit of 50 cuts it to 50.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int maxScroll() {
        // Room to slide: 900 px of content with no padding in a 600 px view gives 300; it is 0
        // when everything fits.
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    /** Rows wider than the view can be dragged sideways; otherwise touches go on to the parent. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded so a later move can be measured from it.
            lastX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && maxScroll() > 0
                && Math.abs(ev.getX() - lastX) > 8 * getResources().getDisplayMetrics().density) {
            // A sideways move beyond 8dp, when there is room to scroll, is taken here and the
            // parent is stopped from stealing the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With nothing to scroll, the default handling applies.
        if (maxScroll() == 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging the finger left scrolls the content left: a move from x 200 to 150 adds 50,
            // clamped to the range 0 to maxScroll.
            int target = (int) (getScrollX() + lastX - ev.getX());
            scrollTo(Math.max(0, Math.min(maxScroll(), target)), 0);
        }
        // Updated on every event, so each move is measured from the previous one.
        lastX = ev.getX();
        return true;
    }

    @Override
    public View getSelectedView() {
        // No row is ever selected.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
