/*
 * Returns the home page as a list of groups, each with a type string, id, name, description and
 * image URL.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 首页分组数据
 */
public class GetHomepageDataResp extends ResponseBase {

    private List<HomePage> payload;

    public List<HomePage> getPayload() {
        return payload;
    }

    /**
     * Static nested, so each group can be created without an outer response instance.
     */
    public static class HomePage {
        /** parter / push_annunciation / product / calc_price / route / scenic */
        private String type;
        private int id;
        private String name;
        private String description;
        private String imgUrl;
        /** 由type转换而来的条目类型，不来自接口 */
        private int intType;

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIntType() {
            return intType;
        }

        /**
         * setIntType is the only writer of intType, which stays 0 until a caller maps type to it.
         */
        public void setIntType(int intType) {
            this.intType = intType;
        }
    }
}
