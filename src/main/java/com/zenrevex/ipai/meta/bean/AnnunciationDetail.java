/*
 * Mutable holder for the full view of one announcement. It shares id, title, state, isTop,
 * offerAvg and offerCount with Annunciation, and adds content, location, a start and end time, a
 * free team count and a nested user that carries only an id. Values are stored exactly as passed,
 * and nothing checks that startTime comes before endTime or that counts are non-negative. Unlike
 * AnnunciateItem, the class does not implement Serializable.
 */
package com.zenrevex.ipai.meta.bean;

public class AnnunciationDetail {

    private int id;
    private String content;
    private long startTime;
    private long endTime;
    private String title;
    private int offerAvg;
    private String location;
    private int offerCount;
    private String state;
    private int freeTeamCount;
    private boolean isTop;
    /**
     * Null until setUser is called, so code reading getUser().getId() must handle the null case
     * first.
     */
    private UserEntity user;

    public void setContent(String content) {
        this.content = content;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFreeTeamCount(int freeTeamCount) {
        this.freeTeamCount = freeTeamCount;
    }

    public void setOfferAvg(int offerAvg) {
        this.offerAvg = offerAvg;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getFreeTeamCount() {
        return freeTeamCount;
    }

    public int getOfferAvg() {
        return offerAvg;
    }

    public String getLocation() {
        return location;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public String getState() {
        return state;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public long getEndTime() {
        return endTime;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * A distinct type from the other UserEntity classes in this package, even where the fields
     * match; an unset id reads 0.
     */
    public static class UserEntity {

        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
