/*
 * Wraps one page of Annunciation beans: paging fields come from BasePageResp and the items from
 * content.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Annunciation;

import java.util.List;

/**
 * 我的拍摄需求（分页）
 */
public class GetNoticeListResp extends ResponseBase {

    private NoticeList payload;

    public NoticeList getPayload() {
        return payload;
    }

    public static class NoticeList extends BasePageResp {
        /**
         * Null, not empty, when nothing fills it.
         */
        private List<Annunciation> content;

        public List<Annunciation> getContent() {
            return content;
        }
    }
}
