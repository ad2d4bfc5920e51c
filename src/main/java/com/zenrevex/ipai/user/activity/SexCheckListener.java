/*
 * Makes three independent checkable buttons act as one single-choice sex selector. When a button
 * becomes checked, the listener resets all three label colours and unchecks the other two. It then
 * highlights the chosen one, stores its label text as the pending value, and passes the English
 * form from ProfileUtil.toEnglishGender to the activity's returnSex.
 */
package com.zenrevex.ipai.user.activity;

import android.widget.CompoundButton;

import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.userapp.R;

class SexCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
    final SelecteSexActivity activity;
    SexCheckListener(SelecteSexActivity selecteSexActivity) {
        this.activity = selecteSexActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons below fires this listener again with isChecked false, and
        // this guard ignores those calls so they cannot recurse. For example, tapping woman while
        // man is checked runs the body once and sets man to false, which lands here and does
        // nothing.
        if (isChecked) {
            activity.manRadio.setTextColor(activity.getResources().getColor(R.color.lable_text_color));
            activity.womanRadio.setTextColor(activity.getResources().getColor(R.color.lable_text_color));
            activity.secrecyRadio.setTextColor(activity.getResources().getColor(R.color.lable_text_color));
            activity.manRadio.setChecked(activity.manRadio == buttonView);
            activity.womanRadio.setChecked(activity.womanRadio == buttonView);
            activity.secrecyRadio.setChecked(activity.secrecyRadio == buttonView);
            // Exactly one button is checked by this point, because only buttonView was set to
            // true.
            if (activity.manRadio.isChecked()) {
                activity.pendingSex = activity.manRadio.getText().toString();
                activity.manRadio.setTextColor(activity.getResources().getColor(R.color.content_text_color));
            } else if (activity.womanRadio.isChecked()) {
                activity.pendingSex = activity.womanRadio.getText().toString();
                activity.womanRadio.setTextColor(activity.getResources().getColor(R.color.content_text_color));
            } else if (activity.secrecyRadio.isChecked()) {
                activity.pendingSex = activity.secrecyRadio.getText().toString();
                activity.secrecyRadio.setTextColor(activity.getResources().getColor(R.color.content_text_color));
            }
            activity.returnSex(ProfileUtil.toEnglishGender(activity.pendingSex));
        }

    }
}
