// Stand-in for the xUtils request parameters (obfuscated RequestParams, not served): one body entity and query-string pairs.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** Body entity (sent with POST/PUT, ignored for GET). */
    public HttpEntity a;
    /** Query-string pairs {name, value}, in the order added. */
    public final List<String[]> b = new ArrayList<String[]>();

    public void a(HttpEntity entity) {
        this.a = entity;
    }

    public void a(String name, String value) {
        b.add(new String[]{name, value});
    }
}
