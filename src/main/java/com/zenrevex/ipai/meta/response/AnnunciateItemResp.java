/*
 * Wraps a page of AnnunciateItem entries; the payload adds the content list to the page number and
 * last flag from BasePageResp.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.AnnunciateItem;

import java.util.List;

/**
 * 拍摄需求的团队报价（分页）
 */
public class AnnunciateItemResp extends ResponseBase {

    private ItemList payload;

    public ItemList getPayload() {
        return payload;
    }

    public static class ItemList extends BasePageResp {
        private List<AnnunciateItem> content;

        public List<AnnunciateItem> getContent() {
            return content;
        }
    }
}
