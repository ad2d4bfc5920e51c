/*
 * Mutable holder for one entry linked to a product. It keeps its own id, an interest flag and an
 * order count, plus a nested ProductEntity with cover, location, name, interest count and an
 * owning user profile. That user holds a location snapshot, giving the chain getProduct(),
 * getUser(), getLocationSnapshot(), getLocationName(), and each link is null until set. All nested
 * classes are static, so they are built separately and wired together with the setters.
 */
package com.zenrevex.ipai.meta.bean;

public class ProductChild {
    private ProductEntity product;

    private int id;
    /**
     * This flag and the product's interestCount sit on different objects and are set apart, so
     * neither one updates the other.
     */
    private boolean interest;
    private int orderCount;

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public int getId() {
        return id;
    }

    /**
     * This boolean accessor is named with get, while ParterChild.ProductsEntity uses isInterest
     * for the same kind of field, so code moving between the two types must change the call.
     */
    public boolean getInterest() {
        return interest;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public static class ProductEntity {
        private UserEntity user;

        private int id;
        private String coverUrl;
        /**
         * A plain String on the product, separate from the user's LocationSnapshotEntity name, so
         * the two values can differ.
         */
        private String location;
        private String name;
        private int interestCount;

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setInterestCount(int interestCount) {
            this.interestCount = interestCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserEntity getUser() {
            return user;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }


        /**
         * Has the same fields as ParterChild.UserEntity but is a distinct type, so one cannot be
         * assigned to the other; moving data between them needs a field-by-field copy.
         */
        public static class UserEntity {

            private int id;
            private String realName;
            private String headUrl;
            private String parterLv;
            private String years;
            private String job;
            private LocationSnapshotEntity locationSnapshot;

            public void setId(int id) {
                this.id = id;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public void setParterLv(String parterLv) {
                this.parterLv = parterLv;
            }

            public void setYears(String years) {
                this.years = years;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public void setLocationSnapshot(LocationSnapshotEntity locationSnapshot) {
                this.locationSnapshot = locationSnapshot;
            }

            public int getId() {
                return id;
            }

            public String getRealName() {
                return realName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getParterLv() {
                return parterLv;
            }

            public String getYears() {
                return years;
            }

            public String getJob() {
                return job;
            }

            public LocationSnapshotEntity getLocationSnapshot() {
                return locationSnapshot;
            }

            /**
             * Holds only a name, which is null until set; nothing here builds it from the
             * product's location field.
             */
            public static class LocationSnapshotEntity {

                private String locationName;

                public void setLocationName(String locationName) {
                    this.locationName = locationName;
                }

                public String getLocationName() {
                    return locationName;
                }
            }
        }
    }
}
