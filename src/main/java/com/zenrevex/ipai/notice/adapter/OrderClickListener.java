/*
 * Starts an order from a chosen offer. It writes order type 3, the notice id, the offer id and the
 * offer's user id into the shared OrderSession, then opens SelecteScenicActivity with the notice
 * and offer ids in a Bundle. The session is written before navigation, and when the adapter's
 * context isn't a BaseActivity the session is still updated but no screen opens.
 */
package com.zenrevex.ipai.notice.adapter;

import android.os.Bundle;
import android.view.View;

import com.braledex.base.common.base.BaseActivity;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.notice.bean.NoticeDetailOfferBean;

class OrderClickListener implements View.OnClickListener {
    final OfferAdapter offerAdapter;
    /**
     * The offer is captured when the row is bound, whereas the notice id is read from the adapter
     * at tap time.
     */
    final NoticeDetailOfferBean offer;
    OrderClickListener(OfferAdapter offerAdapter, NoticeDetailOfferBean offer) {
        this.offerAdapter = offerAdapter;
        this.offer = offer;
    }
    @Override
    public void onClick(View view) {
        OrderSession.getInstance().setOrderType(3);
        OrderSession.getInstance().setNoticeId(offerAdapter.getNoticeId());
        OrderSession.getInstance().setNoticeItemId(offer.getId());
        OrderSession.getInstance().setUserId(offer.getUserId());

        Bundle bundle = new Bundle();
        bundle.putInt("noticeId", offerAdapter.getNoticeId());
        bundle.putInt("noticeItemId", offer.getId());
        if (offerAdapter.context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) offerAdapter.context;
            activity.openActivity(SelecteScenicActivity.class, bundle);
        }

    }
}
