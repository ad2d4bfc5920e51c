/*
 * Handles the save button of an edit screen: it returns the typed text to the caller, or shows a
 * toast when the field is empty or unchanged.
 */
package com.zenrevex.ipai.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braledex.base.common.utils.StringUtils;

class SaveInfoClickListener implements android.view.View.OnClickListener {
    final UsersEditInfoActivity activity;
    SaveInfoClickListener(UsersEditInfoActivity usersEditInfoActivity) {
        this.activity = usersEditInfoActivity;
    }

    @Override
    public void onClick(View view) {
        String value = activity.inputField.getText().toString();
        // The text is not trimmed, so input made only of spaces counts as a value and is returned.
        if (StringUtils.isNotEmpty(value)) {// 输入框里有值才进行修改
            if (value.equals(activity.initialValue)) {
                activity.showToast("请修改后再保存");
            } else {
                // The caller reads the new value from the result intent under the key "str_value".
                Intent intent = new Intent();
                intent.putExtra("str_value", value);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.defaultFinish();
            }
        } else {
            activity.showToast("");
        }
    }
}
