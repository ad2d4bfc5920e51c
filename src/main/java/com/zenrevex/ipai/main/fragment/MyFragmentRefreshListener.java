/*
 * Pull-to-refresh handler for MyFragment: asks for the related counts again when logged in,
 * otherwise just ends the refresh animation.
 */
package com.zenrevex.ipai.main.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.common.ProfileUtil;

class MyFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener {

	private final MyFragment fragment;

	MyFragmentRefreshListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (ProfileUtil.isLoggedIn()) {
			fragment.requestRelatedCount();
		} else {
			fragment.stopRefresh();
		}
	}
}
