// Stands in for the base layer's missing FormLeftLalbeRightValue: a form row, label left, value and arrow right.
package com.braledex.base.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertically centred form row with a label from android:text, a right-aligned value that fills
 * the middle, and a grey right-pointing arrow that can be hidden.
 */
public class FormLeftLalbeRightValue extends LinearLayout {

    /**
     * Namespace of the framework attributes; labelText reads android:text under it for this row
     * and for the other form rows.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextView tvValue;
    private ImageView ivRight;

    public FormLeftLalbeRightValue(Context context) {
        this(context, null);
    }

    public FormLeftLalbeRightValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormLeftLalbeRightValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(labelText(context, attrs));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvValue = new TextView(context);
        // End gravity keeps the value text next to the arrow rather than next to the label.
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Screen density converts the dp sizes used below into pixels.
        float d = context.getResources().getDisplayMetrics().density;
        ivRight = new ImageView(context);
        ivRight.setImageDrawable(arrow(d));
        // Leaves 8dp between the value and the arrow.
        ivRight.setPadding((int) (8 * d), 0, 0, 0);
        addView(ivRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The label is the row's android:text (plain text or a resource reference). */
    static CharSequence labelText(Context context, AttributeSet attrs) {
        // Rows built in code have no attributes, so they get no label.
        if (attrs == null) {
            return null;
        }
        // A resource reference yields a non-zero id and is loaded with getText; otherwise the
        // literal attribute value is used, which is null when android:text is absent.
        int res = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        return res != 0 ? context.getText(res) : attrs.getAttributeValue(ANDROID_NS, "text");
    }

    /**
     * Builds a chevron in an 8 by 14 unit box; PathShape scales it to the intrinsic size of 8 by
     * 14 dp, for example 24 by 42 px at density 3.
     */
    private static ShapeDrawable arrow(float d) {
        Path path = new Path();
        path.moveTo(1, 1);
        path.lineTo(7, 7);
        path.lineTo(1, 13);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 8, 14));
        drawable.getPaint().setColor(Color.GRAY);
        // Stroke style draws the path as two lines, not as a filled triangle.
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(1.5f);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth((int) (8 * d));
        drawable.setIntrinsicHeight((int) (14 * d));
        return drawable;
    }

    public void setTvValueStr(String value) {
        tvValue.setText(value);
    }

    public void setShowIvRight(boolean show) {
        // GONE rather than INVISIBLE frees the arrow's space, so the value moves to the right
        // edge.
        ivRight.setVisibility(show ? VISIBLE : GONE);
    }
}
