// Stands in for the base layer's missing ViewFinder: typed findViewById on a view.
package com.braledex.base.common.widget;

import android.view.View;

public final class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    public static <V extends View> V findView(View parent, int id) {
        return find(parent, id);
    }
}
