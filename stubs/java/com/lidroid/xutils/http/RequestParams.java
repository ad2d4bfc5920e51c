// Stand-in for the xUtils RequestParams (not served): one body entity and query-string pairs.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** Body entity (sent with POST/PUT, ignored for GET). */
    private HttpEntity bodyEntity;
    /** Query-string pairs {name, value}, in the order added. */
    private final List<String[]> queryStringParams = new ArrayList<String[]>();

    public void setBodyEntity(HttpEntity entity) {
        this.bodyEntity = entity;
    }

    public HttpEntity getEntity() {
        return bodyEntity;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }
}
