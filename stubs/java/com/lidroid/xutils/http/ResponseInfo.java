// Stand-in for the xUtils ResponseInfo (not served): body and HTTP status.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** Response body. */
    public T result;
    /** HTTP status code. */
    public int statusCode;
}
