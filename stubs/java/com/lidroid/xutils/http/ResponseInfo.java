// Stand-in for the xUtils response info (obfuscated ResponseInfo, not served): body and HTTP status.
package com.lidroid.xutils.http;

public class d<T> {
    /** Response body. */
    public T a;
    /** HTTP status code. */
    public int d;
}
