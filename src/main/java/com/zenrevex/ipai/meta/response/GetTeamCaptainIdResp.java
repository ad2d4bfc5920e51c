/*
 * Wraps a bare int user id; a missing payload also reads as 0.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 团队队长的用户ID，没有队长时为0
 */
public class GetTeamCaptainIdResp extends ResponseBase {

    private int payload;

    public int getPayload() {
        return payload;
    }
}
