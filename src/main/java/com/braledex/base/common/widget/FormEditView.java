// Stands in for the base layer's missing FormEditView: a form row of a label and an input field.
package com.braledex.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertically centred horizontal row with a label read from android:text and a single-line input
 * field.
 */
public class FormEditView extends LinearLayout {

    private EditText editText;

    public FormEditView(Context context) {
        // Null attributes leave the label empty, because labelText returns null for them.
        this(context, null);
    }

    public FormEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        // The label lookup is shared with FormLeftLalbeRightValue, so both rows read android:text
        // in the same way.
        label.setText(FormLeftLalbeRightValue.labelText(context, attrs));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Zero width with weight 1 gives the input all the space left after the label.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setTvValueStr(String value) {
        // The value is written into the input, so the user can still edit it afterwards.
        editText.setText(value);
    }

    public String getTvValueStr() {
        // Reads the current input as plain text, without any spans.
        return editText.getText().toString();
    }
}
