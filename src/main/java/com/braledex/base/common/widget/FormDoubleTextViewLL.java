// Stands in for the base layer's missing FormDoubleTextViewLL: a form row of a label and a value text.
package com.braledex.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row with a label read from the row's android:text, then a value text that takes the
 * remaining width.
 */
public class FormDoubleTextViewLL extends LinearLayout {

    /**
     * Created in init, so it is set after any constructor and the accessors can use it.
     */
    private TextView tvValue;

    public FormDoubleTextViewLL(Context context) {
        this(context, null);
    }

    public FormDoubleTextViewLL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormDoubleTextViewLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TextView label = new TextView(context);
        // This reuses the label lookup of FormLeftLalbeRightValue, so the label is null when the
        // row is built without attributes.
        label.setText(FormLeftLalbeRightValue.labelText(context, attrs));
        // The 8dp gap right of the label is turned into pixels, for example 16 px at density 2.
        label.setPadding(0, 0, (int) (8 * context.getResources().getDisplayMetrics().density), 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvValue = new TextView(context);
        // Zero width with weight 1 lets the value fill whatever space the label leaves.
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTvValue(CharSequence value) {
        tvValue.setText(value);
    }

    public TextView getTvValue() {
        return tvValue;
    }
}
