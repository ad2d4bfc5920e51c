/*
 * Base for activities showing a pull-to-refresh list that can be pulled from both ends. initViews
 * finds the list, empty view and back-to-top button by id and attaches listeners. It registers the
 * list for a context menu and then calls refreshData and loadInitialData, which subclasses
 * implement along with loadMoreData. Scrolling past the header rows shows the back-to-top button,
 * and tapping it returns to the first row. Cancel, failure and success passed up from the base
 * activity each end the refresh animation.
 */
package com.braledex.base.common.base;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braledex.base.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

/**
 * PullToRefreshListView页面基类
 *
 */
public abstract class BasePullListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected PullToRefreshListView refreshListView;
	protected ListView listView;

	protected ImageView backToTopButton;
	protected TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * 初始化成员变量和监听器
	 *
	 */
	protected void initViews() {

		// These ids must be in the content view already set, since a missing button makes the next
		// line throw NullPointerException.
		backToTopButton = (ImageView) findViewById(R.id.iv_comm_list_backtop);
		backToTopButton.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.tv_no_data);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		// BOTH allows pulling from the top and from the bottom; setPullFromStart can narrow it.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new ActivityRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new ActivityLastItemListener(this));

		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);

		registerForContextMenu(listView);
		// Called last, after every listener is attached: refreshData sets up the adapter once.
		refreshData();
		loadInitialData();

	}

	abstract public void loadInitialData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Returning true marks the long press as handled, so the list does not go on to open the
		// context menu registered in initViews.
		return true;

	}

	void updateLastUpdatedLabel(PullToRefreshBase<ListView> refreshView) {

		// Formats the current time as abbreviated date and time, shown as the last-updated text of
		// the pull indicator.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

	}

	abstract public void refreshData();
	

	abstract public void loadMoreData();

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_comm_list_backtop) {
			if (listView != null) {
				listView.setSelection(0);
				setBackToTopVisible(false);
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Shows the button only when the first visible row is past the header rows: with one
		// header, position 2 shows it and position 1 hides it.
		if (listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {
			setBackToTopVisible(true);
		} else {
			setBackToTopVisible(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	
	/**
	 * 设置是否可见
	 *
	 * @param isVisible
	 */
	protected void setBackToTopVisible(boolean isVisible) {

		if (backToTopButton != null) {
			if (isVisible) {
				backToTopButton.setVisibility(View.VISIBLE);
			} else {
				backToTopButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onRequestCancelled(String strReqTag) {

		super.onRequestCancelled(strReqTag);
		// Each request outcome ends the refresh animation after the base handling has run.
		onRefreshComplete();

	}

	@Override
	public void onFailure(String strReqTag, HttpException exception, String strMsg) {

		super.onFailure(strReqTag, exception, strMsg);
		onRefreshComplete();

	}

	@Override
	public void onUpdateSuccess(String strReqTag, Object resultObject) {

		super.onUpdateSuccess(strReqTag, resultObject);
		onRefreshComplete();

	}

	protected void onRefreshComplete() {

		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}

	}

	protected void setPullFromStart(boolean isPullFromStart) {

		// False leaves the mode unchanged rather than restoring BOTH.
		if (isPullFromStart) {
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}

}
