// Stand-in for the xUtils KeyValue (not served): a key and its value.
package com.lidroid.xutils.db.table;

public class KeyValue {
    private final String key;
    private final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
