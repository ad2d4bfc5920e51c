/*
 * Shows four cancellation-policy choices and marks the one the caller passed in. onCreate reads
 * the "policyId" extra before findViews, because findViews uses it to check the matching radio
 * button and colour the labels. Ids 1 to 4 map to flexible, relaxed, medium and strict in that
 * order. Each highlight method paints its own label in the content colour and the other three in
 * the label colour, so one label stands out. This class attaches no listener to the buttons.
 */
package com.zenrevex.ipai.user.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.zenrevex.userapp.R;

/**
 * 退订策略
 */
public class UnsubscribePolicyActivity extends BaseActivity {
    private TitleBarHelper titleBar;

    private RadioGroup policyGroup;
    private RadioButton flexibleRadio;
    private RadioButton relaxedRadio;
    private RadioButton mediumRadio;
    private RadioButton strictRadio;

    private TextView flexibleText;
    private TextView relaxedText;
    private TextView mediumText;
    private TextView strictText;

    /**
     * Defaults to 1, the flexible policy, both here and as the fallback when the intent has no
     * "policyId" extra.
     */
    private int policyId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_unsubscribe_policy_activity);
        getSupportActionBar().hide();
        initTitleBar();
        policyId = getIntent().getIntExtra("policyId",1);
        findViews();
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    private void findViews() {
        // The views must be looked up after setContentView in onCreate, or findViewById finds
        // nothing to return.
        policyGroup = (RadioGroup) findViewById(R.id.radioGroup);
        flexibleRadio = (RadioButton) findViewById(R.id.rb_flexible);
        relaxedRadio = (RadioButton) findViewById(R.id.rb_relaxed);
        mediumRadio = (RadioButton) findViewById(R.id.rb_medium);
        strictRadio = (RadioButton) findViewById(R.id.rb_strict);

        flexibleText = (TextView) findViewById(R.id.tv_flexible);
        relaxedText = (TextView) findViewById(R.id.tv_relaxed);
        mediumText = (TextView) findViewById(R.id.tv_medium);
        strictText = (TextView) findViewById(R.id.tv_strict);

        // Any id outside 1 to 4 matches no case, leaving every button unchecked and every label in
        // its layout colour.
        switch (policyId){
            case 1:
                flexibleRadio.setChecked(true);
                highlightFlexible();
                break;
            case 2:
                relaxedRadio.setChecked(true);
                highlightRelaxed();
                break;
            case 3:
                mediumRadio.setChecked(true);
                highlightMedium();
                break;
            case 4:
                strictRadio.setChecked(true);
                highlightStrict();
                break;
        }
    }

    /**
     * Sets all four labels every time rather than only the chosen one, so the result does not
     * depend on which label was highlighted before. The other three highlight methods follow the
     * same pattern, each with a different label in the content colour.
     */
    private void highlightStrict() {
        flexibleText.setTextColor(getResources().getColor(R.color.lable_text_color));
        relaxedText.setTextColor(getResources().getColor(R.color.lable_text_color));
        mediumText.setTextColor(getResources().getColor(R.color.lable_text_color));
        strictText.setTextColor(getResources().getColor(R.color.content_text_color));
    }

    private void highlightMedium() {
        flexibleText.setTextColor(getResources().getColor(R.color.lable_text_color));
        relaxedText.setTextColor(getResources().getColor(R.color.lable_text_color));
        mediumText.setTextColor(getResources().getColor(R.color.content_text_color));
        strictText.setTextColor(getResources().getColor(R.color.lable_text_color));
    }

    private void highlightRelaxed() {
        flexibleText.setTextColor(getResources().getColor(R.color.lable_text_color));
        relaxedText.setTextColor(getResources().getColor(R.color.content_text_color));
        mediumText.setTextColor(getResources().getColor(R.color.lable_text_color));
        strictText.setTextColor(getResources().getColor(R.color.lable_text_color));
    }

    private void highlightFlexible() {
        flexibleText.setTextColor(getResources().getColor(R.color.content_text_color));
        relaxedText.setTextColor(getResources().getColor(R.color.lable_text_color));
        mediumText.setTextColor(getResources().getColor(R.color.lable_text_color));
        strictText.setTextColor(getResources().getColor(R.color.lable_text_color));
    }
}
