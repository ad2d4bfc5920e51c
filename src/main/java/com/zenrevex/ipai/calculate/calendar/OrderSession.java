/*
 * Holds the state of the order being placed in one lazily created, process-wide instance: type,
 * team and leader, chosen scenics, members, guests, shoot dates, day and cover counts, gown,
 * cosmetic and notice ids, and schedule data. Callers share it through getInstance, and
 * MonthCalendarBuilder reads the shoot dates from it. The list setters, except setSchedules, copy
 * the argument and then clear and refill the existing list, so a list obtained earlier from a
 * getter shows the new contents. A static activity list lets finishActivities close every
 * registered activity at once.
 */
package com.zenrevex.ipai.calculate.calendar;

import android.app.Activity;

import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.meta.bean.SimpleScheduleData;
import com.zenrevex.ipai.meta.bean.TeamMemberSnapshot;
import com.zenrevex.ipai.order.bean.Guest;

import java.util.ArrayList;
import java.util.List;

public class OrderSession {

    private static OrderSession instance;

    /**
     * The instance is created on first call without synchronization and is never reset here, so
     * values persist until overwritten.
     */
    public static OrderSession getInstance(){
        if(instance==null){
            instance=new OrderSession();
        }

        return instance;
    }

    /**
     * 下单方式：1团队 2摄影师 3拍摄需求报价 4景点或路线详情
     */
    private int orderType;

    /**
     * 队长（摄影师）的用户ID
     */
    private int userId;

    /**
     * Boxed, so it starts as null, unlike the int ids, which start at 0.
     */
    private Integer teamId;

    private Team team;

    private List<Scenic> scenics=new ArrayList<Scenic>();

    private List<TeamMemberSnapshot> members=new ArrayList<TeamMemberSnapshot>();

    private List<Guest> guests=new ArrayList<>();

    private List<String> shootDates=new ArrayList<>();

    /**
     * The day count and the cover range start at 1.
     */
    private int days=1;

    private int minCover=1;

    private int maxCover=1;

    private int weddingGownId;

    private float weddingGownPrice;

    private int cosmeticId;

    private int noticeId;

    private int noticeItemId;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public List<Scenic> getScenics() {
        return scenics;
    }

    public void setScenics(List<Scenic> scenics) {
        // Copying first keeps the data when the caller passes back the same list this getter
        // returned; clearing first would empty the source. A null argument throws
        // NullPointerException from addAll.
        List<Scenic> temp=new ArrayList<Scenic>();
        temp.addAll(scenics);

        if(!this.scenics.isEmpty()){
            this.scenics.clear();
        }

        this.scenics.addAll(temp);
    }

    public List<TeamMemberSnapshot> getMembers() {
        return members;
    }

    public void setMembers(List<TeamMemberSnapshot> members) {
        List<TeamMemberSnapshot> temp=new ArrayList<TeamMemberSnapshot>();
        temp.addAll(members);

        if(!this.members.isEmpty()){
            this.members.clear();
        }

        this.members.addAll(temp);
    }

    public List<Guest> getGuests() {
        return guests;
    }

    /**
     * Same copy-then-refill. The guests and shootDates fields start as empty lists and are only ever
     * refilled, never reassigned.
     */
    public void setGuests(List<Guest> guests) {
        List<Guest> temp=new ArrayList<>();
        temp.addAll(guests);

        if(this.guests!=null){
            this.guests.clear();
        }

        this.guests.addAll(temp);
    }

    public List<String> getShootDates() {
        return shootDates;
    }

    public void setShootDates(List<String> shootDates) {
        List<String> temp=new ArrayList<>();
        temp.addAll(shootDates);
        if(this.shootDates!=null) {
            this.shootDates.clear();
        }
        this.shootDates.addAll(temp);
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getMinCover() {
        return minCover;
    }

    public void setMinCover(int minCover) {
        this.minCover = minCover;
    }

    public int getMaxCover() {
        return maxCover;
    }

    public void setMaxCover(int maxCover) {
        this.maxCover = maxCover;
    }

    public int getWeddingGownId() {
        return weddingGownId;
    }

    public void setWeddingGownId(int weddingGownId) {
        this.weddingGownId = weddingGownId;
    }

    public float getWeddingGownPrice() {
        return weddingGownPrice;
    }

    public void setWeddingGownPrice(float weddingGownPrice) {
        this.weddingGownPrice = weddingGownPrice;
    }

    public int getCosmeticId() {
        return cosmeticId;
    }

    public void setCosmeticId(int cosmeticId) {
        this.cosmeticId = cosmeticId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeItemId() {
        return noticeItemId;
    }

    public void setNoticeItemId(int noticeItemId) {
        this.noticeItemId = noticeItemId;
    }

    /**
     * Static and shared by all callers. The contains check means adding the same activity twice
     * registers it once.
     */
    private static List<Activity> activities=new ArrayList<>();

    public void addActivity(Activity activity){
        if(!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivities(){
        // Activities that are already finishing are skipped. The list is then cleared so the next
        // flow starts empty.
        for (Activity activity:activities){
            if(!activity.isFinishing()) {
                activity.finish();
            }
        }

        activities.clear();
    }

    private List<SimpleScheduleData> schedules=new ArrayList<>();

    public List<SimpleScheduleData> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<SimpleScheduleData> scheduleResps) {
        // Unlike the other list setters, this keeps the caller's list itself, so the caller's
        // later changes show here, and a null argument makes getSchedules return null.
        this.schedules = scheduleResps;
    }
}
