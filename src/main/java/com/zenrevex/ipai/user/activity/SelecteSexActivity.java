/*
 * Lets the user pick one of three sex options and hands the choice back to the calling screen.
 * onCreate inflates the layout, builds the title bar, looks up the three radio buttons and
 * pre-selects the value passed in the "sex" extra. Only after that does it attach one shared
 * SexCheckListener to all three buttons. returnSex packs a value into a result intent and closes
 * the screen.
 */
package com.zenrevex.ipai.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.userapp.R;

/**
 * 选择性别
 */
public class SelecteSexActivity extends BaseActivity {
    private TitleBarHelper titleBar;

    RadioButton manRadio;
    RadioButton womanRadio;
    RadioButton secrecyRadio;

    /**
     * Overwritten in onCreate by the "sex" extra; getStringExtra gives null when the caller sent
     * none.
     */
    private String sex = "Male";
    String pendingSex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_selecte_sex_activity);
        getSupportActionBar().hide();
        initTitleBar();
        findViews();
        sex = getIntent().getStringExtra("sex");
        // Runs before bindListeners, so checking a button here fires no listener.
        selectSex(sex);
        bindListeners();
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    private void findViews() {
        manRadio = (RadioButton) findViewById(R.id.rb_sex_man);
        womanRadio = (RadioButton) findViewById(R.id.rb_sex_woman);
        secrecyRadio = (RadioButton) findViewById(R.id.rb_sex_secrecy);
    }

    /**
     * Only the button matching "Male", "Female" or "Secrecy" is checked and restyled. Any other
     * value, or an empty or null one, leaves all three buttons untouched.
     */
    private void selectSex(String sex) {
        if (StringUtils.isNotEmpty(sex)) {
            if ("Male".equals(sex)) {
                manRadio.setChecked(true);
                manRadio.setTextColor(getResources().getColor(R.color.content_text_color));
                manRadio.setBackgroundResource(R.drawable.btn_stroke_gray_soled_transparent_bg);
            } else if ("Female".equals(sex)) {
                womanRadio.setChecked(true);
                womanRadio.setTextColor(getResources().getColor(R.color.content_text_color));
                womanRadio.setBackgroundResource(R.drawable.btn_stroke_gray_soled_transparent_bg);
            } else if ("Secrecy".equals(sex)) {
                secrecyRadio.setChecked(true);
                secrecyRadio.setTextColor(getResources().getColor(R.color.content_text_color));
                secrecyRadio.setBackgroundResource(R.drawable.btn_stroke_gray_soled_transparent_bg);
            }
        }
    }

    private void bindListeners() {
        SexCheckListener sexCheckListener = new SexCheckListener(this);
        manRadio.setOnCheckedChangeListener(sexCheckListener);
        womanRadio.setOnCheckedChangeListener(sexCheckListener);
        secrecyRadio.setOnCheckedChangeListener(sexCheckListener);
    }

    /**
     * Package-private so other classes in this package can call it. It sends the value back under
     * the "sex" extra with result code 116 rather than RESULT_OK, so the caller's onActivityResult
     * must test for 116.
     */
    final void returnSex(String sex) {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        setResult(116, intent);
        defaultFinish();
    }

}
