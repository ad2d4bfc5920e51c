/*
 * Carries one team's details as a response payload: a TeamInfo with team-level values, a list of
 * MembersEntity rows and an optional LocationSnapshotEntity. Every accessor in the three nested
 * types only reads or assigns its field, with no validation, copying or derived values, so a
 * getter returns exactly what its setter last received. Primitive fields read as 0 or false when
 * never set, while strings, lists, the Float fields and the snapshot read as null, so callers must
 * null-check those before use.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

public class GetTeamInfoResp extends ResponseBase {
    /**
     * Null until setPayload is called, so readers must check it before reaching into the team.
     */
    private TeamInfo payload;

    public TeamInfo getPayload() {
        return payload;
    }
    public void setPayload(TeamInfo payload) {
        this.payload = payload;
    }
    /**
     * Team-level holder. headUrl, parterLv, fraction and refundPolicy also exist on MembersEntity
     * as separate fields, so setting the team's value never changes a member's value, or the other
     * way round.
     */
    public static class TeamInfo {
        private int id;
        private String teamName;
        private int teamOffer;
        private String headUrl;
        /**
         * Kept by reference from setMembers, so later edits the caller makes to that list show up
         * through getMembers. It is null, not empty, when never set.
         */
        private List<MembersEntity> members;
        private int refundPolicy;

        public void setId(int id) {
            this.id = id;
        }
        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }
        public void setTeamOffer(int teamOffer) {
            this.teamOffer = teamOffer;
        }
        public int getRefundPolicy() {
            return refundPolicy;
        }
        public void setRefundPolicy(int refundPolicy) {
            this.refundPolicy = refundPolicy;
        }
        /**
         * Boxed Float rather than a primitive, so an absent value stays null instead of reading as
         * 0.0. Unboxing it into a float without a check throws NullPointerException.
         */
        private Float fraction;
        public Float getFraction() {
            return fraction;
        }
        public void setFraction(Float fraction) {
            this.fraction = fraction;
        }
        /**
         * One member row. Apart from equipments and fraction, every field is a primitive or a
         * String with a plain getter and setter pair.
         */
        public static class MembersEntity {
            private int userId;
            private int teamId;
            private String name;
            private String headUrl;
            private String role;
            /**
             * onedayPrice, unitPrice, onedayQuantity, unitCount and productCount are independent
             * ints. Nothing in this class relates one to another or checks their range.
             */
            private int onedayPrice;
            /**
             * addTime and retreatTime are longs, so values beyond the int range fit without
             * overflow.
             */
            private long addTime;
            private String state;
            private String year;
            private String cosmeticName;
            private String parterLv;
            private String location;
            private long retreatTime;
            private int modifyCount;
            private int type;
            /**
             * Read through isCaptain rather than getCaptain, following the boolean getter
             * convention. It is false when never set.
             */
            private boolean captain;
            private int unitPrice;
            private int onedayQuantity;
            private int productCount;
            /**
             * setEquipments keeps the caller's list itself rather than a copy.
             */
            private List<String> equipments;
            private int unitCount;
            private Float fraction;
            private int look;
			private int refundPolicy;

            public int getUserId() {
                return userId;
            }
            public void setUserId(int userId) {
                this.userId = userId;
            }
            public int getTeamId() {
                return teamId;
            }
            public void setTeamId(int teamId) {
                this.teamId = teamId;
            }
            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getHeadUrl() {
                return headUrl;
            }
            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }
            public String getRole() {
                return role;
            }
            public void setRole(String role) {
                this.role = role;
            }
            public int getOnedayPrice() {
                return onedayPrice;
            }
            public void setOnedayPrice(int onedayPrice) {
                this.onedayPrice = onedayPrice;
            }
            public long getAddTime() {
                return addTime;
            }
            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }
            public long getRetreatTime() {
                return retreatTime;
            }
            public void setRetreatTime(long retreatTime) {
                this.retreatTime = retreatTime;
            }
            public String getState() {
                return state;
            }
            public void setState(String state) {
                this.state = state;
            }
            public int getType() {
                return type;
            }
            public void setType(int type) {
                this.type = type;
            }
            public String getYear() {
                return year;
            }
            public void setYear(String year) {
                this.year = year;
            }
            public boolean isCaptain() {
                return captain;
            }
            public void setCaptain(boolean captain) {
                this.captain = captain;
            }
            public int getUnitPrice() {
                return unitPrice;
            }
            public void setUnitPrice(int unitPrice) {
                this.unitPrice = unitPrice;
            }
            public int getOnedayQuantity() {
                return onedayQuantity;
            }
            public void setOnedayQuantity(int onedayQuantity) {
                this.onedayQuantity = onedayQuantity;
            }
            public int getProductCount() {
                return productCount;
            }
            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }
            public List<String> getEquipments() {
                return equipments;
            }
            public void setEquipments(List<String> equipments) {
                this.equipments = equipments;
            }
            public Float getFraction() {
                return fraction;
            }
            public void setFraction(Float fraction) {
                this.fraction = fraction;
            }
            public int getLook() {
                return look;
            }
            public void setLook(int look) {
                this.look = look;
            }
            public int getUnitCount() {
                return unitCount;
            }
            public void setUnitCount(int unitCount) {
                this.unitCount = unitCount;
            }
            public String getCosmeticName() {
                return cosmeticName;
            }
            public void setCosmeticName(String cosmeticName) {
                this.cosmeticName = cosmeticName;
            }
            public String getParterLv() {
                return parterLv;
            }
            public void setParterLv(String parterLv) {
                this.parterLv = parterLv;
            }
            public String getLocation() {
                return location;
            }
            public void setLocation(String location) {
                this.location = location;
            }
            public int getModifyCount() {
                return modifyCount;
            }
            public void setModifyCount(int modifyCount) {
                this.modifyCount = modifyCount;
            }
            public int getRefundPolicy() {
                return refundPolicy;
            }
            public void setRefundPolicy(int refundPolicy) {
                this.refundPolicy = refundPolicy;
            }
        }

        public List<MembersEntity> getMembers() {
            return members;
        }
        public void setMembers(List<MembersEntity> members) {
            this.members = members;
        }
        public int getId() {
            return id;
        }
        public String getTeamName() {
            return teamName;
        }
        public int getTeamOffer() {
            return teamOffer;
        }
        /**
         * Null unless setLocationSnapshot is called, so getLocationSnapshot().getLocationName()
         * needs a null check on the first call.
         */
        private LocationSnapshotEntity locationSnapshot;
        private String job;
        public LocationSnapshotEntity getLocationSnapshot() {
            return locationSnapshot;
        }
        public String getJob() {
            return job;
        }
        public void setLocationSnapshot(LocationSnapshotEntity locationSnapshot) {
            this.locationSnapshot = locationSnapshot;
        }
        public void setJob(String job) {
            this.job = job;
        }

        private String realName;
        public String getRealName() {
            return realName;
        }
        public void setRealName(String realName) {
            this.realName = realName;
        }
        public String getHeadUrl() {
            return headUrl;
        }
        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
        /**
         * createDays and orderCount default to 0 when never set, and that default can't be told
         * apart from a real zero.
         */
        private int createDays;
        private String parterLv;
        private int orderCount;
        public int getCreateDays() {
            return createDays;
        }
        public String getParterLv() {
            return parterLv;
        }
        public int getOrderCount() {
            return orderCount;
        }
        public void setCreateDays(int createDays) {
            this.createDays = createDays;
        }
        public void setParterLv(String parterLv) {
            this.parterLv = parterLv;
        }
        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        /**
         * Wraps only a location name, with a plain getter and setter.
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
