/*
 * Schedule response whose payload is a list of SimpleScheduleData entries, left null when the
 * reply has no list.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.SimpleScheduleData;

import java.util.List;

/**
 * 摄影师在一段时间内的日程
 */
public class ScheduleResp extends ResponseBase {

    private List<SimpleScheduleData> payload;

    public List<SimpleScheduleData> getPayload() {
        return payload;
    }
}
