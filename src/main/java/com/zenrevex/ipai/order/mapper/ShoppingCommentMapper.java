/*
 * Converts shopping-comment responses into GoodsCommentBean rows, one per commented item, each
 * carrying a numeric grade and a text label from getGradeStr. The type argument decides whether
 * the grade shown is the stored one or a preset top score.
 */
package com.zenrevex.ipai.order.mapper;

import com.zenrevex.ipai.meta.response.GetShoppingCommentResp;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCommentMapper {

    /**
     * Buckets a score into four labels by whole-number ranges [0,1), [1,2), [2,3) and [3,4); null,
     * negative, NaN or any value from 4 up keeps the default label, e.g. 3.5 gives the fourth
     * label and 5 the default.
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

    public static List<GoodsCommentBean> toGoodsComments(GetShoppingCommentResp resp, String type) {
        List<GoodsCommentBean> goodsCommentBeans = new ArrayList<>();
        // A missing response, payload or item list gives an empty list.
        if (resp != null && resp.getPayload() != null && resp.getPayload().getItems() != null) {
            for (int i = 0; i < resp.getPayload().getItems().size(); i++) {
                GetShoppingCommentResp.Comment.Item it = resp.getPayload().getItems().get(i);
                GoodsCommentBean goodsComment = new GoodsCommentBean();
                goodsComment.setComment(it.getContent());
                goodsComment.setIsEditComment(false);
                // look shows each item's stored fraction; make presets the top score of 5, whose
                // label is the default one; any other type leaves grade and label unset.
                if ("look".equals(type)) { // 查看
                    goodsComment.setGrade(it.getFraction());
                    goodsComment.setGradeStr(getGradeStr(it.getFraction()));
                } else if ("make".equals(type)) {
                    // 最高分
                    goodsComment.setGrade(5f);
                    goodsComment.setGradeStr(getGradeStr(5f));
                }
                goodsComment.setName(it.getName());
                goodsComment.setIconUrl(it.getSmallImgUrl());
                goodsComment.setId(it.getId());
                goodsCommentBeans.add(goodsComment);
            }
        }
        return goodsCommentBeans;
    }

    /**
     * Two identical placeholder comments with grade 4 and no id or icon.
     */
    public static List<GoodsCommentBean> sampleComments() {
        List<GoodsCommentBean> list = new ArrayList<>();
        for (int i = 0; i <2 ; i++) {
            GoodsCommentBean goodsCommentBean = new GoodsCommentBean();
            goodsCommentBean.setComment("东西不错啊！必须好评，良心商家");
            goodsCommentBean.setIsEditComment(false);
            goodsCommentBean.setGrade(4f);
            goodsCommentBean.setGradeStr("太棒了");
            goodsCommentBean.setName("吃狗肉你们立刻三闾大夫");
            list.add(goodsCommentBean);
        }
        return list;
    }

}
