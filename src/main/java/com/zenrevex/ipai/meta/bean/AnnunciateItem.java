/*
 * Mutable data holder for one entry: an id, a creation timestamp, offer text, a user id, a success
 * flag and a nested team snapshot. Both the outer class and the nested TeamSnapshotEntity
 * implement Serializable, so an item and its snapshot can go through Java serialization as one
 * object graph, and every other field is a primitive or String. Setters store values as given,
 * with no checks.
 */
package com.zenrevex.ipai.meta.bean;

import java.io.Serializable;

public class AnnunciateItem implements Serializable{

    private int id;
    private long createTime;
    private String offerContent;
    private int userIds; // 用户id
    /**
     * The snapshot is held by reference, so changes made later to the passed object show up
     * through this item; it stays null until setTeamSnapshot is called.
     */
    private TeamSnapshotEntity teamSnapshot;
    private boolean success;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOfferContent(String offerContent) {
        this.offerContent = offerContent;
    }

    public void setTeamSnapshot(TeamSnapshotEntity teamSnapshot) {
        this.teamSnapshot = teamSnapshot;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOfferContent() {
        return offerContent;
    }

    public int getUserIds() {
        return userIds;
    }

    public void setUserIds(int userIds) {
        this.userIds = userIds;
    }

    public TeamSnapshotEntity getTeamSnapshot() {
        return teamSnapshot;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Static, so it needs no enclosing instance. It carries its own Serializable marker; without
     * it, serializing an AnnunciateItem with a non-null snapshot would throw
     * NotSerializableException.
     */
    public static class TeamSnapshotEntity implements Serializable {

        private int id;
        private String name;
        private int offer;
        private String headUrl;
        private int memberCount;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOffer(int offer) {
            this.offer = offer;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOffer() {
            return offer;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getMemberCount() {
            return memberCount;
        }
    }
}
