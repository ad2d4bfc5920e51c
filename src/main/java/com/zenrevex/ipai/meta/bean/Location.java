/*
 * Holds a shooting location's name, readable through getName.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 拍摄地点（发布拍摄需求时选择）
 */
public class Location {

    private String name;

    public String getName() {
        return name;
    }
}
