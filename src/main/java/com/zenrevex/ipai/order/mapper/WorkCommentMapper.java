/*
 * Converts a work-comment response into GoodsCommentBean rows: a first row for the whole team's
 * service, then one row per individual user comment. The type argument selects stored or preset
 * top grades, using the same score buckets as ShoppingCommentMapper.
 */
package com.zenrevex.ipai.order.mapper;

import com.zenrevex.ipai.meta.response.GetWorkCommentResp;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;

import java.util.ArrayList;
import java.util.List;

public class WorkCommentMapper {

    /**
     * Same bucketing as ShoppingCommentMapper.getGradeStr: [0,1), [1,2), [2,3) and [3,4) get their
     * own labels, while null, negative values, NaN and anything from 4 up keep the default.
     */
    public static String getGradeStr(Float fGrade) {
        String sGrade = "太棒了";
        if (fGrade != null) {
            if (fGrade >= 0f && fGrade < 1f) {
                sGrade = "极差";
            } else if (fGrade >= 1f && fGrade < 2f) {
                sGrade = "还好";
            } else if (fGrade >= 2f && fGrade < 3f) {
                sGrade = "一般";
            } else if (fGrade >= 3f && fGrade < 4f){
                sGrade = "很好";
            }
        }
        return sGrade;
    }

    public static List<GoodsCommentBean> toWorkComments(GetWorkCommentResp resp, String type) {
        List<GoodsCommentBean> goodsCommentBeans = new ArrayList<>();
        // The team row is added only when userComments is non-null, so a null list gives no rows
        // at all, while an empty list gives just the team row.
        if (resp != null && resp.getPayload() != null && resp.getPayload().getUserComments() != null) {

            GoodsCommentBean goodsComment = new GoodsCommentBean();
            if ("look".equals(type)) { // 查看
                goodsComment.setGrade(resp.getPayload().getFraction());
                goodsComment.setGradeStr(getGradeStr(resp.getPayload().getFraction()));
            } else if ("make".equals(type)) {
                // 最高分
                goodsComment.setGrade(5f);
                goodsComment.setGradeStr(getGradeStr(5f));
            }
            // The team row takes id, content and fraction from the payload itself and, unlike the
            // user rows, sets no icon or edit flag.
            goodsComment.setId(resp.getPayload().getId());
            goodsComment.setComment(resp.getPayload().getContent());
            goodsComment.setName("团队整体服务");
            goodsCommentBeans.add(goodsComment);

            for (int i = 0; i < resp.getPayload().getUserComments().size(); i++) {
                GetWorkCommentResp.Comment.Item it = resp.getPayload().getUserComments().get(i);
                // The variable is reused, but each pass makes a new bean, so the rows stay
                // distinct objects.
                goodsComment = new GoodsCommentBean();
                goodsComment.setComment(it.getContent());
                goodsComment.setIsEditComment(false);
                if ("look".equals(type)) { // 查看
                    goodsComment.setGrade(it.getFraction());
                    goodsComment.setGradeStr(getGradeStr(it.getFraction()));
                } else if ("make".equals(type)) {
                    // 最高分
                    goodsComment.setGrade(5f);
                    goodsComment.setGradeStr(getGradeStr(5f));
                }
                goodsComment.setName(it.getRealName());
                goodsComment.setIconUrl(it.getHeadUrl());
                goodsComment.setId(it.getId());
                goodsCommentBeans.add(goodsComment);
            }
        }
        return goodsCommentBeans;
    }

}
