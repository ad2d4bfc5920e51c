/*
 * Returns one page of bean.ProductItem entries, with ProductList carrying its own last and number
 * instead of extending BasePageResp.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.ProductItem;

import java.util.List;

/**
 * 首页推荐作品（分页）
 */
public class GetProductListResp extends ResponseBase {

    private ProductList payload;

    public ProductList getPayload() {
        return payload;
    }

    public static class ProductList {
        private boolean last;
        private int number;
        /**
         * This is the shared bean ProductItem, not the class nested in GetProductItemResp.
         */
        private List<ProductItem> content;

        public boolean isLast() {
            return last;
        }

        public int getNumber() {
            return number;
        }

        public List<ProductItem> getContent() {
            return content;
        }
    }
}
