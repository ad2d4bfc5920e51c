/*
 * Holds the page fields that each paged payload extends: number and last.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 分页数据的公共部分：number为当前页（从0开始），last表示是否最后一页
 */
public class BasePageResp {

    private int number;
    private boolean last;

    public int getNumber() {
        return number;
    }

    /**
     * A caller can stop asking for further pages once this returns true.
     */
    public boolean isLast() {
        return last;
    }
}
