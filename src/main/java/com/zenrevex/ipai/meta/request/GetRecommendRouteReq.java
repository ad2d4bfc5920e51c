/*
 * Request body holding a single list of scenic ids; the setter stores the caller's list reference
 * and the getter returns that same list.
 */
package com.zenrevex.ipai.meta.request;

import java.util.List;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.request
 */
public class GetRecommendRouteReq {

	private List<Integer> scenicIds;

	public List<Integer> getScenicIds() {
		return scenicIds;
	}

	public void setScenicIds(List<Integer> scenicIds) {
		this.scenicIds = scenicIds;
	}
}
