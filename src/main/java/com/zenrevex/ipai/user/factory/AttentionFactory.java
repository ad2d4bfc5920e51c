/*
 * Builds lists of Attention display items, either as fixed placeholder rows or from a
 * product-interest API response. toAttentions walks the response's interest list and creates one
 * Attention per interest. It copies the product's fields and, when present, the product owner's
 * fields onto that Attention. The owner's job code is translated through UserInfo2's "WorkingRole"
 * dictionary, and the creation timestamp through DateUtil into a descriptive time string. Both
 * methods are static and return a new list.
 */
package com.zenrevex.ipai.user.factory;

import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.response.GetProductUserInterestResp;
import com.zenrevex.ipai.user.bean.Attention;

import java.util.ArrayList;
import java.util.List;

public class AttentionFactory {


    /**
     * Produces five fixed entries with ids 0 to 4, each using its index as its time text, so entry
     * 3 gets time "3".
     */
    public static List<Attention> sampleAttentions(){
        List<Attention> attentions = new ArrayList<Attention>();

        for (int i = 0; i < 5; i++) {
            Attention attention = new Attention();
            attention.setId(i);
            attention.setName("");
            attention.setRole("");
            attention.setContent("三亚  校园的春天");
            attention.setTime(i + "");
            attentions.add(attention);
        }

        return attentions;
    }

    public static List<Attention> toAttentions(GetProductUserInterestResp resp) {
        List<Attention> attentions = new ArrayList<Attention>();

        // Any null link in the response chain or an empty interest list returns the empty list
        // rather than null.
        if (resp != null && resp.getPayload() != null&& resp.getPayload().getContent() != null && !resp.getPayload().getContent().isEmpty()) {
            for (GetProductUserInterestResp.Payload.Interest interest : resp.getPayload().getContent()) {
                Attention attention = new Attention();
                attention.setId(interest.getId());

                // An interest without a product is still added, carrying only its id.
                if (interest.getProduct() != null) {

                    attention.setProductId(interest.getProduct().getId());
                    attention.setTime(DateUtil.getDescriptionTimeFromTimestamp(interest.getCreateTime()));
                    attention.setContent(interest.getProduct().getName());
                    attention.setImageUrl(interest.getProduct().getCoverUrl());
                    attention.setLocation(interest.getProduct().getLocation());
                    // Owner fields (user id, name, role, head image) are filled only when the
                    // product has a user; otherwise they stay unset.
                    if (interest.getProduct().getUser()  != null) {

                        attention.setUserId(interest.getProduct().getUser().getId());
                        attention.setName(interest.getProduct().getUser().getRealName());
                        String job =  UserInfo2.getDictValue("WorkingRole", interest.getProduct().getUser().getJob());
                        attention.setRole(job);
                        attention.setHeadUrl(interest.getProduct().getUser().getHeadUrl());
                    }
                }
                attentions.add(attention);
            }
        }
        return attentions;
    }
}
