// Stand-in for the PhotoView fork's PhotoView (not served): an ImageView that reports a tap (a click) to its OnViewTapListener; no zoom.
package uk.co.senab.cphotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnViewTapListener tapListener;
    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.tapListener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * Upstream PhotoView reports taps from its gesture detector. Here any performClick, including
     * a programmatic one, fires onViewTap with the last touch coordinates.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (tapListener != null) {
            tapListener.onViewTap(this, lastX, lastY);
            return true;
        }
        return handled;
    }
}
