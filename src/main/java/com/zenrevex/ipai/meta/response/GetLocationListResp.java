/*
 * Wraps a list of Location beans as the payload of a ResponseBase response.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Location;

import java.util.List;

/**
 * 可选的拍摄地点
 */
public class GetLocationListResp extends ResponseBase {

    /**
     * Null rather than an empty list when the response carries no locations.
     */
    private List<Location> payload;

    public List<Location> getPayload() {
        return payload;
    }
}
