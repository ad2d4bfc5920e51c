/*
 * Pull-to-refresh handler for DiscoverFragment: reloads the cart count when logged in; otherwise
 * it only ends the refresh so the spinner stops.
 */
package com.zenrevex.ipai.main.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.common.ProfileUtil;

class DiscoverRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private final DiscoverFragment fragment;

	DiscoverRefreshListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (ProfileUtil.isLoggedIn()) {
			fragment.loadCartCount();
		} else {
			fragment.stopRefreshing();
		}
	}
}
