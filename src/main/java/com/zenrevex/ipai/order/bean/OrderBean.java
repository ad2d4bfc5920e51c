/*
 * A plain data holder for one order, with a private field and a public getter/setter pair for each
 * of its 23 values and no other logic. Callers fill it field by field and read it back the same
 * way. Nothing is checked, converted or defaulted beyond Java's own defaults. Price, imprest price
 * and balance are kept as text, so any arithmetic on them has to parse them first.
 */
package com.zenrevex.ipai.order.bean;

import java.util.List;

/**
 * Fields hold whatever the setters last received, so a value is only as valid as its source made
 * it.
 */
public class OrderBean {
    private List<String> addContents;
    private String balance;
    /**
     * A primitive boolean, so it reads false until set and can never be null.
     */
    private boolean captian;
    /**
     * The setter keeps the list reference it is handed, so the getter returns that same object,
     * and changes made through either side are seen by both.
     */
    private List<Guest> clients;
    /**
     * A boxed Float that stays null until set; unboxing a null from getFraction into a float
     * throws NullPointerException.
     */
    private Float fraction;
    private String headerUrl;
    /**
     * Boxed, so a bean that was never given an id returns null here, not 0.
     */
    private Integer id;
    private String imprestPrice;
    private String invoiceTitle;
    private String leftTime;
    private String number;
    private String price;
    /**
     * A primitive int, so a bean that was never given a policy reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int refundPolicy;
    private String releaseName;
    private String releaseTime;
    private List<String> scenics;
    private String status;
    private String statuStr;
    private List<String> teamServerContents;
    private List<String> teamServers;
    private List<String> timeAddrs;
    private String title;
    private String weddingGown;

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeaderUrl() {
        return this.headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getReleaseName() {
        return this.releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatuStr() {
        return this.statuStr;
    }

    public void setStatuStr(String statuStr) {
        this.statuStr = statuStr;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImprestPrice() {
        return this.imprestPrice;
    }

    public void setImprestPrice(String imprestPrice) {
        this.imprestPrice = imprestPrice;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isCaptian() {
        return this.captian;
    }

    public void setCaptian(boolean captian) {
        this.captian = captian;
    }

    public List<String> getTeamServers() {
        return this.teamServers;
    }

    public void setTeamServers(List<String> teamServers) {
        this.teamServers = teamServers;
    }

    public List<String> getTeamServerContents() {
        return this.teamServerContents;
    }

    public void setTeamServerContents(List<String> teamServerContents) {
        this.teamServerContents = teamServerContents;
    }

    public List<Guest> getClients() {
        return this.clients;
    }

    public void setClients(List<Guest> clients) {
        this.clients = clients;
    }

    public List<String> getScenics() {
        return this.scenics;
    }

    public void setScenics(List<String> scenics) {
        this.scenics = scenics;
    }

    public List<String> getTimeAddrs() {
        return this.timeAddrs;
    }

    public void setTimeAddrs(List<String> timeAddrs) {
        this.timeAddrs = timeAddrs;
    }

    public List<String> getAddContents() {
        return this.addContents;
    }

    public void setAddContents(List<String> addContents) {
        this.addContents = addContents;
    }

    public String getLeftTime() {
        return this.leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * May return null; check before unboxing.
     */
    public Float getFraction() {
        return this.fraction;
    }

    public void setFraction(Float fraction) {
        this.fraction = fraction;
    }

    public String getInvoiceTitle() {
        return this.invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * Returns 0 when setRefundPolicy was never called.
     */
    public int getRefundPolicy() {
        return this.refundPolicy;
    }

    public void setRefundPolicy(int refundPolicy) {
        this.refundPolicy = refundPolicy;
    }

    public String getWeddingGown() {
        return this.weddingGown;
    }

    public void setWeddingGown(String weddingGown) {
        this.weddingGown = weddingGown;
    }
}
