/*
 * Settings screen that inflates the de_ac_setting layout. It hides the support action bar in favor
 * of a TitleBarHelper bar in style 2, whose title is left empty.
 */
package com.zenrevex.ipai.chat.activity;

import android.os.Bundle;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.zenrevex.userapp.R;

public class ConversationSettingActivity extends BaseActivity {

    private TitleBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_setting);
        //去掉ActionBar，用自带TitleBar
        getSupportActionBar().hide();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

}
