/*
 * Turns notice-detail and offer-list responses into the beans the notice screens display,
 * alongside two builders of fixed sample data. Each to... method reads the response payload,
 * reformats its time fields with DateUtil.convertDate, and copies the other fields across one by
 * one. toDetailBean returns null for a missing response or payload, while toOfferBeans returns an
 * empty list. Callers must therefore handle the two missing-data cases differently.
 */
package com.zenrevex.ipai.notice.mapper;

import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.meta.bean.AnnunciateItem;
import com.zenrevex.ipai.meta.bean.AnnunciationDetail;
import com.zenrevex.ipai.meta.response.AnnunciateItemResp;
import com.zenrevex.ipai.meta.response.GetNoticeDetailResp;
import com.zenrevex.ipai.notice.bean.NoticeDetailBean;
import com.zenrevex.ipai.notice.bean.NoticeDetailOfferBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailMapper {

    /**
     * Fixed placeholder notice with hard-coded text, dates and counts; it reads nothing from any
     * response.
     */
    public static NoticeDetailBean sampleDetail() {
        NoticeDetailBean bean = new NoticeDetailBean();

        bean.setId(0);
        bean.setContent("是的发生第三方士大夫发士大夫");
        bean.setCreateTime("20160107");
        bean.setEndTime("20160109");
        bean.setStartTime("20160108");
        bean.setFreeTeamCount(8);
        bean.setLocation("广州");
        bean.setLocationId(5);
        bean.setOfferAvg(800.f);
        bean.setOfferCount(6);
        bean.setTitle("山东龙口");
        return bean;
    }

    public static NoticeDetailBean toDetailBean(GetNoticeDetailResp resp) {
        // Returns null rather than an empty bean, so callers must check the result before using
        // it.
        if (null == resp || null == resp.getPayload()) return null;

        AnnunciationDetail detail = resp.getPayload();
        NoticeDetailBean bean = new NoticeDetailBean();

        bean.setId(detail.getId());
        bean.setContent(detail.getContent());
        // Start and end times are cut to yyyy-MM-dd; createTime is not copied here, so it is left
        // unset on the bean.
        bean.setEndTime(DateUtil.convertDate(detail.getEndTime(), "yyyy-MM-dd"));
        bean.setStartTime(DateUtil.convertDate(detail.getStartTime(), "yyyy-MM-dd"));
        bean.setFreeTeamCount(detail.getFreeTeamCount());
        bean.setLocation(detail.getLocation());
        bean.setOfferAvg(detail.getOfferAvg());
        bean.setOfferCount(detail.getOfferCount());
        bean.setTitle(detail.getTitle());
        bean.setState(detail.getState());
        // The user is optional in the payload; without it userId is simply left unset instead of
        // failing.
        if (detail.getUser() != null)
        bean.setUserId(detail.getUser().getId());

        return bean;
    }


    /**
     * Builds five placeholder offers with ids 0 to 4 and offers 1528 to 1532, each with an empty
     * head URL.
     */
    public static List<NoticeDetailOfferBean> sampleOffers() {
        List<NoticeDetailOfferBean> beans = new ArrayList<NoticeDetailOfferBean>();

        NoticeDetailOfferBean bean = null;
        for (int i = 0; i < 5; i++) {
            bean = new NoticeDetailOfferBean();
            bean.setCreateTime("20160108 18: 30");
            bean.setHeadUrl("");
            bean.setId(i);
            bean.setOffer(1528.f + i);
            bean.setContent("斯蒂芬快捷收代理费");
            bean.setTeamName("和玉团队");
            beans.add(bean);
        }
        return beans;
    }

    public static List<NoticeDetailOfferBean> toOfferBeans(AnnunciateItemResp resp) {
        // The list is created first so every early exit still hands back a non-null, empty list.
        List<NoticeDetailOfferBean> beans = new ArrayList<>();
        if (null == resp || null == resp.getPayload() || null == resp.getPayload().getContent() ||
                resp.getPayload().getContent().isEmpty()) return beans;

        NoticeDetailOfferBean bean;
        for (AnnunciateItem detail : resp.getPayload().getContent()) {
            bean = new NoticeDetailOfferBean();
            // Offer times keep hours and minutes (yyyy-MM-dd HH:mm), unlike the date-only fields
            // of the detail bean.
            bean.setCreateTime(DateUtil.convertDate(detail.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Head URL, offer amount and team name come only from the team snapshot; without one,
            // those stay unset while the rest of the offer is still mapped.
            if (detail.getTeamSnapshot() != null) {
                bean.setHeadUrl(detail.getTeamSnapshot().getHeadUrl());
                bean.setOffer(detail.getTeamSnapshot().getOffer());
                bean.setTeamName(detail.getTeamSnapshot().getName());
            }
            bean.setUserId(detail.getUserIds());

            bean.setId(detail.getId());
            bean.setContent(detail.getOfferContent());
            bean.setIsSuccess(detail.getSuccess() );
            beans.add(bean);
        }
        return beans;
    }

}
