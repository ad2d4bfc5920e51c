/*
 * Holds what a user submits for a work order: the annunciation and item ids, the user and team, a
 * time, guests, scenic ids, a car type, an image process count, gown choices and a list of
 * schedule strings. Fields mix boxed Integer, which stays null when unset, with primitive int and
 * long, which fall back to 0. Lists are stored and returned by reference, with no checks on their
 * contents.
 */
package com.zenrevex.ipai.meta.request;

import com.zenrevex.ipai.order.bean.Guest;

import java.util.List;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.request
 * <p>
 */
public class PostWorkOrderUserReq {

    private Integer annunciationId;

    private Integer itemId;

    private Integer userId;

    /**
     * Primitive long, so an unset time reads as 0 rather than null; this class fixes no unit for
     * it.
     */
    private long time;

    /**
     * Guest comes from the order bean package; the list is kept as given, so both null and empty
     * pass through.
     */
    private List<Guest> guests;

    private List<Integer> scenicIds;

    // 晚宴车型
    private String carType;

    // 后期精修数量
    private int imagesProcessCount;

    private Integer teamId;

    /**
     * Primitive ints default to 0, so a count or id of 0 cannot be told apart from one that was
     * never set.
     */
    private int weddingGownCount;

    private int weddingGownId;

    // 时间表
    private List<String> schedules;

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setImagesProcessCount(int imagesProcessCount) {
        this.imagesProcessCount = imagesProcessCount;
    }

    public Integer getAnnunciationId() {
        return annunciationId;
    }

    public void setAnnunciationId(Integer annunciationId) {
        this.annunciationId = annunciationId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWeddingGownCount(int weddingGownCount) {
        this.weddingGownCount = weddingGownCount;
    }

    public void setWeddingGownId(int weddingGownId) {
        this.weddingGownId = weddingGownId;
    }

    public List<Guest> getGuests() {
        return guests;
    }

    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }

    public void setScenicIds(List<Integer> scenicIds) {
        this.scenicIds = scenicIds;
    }

    public String getCarType() {
        return carType;
    }

    public int getImagesProcessCount() {
        return imagesProcessCount;
    }


    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public long getTime() {
        return time;
    }

    public int getWeddingGownCount() {
        return weddingGownCount;
    }

    public int getWeddingGownId() {
        return weddingGownId;
    }

    public List<Integer> getScenicIds() {
        return scenicIds;
    }

    public List<String> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<String> schedules) {
        this.schedules = schedules;
    }
}
