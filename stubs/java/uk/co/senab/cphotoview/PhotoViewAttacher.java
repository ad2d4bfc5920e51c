// Stand-in for the PhotoView fork's PhotoViewAttacher (not served): only its view-tap listener interface is used.
package uk.co.senab.cphotoview;

import android.view.View;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
