/*
 * Returns a page of Interest records; each pairs its own id and creation time with a
 * ProductChild.ProductEntity, and Payload takes its paging fields from BasePageResp.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.ProductChild;

import java.util.List;

/**
 * 我关注的作品（分页）
 */
public class GetProductUserInterestResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload extends BasePageResp {
        private List<Interest> content;

        public List<Interest> getContent() {
            return content;
        }

        /** 一条关注：关注时间和被关注的作品 */
        public static class Interest {
            /**
             * id belongs to the interest record itself; the product's own identity is inside
             * product.
             */
            private int id;
            private long createTime;
            /**
             * Null when a record arrives without a product, so check before reading through it.
             */
            private ProductChild.ProductEntity product;

            public int getId() {
                return id;
            }

            public long getCreateTime() {
                return createTime;
            }

            public ProductChild.ProductEntity getProduct() {
                return product;
            }
        }
    }
}
