/*
 * Response whose payload lists search options in three groups, left, center and right, each a list
 * of key and value pairs. Going by the documented shape, key holds display text and value an
 * upper-case code such as REGION, WEEK_DETAIL or MAX. Condition and KeyBean are static nested
 * classes, so either can be created without an outer instance.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

public class AnnunciationSearchParamsResp extends ResponseBase {


    /**
     * left : [{"key":"大区域","value":"REGION"},{"key":"状态","value":"STATE"},{"key":"类型","value":"TYPE"}]
     * center : [{"key":"本周","value":"WEEK"},{"key":"下周","value":"NEXT_WEEK"},{"key":"长期","value":"LONG"},{"key":"特定周","value":"WEEK_DETAIL"},{"key":"特定日期","value":"DATE_DETAIL"}]
     * right : [{"key":"预算上","value":"MAX"},{"key":"预算下","value":"MIN"}]
     */

    private Condition payload;

    public Condition getPayload() {
        return payload;
    }

    public void setPayload(Condition payload) {
        this.payload = payload;
    }

    /**
     * Holder for the three option groups; any group not present in the data stays null rather than
     * becoming an empty list.
     */
    public static class Condition {
        /**
         * key : 大区域
         * value : REGION
         */
        private List<KeyBean> left;
        /**
         * key : 本周
         * value : WEEK
         */
        private List<KeyBean> center;
        /**
         * key : 预算上
         * value : MAX
         */
        private List<KeyBean> right;

        public List<KeyBean> getLeft() {
            return left;
        }

        public void setLeft(List<KeyBean> left) {
            this.left = left;
        }

        public List<KeyBean> getCenter() {
            return center;
        }

        public void setCenter(List<KeyBean> center) {
            this.center = center;
        }

        public List<KeyBean> getRight() {
            return right;
        }

        public void setRight(List<KeyBean> right) {
            this.right = right;
        }

        /**
         * One option: key holds the text and value holds the code, both plain strings with no
         * checks.
         */
        public static class KeyBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
