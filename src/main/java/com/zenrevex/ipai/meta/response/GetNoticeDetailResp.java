package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.AnnunciationDetail;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetNoticeDetailResp extends ResponseBase {


    /**
     * id : 0
     * title : Ddsnq
     * type : SPRINGFESTIVAL_DRESS
     * fraction : 6.8
     * photographyTime : 20150504
     * city : 北京
     * artisanId : 137
     * price : 288
     * state : PUBLISHED
     * createTime : 1431067567929
     */

    private AnnunciationDetail payload;

    /**
     * In the sample, photographyTime is an eight-digit day number while createTime has 13 digits,
     * so the two are not on the same scale.
     */
    public AnnunciationDetail getPayload() {
        return payload;
    }

    public void setPayload(AnnunciationDetail payload) {
        this.payload = payload;
    }
}
