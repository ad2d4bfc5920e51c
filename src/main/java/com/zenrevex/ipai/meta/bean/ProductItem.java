/*
 * Holds one recommended product from the home-page list, with the work's fields at the top level
 * and its author in the nested UserEntity. Every field is exposed through a getter only.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 推荐作品（首页产品列表的一项）
 */
public class ProductItem {
    private int id;
    private String coverUrl;
    private String name;
    /**
     * interest is a boolean, read through isInterest.
     */
    private boolean interest;
    private int interestCount;
    private String location;
    private int orderCount;
    private UserEntity user;

    public int getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isInterest() {
        return interest;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public String getLocation() {
        return location;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Static nested, so it can be created without a ProductItem instance. It holds the author's
     * id, job, real name, avatar URL and years, each behind a getter only.
     */
    public static class UserEntity {
        private int id;
        private String job;
        private String realName;
        private String headUrl;
        private String years;

        public int getId() {
            return id;
        }

        public String getJob() {
            return job;
        }

        public String getRealName() {
            return realName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getYears() {
            return years;
        }
    }
}
