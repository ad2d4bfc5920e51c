/*
 * Carries the feedback text to send, set through setContent.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 意见反馈
 */
public class FeedbackReq {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
