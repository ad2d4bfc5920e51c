// Stand-in for the xUtils key/value pair (obfuscated KeyValue, not served).
package com.lidroid.xutils.db.a;

public class a {
    public final String a;
    public final Object b;

    public a(String key, Object value) {
        this.a = key;
        this.b = value;
    }
}
