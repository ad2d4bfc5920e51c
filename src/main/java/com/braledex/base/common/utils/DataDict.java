/*
 * A named data dictionary holding a list of key and value pairs; both classes expose getters only,
 * with no setters or constructors.
 */
package com.braledex.base.common.utils;

import java.util.List;

/**
 * 数据字典：名称和键值对
 */
public class DataDict {

    private String name;
    private List<DicPair> dicPairs;

    public String getName() {
        return name;
    }

    public List<DicPair> getDicPairs() {
        return dicPairs;
    }

    public static class DicPair {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
