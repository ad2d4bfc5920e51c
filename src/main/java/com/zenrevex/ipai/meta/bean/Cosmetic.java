/*
 * Holds a makeup item's id, readable through getId.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 化妆项目
 */
public class Cosmetic {

    private int id;

    public int getId() {
        return id;
    }
}
