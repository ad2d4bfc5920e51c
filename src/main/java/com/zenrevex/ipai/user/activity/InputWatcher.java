/*
 * Text watcher that hands the editor's full current text to UsersEditInfoActivity.updateSaveButton
 * after every change; the two earlier callbacks do nothing.
 */
package com.zenrevex.ipai.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时刷新保存按钮的颜色
 */
class InputWatcher implements TextWatcher {
    final UsersEditInfoActivity activity;

    InputWatcher(UsersEditInfoActivity usersEditInfoActivity) {
        this.activity = usersEditInfoActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the whole text, not just the changed range.
        activity.updateSaveButton(s.toString());
    }
}
