/*
 * Edits a single text value whose kind comes from the "users_modify_type" extra, with "str_value"
 * as the starting text. The type picks the title, hint and input filters. A text watcher and a
 * save handler on the title bar's right text are attached, and updateSaveButton colours that text
 * to show whether the value has changed.
 */
package com.zenrevex.ipai.user.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.utils.TextInputFilter;
import com.zenrevex.userapp.R;

/**
 * 修改信息
 */
public class UsersEditInfoActivity extends BaseActivity {
    private TitleBarHelper titleBar;
    EditText inputField;

    private int modifyType = 0;

    String initialValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_info_activity);
        getSupportActionBar().hide();
        modifyType = getIntent().getIntExtra("users_modify_type", 0);
        initialValue = getIntent().getStringExtra("str_value");
        initTitleBar();
        initInput();
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(0);
        titleBar.setTitle(titleForType(modifyType));
        titleBar.getRightTextView().setText("保存");
        // Starts in the label colour, the same colour updateSaveButton uses for empty or unchanged
        // text.
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
        titleBar.setRightClickListener(new SaveInfoClickListener(this));
    }

    private String titleForType(int modifyType) {
        String title = "";
        switch (modifyType) {
            case 0:
                title = "";
                break;
            case 1:
                title = "";
                break;
        }

        return title;
    }

    private void initInput() {
        inputField = (EditText) findViewById(R.id.et_text);
        // Type 0 allows at most 10 characters after TextInputFilter, and type 1 keeps
        // TextInputFilter with no length cap. Any other type gets no filter at all.
        if (modifyType == 0) {
            inputField.setHint("");
            inputField.setFilters(new InputFilter[]{new TextInputFilter(), new InputFilter.LengthFilter(10)});
        } else if (modifyType == 1) {
            inputField.setHint("请输入个性签名");
            inputField.setFilters(new InputFilter[]{new TextInputFilter()});
        } else {
            inputField.setHint("");
        }
        if (StringUtils.isNotEmpty(initialValue)) {
            inputField.setText(initialValue);
        }

        // Added after setText, so filling in the starting value does not trigger the watcher.
        inputField.addTextChangedListener(new InputWatcher(this));
    }

    void updateSaveButton(String s) {
        // Example: with starting value "abc", typing "abc" or clearing the field keeps the label
        // colour, while "abcd" switches to the content colour. If no "str_value" extra was sent,
        // initialValue is null and any non-empty text counts as changed.
        if (StringUtils.isNotEmpty(s) && !s.equals(initialValue)) {
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.content_text_color));
        } else {
            titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
        }
    }
}
