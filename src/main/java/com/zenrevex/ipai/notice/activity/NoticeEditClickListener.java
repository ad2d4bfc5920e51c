/*
 * Opens the notice release screen in modify mode for the notice shown on the detail screen,
 * passing that notice's detail bean along in the extras bundle.
 */
package com.zenrevex.ipai.notice.activity;

import android.os.Bundle;
import android.view.View;

import com.zenrevex.ipai.notice.bean.NoticeDetailBean;

class NoticeEditClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;
    final NoticeDetailBean bean;

    NoticeEditClickListener(NoticeDetailActivity activity, NoticeDetailBean noticeDetailBean) {
        this.activity = activity;
        this.bean = noticeDetailBean;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "modify");
        // putSerializable needs NoticeDetailBean to be Serializable; the release screen reads the
        // notice back under the "detail_bean" key, and 901 marks this launch's result.
        bundle.putSerializable("detail_bean", bean);
        activity.openActivityForResult(NoticeReleaseActivity.class, bundle, 901);
    }
}
