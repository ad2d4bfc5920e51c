/*
 * Mutable holder that pairs an id and an order count with a nested user profile and a list of
 * products. The user holds a nested location snapshot, so reaching a location name walks
 * getUser(), then getLocationSnapshot(), then getLocationName(), and each step returns null until
 * its setter has run. The nested classes are static, so each one is built on its own and attached
 * with the setters.
 */
package com.zenrevex.ipai.meta.bean;

import java.util.List;

public class ParterChild {

    private int id;
    private UserEntity user;
    private int orderCount;
    /**
     * setProducts keeps the list reference it is given, and getProducts returns that same list, so
     * edits through either side are seen by the other. The value is null until set, while an empty
     * list means it was set with no products.
     */
    private List<ProductsEntity> products;

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setProducts(List<ProductsEntity> products) {
        this.products = products;
    }

    public int getId() {
        return id;
    }

    public UserEntity getUser() {
        return user;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public List<ProductsEntity> getProducts() {
        return products;
    }

    public static class UserEntity {

        private int id;
        private String realName;
        private String headUrl;
        /**
         * parterLv and years are kept as text exactly as given; nothing parses or range-checks
         * them.
         */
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

    /**
     * interestCount and interest are set separately, so the flag is not derived from the count: a
     * count of 3 with interest false can be stored.
     */
    public static class ProductsEntity {

        private int id;
        private String coverUrl;
        private int interestCount;
        private boolean interest;

        public int getInterestCount() {
            return interestCount;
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

        public int getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isInterest() {
            return interest;
        }

        public void setInterest(boolean interest) {
            this.interest = interest;
        }
    }
}
