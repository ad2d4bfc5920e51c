// Stand-in for fab-toolbar's FABToolbarLayout (not served): a RelativeLayout whose show() shows the child with id fabtoolbar_toolbar and hides fabtoolbar_fab, and hide() does the reverse.
package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FABToolbarLayout extends RelativeLayout {

    public FABToolbarLayout(Context context) {
        super(context);
    }

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the toolbar, hides the button. */
    public void show() {
        setShown("fabtoolbar_toolbar", View.VISIBLE);
        setShown("fabtoolbar_fab", View.GONE);
    }

    /** Hides the toolbar, shows the button. */
    public void hide() {
        setShown("fabtoolbar_toolbar", View.GONE);
        setShown("fabtoolbar_fab", View.VISIBLE);
    }

    private void setShown(String idName, int visibility) {
        View child = find(this, idName);
        if (child != null) child.setVisibility(visibility);
    }

    /** Finds a descendant by the entry name of its id, whatever package's R declared it. */
    private View find(ViewGroup group, String idName) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                try {
                    if (idName.equals(getResources().getResourceEntryName(child.getId()))) return child;
                } catch (RuntimeException ignored) {
                    // an id made at run time has no entry name
                }
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, idName);
                if (found != null) return found;
            }
        }
        return null;
    }
}
