/*
 * Returns one page of ParterChild beans; unlike payloads that extend BasePageResp, ParterChildList
 * declares its own last and number fields.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.ParterChild;

import java.util.List;

/**
 * 分组下的摄影师（分页）
 */
public class GetParterChildListResp extends ResponseBase {

    private ParterChildList payload;

    public ParterChildList getPayload() {
        return payload;
    }

    public static class ParterChildList {
        /**
         * false and 0 are also the values when the response leaves these fields out.
         */
        private boolean last;
        private int number;
        private List<ParterChild> content;

        public boolean isLast() {
            return last;
        }

        public int getNumber() {
            return number;
        }

        public List<ParterChild> getContent() {
            return content;
        }
    }
}
