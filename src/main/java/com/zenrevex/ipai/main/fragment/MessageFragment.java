/*
 * Shows the message tab: it supplies main_message_frag_layout and calls showNextChild once its
 * views are initialised.
 */
package com.zenrevex.ipai.main.fragment;

import com.braledex.base.common.base.BaseFragment;
import com.zenrevex.userapp.R;

public class MessageFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.main_message_frag_layout;
    }

    @Override
    public void initViews() {
        showNextChild();
    }
}
