// Stands in for the base layer's missing CirclePageIndicator: one dot per page, the current one filled.
package com.braledex.base.common.widget.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of a ViewPager's adapter, centred, with the current page's dot filled. It
 * follows the pager through its page-change listener and the adapter through a data observer;
 * until setViewPager runs there is no adapter, the count is 0, and nothing is drawn.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3dp in pixels.
     */
    private final float radius;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int current;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A page count change alters the width, so a new layout is requested as well as a
            // redraw.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        // Half-transparent white marks the other pages and solid white the current one.
        pageFill.setColor(0x88FFFFFF);
        currentFill.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaching from the previous pager and adapter stops their events from touching this
        // view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        viewPager = view;
        // The adapter is read once here, so an adapter set on the pager later is not seen until
        // setViewPager is called again.
        adapter = view.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        view.addOnPageChangeListener(this);
        current = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // Dots are 2r wide with 2r gaps: 3 pages at r 6 px give 36 plus 24, which is 60, plus
        // padding and 2 px.
        int width = (int) (n * 2 * radius + Math.max(0, n - 1) * 2 * radius)
                + getPaddingLeft() + getPaddingRight() + 2;
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        // Centres are 4r apart, and the span from first to last centre is centred in the padded
        // width.
        float step = 4 * radius;
        float total = (n - 1) * step;
        // Example: width 100, no padding, 3 dots, r 6 gives step 24, total 48 and first centre at
        // 26.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == current ? currentFill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes move the fill; scroll offsets are ignored, so the fill jumps
        // rather than slides.
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
