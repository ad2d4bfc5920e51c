/*
 * Returns one page of ProductChild beans, with ProductChildList declaring its own last and number
 * fields instead of extending BasePageResp.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.ProductChild;

import java.util.List;

/**
 * 分组下的作品（分页）
 */
public class GetProductChildListResp extends ResponseBase {

    private ProductChildList payload;

    public ProductChildList getPayload() {
        return payload;
    }

    public static class ProductChildList {
        /**
         * Primitive defaults mean a missing field reads as last == false and number == 0.
         */
        private boolean last;
        private int number;
        private List<ProductChild> content;

        public boolean isLast() {
            return last;
        }

        public int getNumber() {
            return number;
        }

        public List<ProductChild> getContent() {
            return content;
        }
    }
}
