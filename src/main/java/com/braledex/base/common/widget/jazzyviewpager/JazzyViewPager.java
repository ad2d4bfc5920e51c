// Stands in for the base layer's missing JazzyViewPager: a ViewPager that keeps each position's page view.
package com.braledex.base.common.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {

    /** Page transition styles; only the plain slide is used. */
    public enum TransitionEffect {
        Standard
    }

    private final Map<Integer, View> objs = new HashMap<Integer, View>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /** Remembers the page view made for a position (the adapter calls it from instantiateItem). */
    public void setObjectForPosition(View view, int position) {
        objs.put(position, view);
    }
}
