package com.zenrevex.ipai.meta.bean;

/**
 * Carries user fields, an offer value, rcToken and a verification status as one object, with each
 * private field reached only through its getter and setter pair. Unlike the int ids elsewhere in
 * this package, id and zenrevexId are Strings here.
 */
public class PayLoad {
    /* 用户 */
    private String realName;
    private String headUrl;
    private String businessRole;
    private String id;
    private String zenrevexId;
    private String workingRole;
    /* 订单 */
    private float offer;
    /**
     * Stored exactly as given; nothing here checks its format or length.
     */
    private String rcToken;
    //验证状态
    private Integer verification;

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

    public String getBusinessRole() {
        return businessRole;
    }

    public void setBusinessRole(String businessRole) {
        this.businessRole = businessRole;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZenrevexId() {
        return zenrevexId;
    }

    public void setZenrevexId(String zenrevexId) {
        this.zenrevexId = zenrevexId;
    }

    public String getWorkingRole() {
        return workingRole;
    }

    public void setWorkingRole(String workingRole) {
        this.workingRole = workingRole;
    }

    public float getOffer() {
        return offer;
    }

    public void setOffer(float offer) {
        this.offer = offer;
    }

	public String getRcToken() {
		return rcToken;
	}

	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
	}

    /**
     * Declared as Integer rather than int, so an unset status reads null instead of 0, and code
     * that unboxes it to int gets a NullPointerException in that case.
     */
    public Integer getVerification() {
        return verification;
    }

    public void setVerification(Integer verification) {
        this.verification = verification;
    }
}
