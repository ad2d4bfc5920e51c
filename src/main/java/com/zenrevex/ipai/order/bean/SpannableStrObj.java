/*
 * Plain holder for one styled span: a text range given by start and end, plus a colour and a size.
 * Nothing checks that start is below end or that the range fits any text.
 */
package com.zenrevex.ipai.order.bean;

/**
 * 一段文字的样式：起止位置、颜色和相对大小
 */
public class SpannableStrObj {

    private String name;
    private int start;
    private int end;
    private int color;
    private float size;

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
