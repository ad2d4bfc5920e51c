// Stands in for the base layer's missing DatePickDialog: a dialog with a DatePicker and an OK button.
package com.braledex.base.common.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    /**
     * Told when OK is pressed: result is the picked date and cancelResult the date the dialog
     * opened with (both "yyyy-MM-dd"). The dialog stays open; the callback dismisses it.
     */
    public abstract class Callback {
        public abstract void onCancel(Dialog dialog, String result, String cancelResult);
    }

    private final DatePicker datePicker;
    private final String initialDate;
    private Callback callback;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        root.addView(datePicker);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel(DatePickDialog.this, getDate("yyyy-MM-dd"), initialDate);
                }
            }
        });
        root.addView(ok);
        setContentView(root);
        initialDate = getDate("yyyy-MM-dd");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The picked date in the given SimpleDateFormat pattern. */
    public String getDate(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
