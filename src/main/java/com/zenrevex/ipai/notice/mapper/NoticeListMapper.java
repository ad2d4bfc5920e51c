/*
 * Converts a notice-list response into row beans for the notice list, and also builds a fixed
 * five-item sample list. Each row gets a summary line made from the offer count and average, plus
 * a formatted creation time. Its state label is looked up in the AnnunciateState dictionary. A
 * missing or empty response gives an empty list, never null.
 */
package com.zenrevex.ipai.notice.mapper;

import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.bean.Annunciation;
import com.zenrevex.ipai.meta.response.GetNoticeListResp;
import com.zenrevex.ipai.notice.bean.NoticeListBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListMapper {

    public static List<NoticeListBean> sampleList() {

        List<NoticeListBean> beans = new ArrayList<NoticeListBean>();
        NoticeListBean bean = null;
        for (int i = 0; i < 5; i++) {
            bean = new NoticeListBean();
            bean.setId(i);
            bean.setTitle("我的通告" + i);
            bean.setContent("报价团队，均价5000");
            bean.setOfferNum(5);
            bean.setCreateTime("2016-06-09");
            beans.add(bean);
        }
        return beans;
    }

    public static List<NoticeListBean> toListBeans(GetNoticeListResp resp) {
        List<NoticeListBean> beans = new ArrayList<>();
        // A missing response, payload or content list, or an empty content list, all yield the
        // same empty list.
        if (null == resp || null == resp.getPayload() || null == resp.getPayload().getContent() ||
                resp.getPayload().getContent().isEmpty()) return beans;

        NoticeListBean bean;
        for (Annunciation detail : resp.getPayload().getContent()) {
            bean = new NoticeListBean();
            bean.setId(detail.getId());
            bean.setTitle(detail.getTitle());
            // For an offer count of 3 the text reads "3个报价，平均", then the average as string
            // concatenation renders its type, then "元".
            bean.setContent(detail.getOfferCount() + "个报价，" + "平均" + detail.getOfferAvg() + "元");
            // offerNum takes the count of new offers, not the total offer count used in the
            // summary line.
            bean.setOfferNum(detail.getOfferNew());
            bean.setCreateTime(DateUtil.convertDate(detail.getCreateTime(), "yyyy-MM-dd HH:mm"));
            bean.setState(detail.getState());
            // The raw state is kept in state and also used as the key for the AnnunciateState
            // dictionary lookup that gives the display label.
            bean.setStateStr(UserInfo2.getDictValue("AnnunciateState", detail.getState()));
            beans.add(bean);
        }
        return beans;
    }

}
