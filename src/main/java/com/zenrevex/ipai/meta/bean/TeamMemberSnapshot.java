/*
 * Mutable holder for one team member: identity and role strings, three int price and capacity
 * figures, a head image URL, a passTime long, and mail and mobile contacts. Each setter stores its
 * value alone, so offer is not derived from unitPrice and onedayQuantity. Setting unitPrice to 300
 * and onedayQuantity to 2 leaves offer at 0 until setOffer is called.
 */
package com.zenrevex.ipai.meta.bean;

public class TeamMemberSnapshot {

    private int id;
    private String name;
    private String workingRole;
    /**
     * Kept as text; nothing parses or range-checks it.
     */
    private String workingYears;
    private String teamRole;
    private int offer;			// 当前报价
    private int onedayQuantity; //一天接待服务最大量
    private int unitPrice; //单人单天报价
    private String headUrl;
    /**
     * A long whose unit is not fixed by this class; it is stored as passed and reads 0 until set.
     */
    private long passTime;
    /**
     * mail and mobile are plain Strings with no format check, and they stay null until their
     * setters run.
     */
    private String mail;
    private String mobile;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkingRole(String workingRole) {
        this.workingRole = workingRole;
    }

    public void setWorkingYears(String workingYears) {
        this.workingYears = workingYears;
    }

    public void setTeamRole(String teamRole) {
        this.teamRole = teamRole;
    }

    public void setOffer(int offer) {
        this.offer = offer;
    }

    public void setOnedayQuantity(int onedayQuantity) {
        this.onedayQuantity = onedayQuantity;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWorkingRole() {
        return workingRole;
    }

    public String getWorkingYears() {
        return workingYears;
    }

    public String getTeamRole() {
        return teamRole;
    }

    public int getOffer() {
        return offer;
    }

    public int getOnedayQuantity() {
        return onedayQuantity;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getPassTime() {
        return passTime;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
