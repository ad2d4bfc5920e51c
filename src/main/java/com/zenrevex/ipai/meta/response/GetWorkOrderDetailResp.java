/*
 * Describes one photography order in Payload: identity and state, a start time and day count,
 * prices, a refund code, invoice and gown text, string lists, and Guest and Member entries.
 * Primitive fields read 0 or false when absent, while id and fraction are boxed and can be null.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 摄影订单详情
 */
public class GetWorkOrderDetailResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        /**
         * Integer rather than int, so null marks a missing id; unboxing it into an int throws
         * NullPointerException.
         */
        private Integer id;
        private String title;
        private String number;
        private String headUrl;
        private String realName;
        private long createTime;
        private Float fraction;
        private String state;
        /** 开始拍摄的时间(毫秒) */
        private long photographyTime;
        /**
         * Combining days with photographyTime needs long arithmetic: days * 86400000 overflows int
         * from 25 days on, since 25 * 86400000 = 2160000000.
         */
        private int days;
        private String location;
        /**
         * Primitive floats; no remaining amount is stored, so a difference such as 5000f - 1500f =
         * 3500f is computed by whoever needs it.
         */
        private float totalPrice;
        private float imprestPrice;
        /** 当前用户是否为团队队长 */
        private boolean captian;
        /**
         * An int code; GetTeamServerContentResp documents 1 to 4, and a missing value reads as 0.
         */
        private int refundPolicy;
        private String invoiceTitle;
        /**
         * A single string, not the id and price entries of GetReadyOrderResp.
         */
        private String weddingGown;
        /**
         * addContent, scenics and offerContent are bare strings with no ids or prices, not
         * ScenicsEntity objects.
         */
        private List<String> addContent;
        private List<Guest> guests;
        private List<String> scenics;
        private List<String> offerContent;
        /**
         * Null rather than empty when absent, as with every list here.
         */
        private List<Member> members;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRealName() {
            return realName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Float getFraction() {
            return fraction;
        }

        public String getState() {
            return state;
        }

        public long getPhotographyTime() {
            return photographyTime;
        }

        public int getDays() {
            return days;
        }

        public String getLocation() {
            return location;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public float getImprestPrice() {
            return imprestPrice;
        }

        public boolean isCaptian() {
            return captian;
        }

        public int getRefundPolicy() {
            return refundPolicy;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getWeddingGown() {
            return weddingGown;
        }

        public List<String> getAddContent() {
            return addContent;
        }

        public List<Guest> getGuests() {
            return guests;
        }

        public List<String> getScenics() {
            return scenics;
        }

        public List<String> getOfferContent() {
            return offerContent;
        }

        public List<Member> getMembers() {
            return members;
        }

        /**
         * All Guest fields are strings, including mobile and gender, so this class enforces no
         * format.
         */
        public static class Guest {
            private String name;
            private String mobile;
            private String gender;
            private String address;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getGender() {
                return gender;
            }

            public String getAddress() {
                return address;
            }
        }

        /** 团队成员：职务、姓名和报价 */
        public static class Member {
            private String job;
            private String name;
            /**
             * A String here, unlike the float offer in GetTeamListResp, so it must be parsed
             * before any arithmetic.
             */
            private String offer;

            public String getJob() {
                return job;
            }

            public String getName() {
                return name;
            }

            public String getOffer() {
                return offer;
            }
        }
    }
}
