// Stands in for the base layer's missing RoundedImageView: an ImageView drawn clipped to a rounded rectangle.
package com.braledex.base.common.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose drawing is clipped to its bounds with rounded corners.
 */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is 6dp in pixels, for example 18 at density 3.
        float radius = 6 * getResources().getDisplayMetrics().density;
        // The rectangle covers the full view and is reset on each draw, so size changes apply.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restore pair limits the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
