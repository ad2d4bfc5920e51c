package com.braledex.base.common.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * PullToRefreshListView页面基类
 *
 */
public abstract class BasePullListFragmentV2 extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

}
