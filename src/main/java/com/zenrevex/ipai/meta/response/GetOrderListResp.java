/*
 * Response for a paged order list: OrderList extends BasePageResp and adds content, a list of
 * orders. Each OrderContent has an id, title, state, photography time, fraction, type and total
 * price, plus members and items. Each member has a head URL and a user holding only an id, and
 * each item has an id and a snapshot holding a small image URL. All nested classes are static and
 * only get and set; nothing is derived or checked.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetOrderListResp extends ResponseBase {

    /**
     * totalCount : 1
     * content : [{"id":52,"title":"秋高气爽去巴厘岛","state":"PAID","photographyTime":20160930,"fraction":6,"type":"custom","totalPrice":800,"members":[{"headUrl":"","nickname":"","user":{"id":139}}],"items":[{"id":6,"snapshot":{"smallImgUrl":""}}]}]
     * pageNo : 1
     * pageSize : 20
     */

    private OrderList payload;

    public OrderList getPayload() {
        return payload;
    }

    public void setPayload(OrderList payload) {
        this.payload = payload;
    }

    /**
     * Only content is declared here; the list stays null when absent and is returned by reference.
     */
    public static class OrderList extends BasePageResp {
        private List<OrderContent> content;

        public List<OrderContent> getContent() {
            return content;
        }

        public void setContent(List<OrderContent> content) {
            this.content = content;
        }

        /**
         * One order in the list; its getters and setters are interleaved, but each touches only
         * its own field.
         */
        public static class OrderContent {
            /**
             * id : 52
             * title : 秋高气爽去巴厘岛
             * state : PAID
             * photographyTime : 20160930
             * fraction : 6.0
             * type : custom
             * totalPrice : 800
             * members : [{"headUrl":"","nickname":"","user":{"id":139}}]
             * items : [{"id":6,"snapshot":{"smallImgUrl":""}}]
             */

            private int id;
            private String title;
            private String state;
            /**
             * Held as a plain long, with no parsing or conversion in this class.
             */
            private long photographyTime;
            /**
             * Boxed Float, unlike totalPrice, so a missing fraction stays null; a caller unboxing
             * it to float must check for null first, or a NullPointerException is thrown.
             */
            private Float fraction;
            private int type;
            /**
             * Primitive float: an absent total reads as 0.0, and whole amounts like 800 are exact
             * while most decimals are approximate.
             */
            private float totalPrice;
            /**
             * Both lists are stored by reference and may be null, so an order with no members or
             * items may carry either null or an empty list.
             */
            private List<MembersEntity> members;
            private List<ShopEntity> items;

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPhotographyTime(long photographyTime) {
                this.photographyTime = photographyTime;
            }

            public void setState(String state) {
                this.state = state;
            }

            public float getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(float totalPrice) {
                this.totalPrice = totalPrice;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setMembers(List<MembersEntity> members) {
                this.members = members;
            }

            public int getId() {
                return id;
            }

            public Float getFraction() {
                return fraction;
            }

            public void setFraction(Float fraction) {
                this.fraction = fraction;
            }

            public String getTitle() {
                return title;
            }

            public long getPhotographyTime() {
                return photographyTime;
            }

            public List<ShopEntity> getItems() {
                return items;
            }

            public void setItems(List<ShopEntity> items) {
                this.items = items;
            }

            public String getState() {
                return state;
            }

            public int getType() {
                return type;
            }

            public List<MembersEntity> getMembers() {
                return members;
            }

            /**
             * A member: a head URL string and a user object holding only an id.
             */
            public static class MembersEntity {
                /**
                 * nickname :
                 * user : {"id":139}
                 */

                private String headUrl;
                /**
                 * Nested object rather than a bare id, so reading a member's id takes
                 * getUser().getId() and fails on a null user.
                 */
                private UserEntity user;

                public void setHeadUrl(String headUrl) {
                    this.headUrl = headUrl;
                }

                public void setUser(UserEntity user) {
                    this.user = user;
                }

                public String getHeadUrl() {
                    return headUrl;
                }

                public UserEntity getUser() {
                    return user;
                }

                /**
                 * Only the id is kept; it is a primitive int, so it reads as 0 when absent.
                 */
                public static class UserEntity {
                    /**
                     * id : 139
                     */

                    private int id;

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getId() {
                        return id;
                    }
                }
            }

            /**
             * An item of the order: its id and a snapshot whose only field is a small image URL;
             * getSnapshot returns null when none was set, so reading the URL needs a null check.
             */
            public static class ShopEntity {
                /**
                 * id : 6
                 */

                private int id;
                private SnapshotEntity snapshot;

                public void setId(int id) {
                    this.id = id;
                }

                public void setSnapshot(SnapshotEntity snapshot) {
                    this.snapshot = snapshot;
                }

                public int getId() {
                    return id;
                }

                public SnapshotEntity getSnapshot() {
                    return snapshot;
                }

                public static class SnapshotEntity {

                    private String smallImgUrl;

                    public void setSmallImgUrl(String smallImgUrl) {
                        this.smallImgUrl = smallImgUrl;
                    }

                    public String getSmallImgUrl() {
                        return smallImgUrl;
                    }
                }
            }
        }
    }
}
