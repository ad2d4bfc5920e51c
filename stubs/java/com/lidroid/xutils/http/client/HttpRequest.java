// Stand-in for the xUtils HttpRequest (not served): only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT
    }
}
