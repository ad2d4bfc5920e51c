/*
 * Base for fragments showing a pull-to-refresh list, using a fixed shared list layout inside the
 * plain fragment base's switcher. When the view is created, it finds the list, empty view and
 * back-to-top button. It attaches listeners for pulls, the last item, clicks and scrolling,
 * registers the list for a context menu and then calls initData. Subclasses implement initData,
 * refreshData and loadMoreData. Both failed and parsed responses end the refresh animation.
 */
package com.braledex.base.common.base;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braledex.base.R;
import com.braledex.base.common.widget.ViewFinder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

/**
 * PullToRefreshListView页面基类
 *
 */
public abstract class BasePullListFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected PullToRefreshListView refreshListView;
	/**
	 * Last state passed to setBackToTopVisible; starts hidden.
	 */
	protected boolean backToTopVisible = false;
	protected ListView listView;

	protected ImageView backToTopButton;
	protected TextView emptyView;

	@Override
	public int getLayoutId() {

		return R.layout.common_pull_refresh_listview;

	}

	@Override
	public void initViews() {

		initListViews();

	}

	private void initListViews() {

		// getView() already returns the switcher here because initViews runs from onViewCreated.
		backToTopButton = (ImageView) getView().findViewById(R.id.iv_comm_list_backtop);
		backToTopButton.setOnClickListener(this);
		emptyView = ViewFinder.find(getView(), R.id.tv_no_data);
		refreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullDownUpListener(this));
		refreshListView.setOnLastItemVisibleListener(new EndOfListListener(this));

		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);

		registerForContextMenu(listView);
		// Runs after all listeners are attached, so data loaded here reaches a fully wired list.
		initData();

	}

	abstract public void initData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// True marks the long press handled, so the context menu registered in initListViews is
		// not opened by it.
		return true;

	}

	void updateLastUpdatedLabel(PullToRefreshBase<ListView> refreshView) {

		// Uses the activity kept by the base fragment in onAttach.
		String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

	}

	protected void setBackToTopVisible(boolean isVisible) {

		if (backToTopButton != null) {
			if (isVisible) {
				backToTopButton.setVisibility(View.VISIBLE);
			} else {
				backToTopButton.setVisibility(View.GONE);
			}
		}

	}

	abstract public void refreshData();
	
	abstract public void loadMoreData();
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_comm_list_backtop) {
			if (listView != null) {
				listView.setSelection(0);
				backToTopVisible = false;
				setBackToTopVisible(backToTopVisible);
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Visible only when the first visible row is past the header rows; a position equal to the
		// header count hides it.
		if (listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {
			backToTopVisible = true;
		} else {
			backToTopVisible = false;
		}
		setBackToTopVisible(backToTopVisible);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onFailure(String strReqTag, HttpException exception, String strMsg) {

		// The base logs the error, closes the progress bar and calls ErrorHandler before the
		// refresh animation stops.
		super.onFailure(strReqTag, exception, strMsg);
		onRefreshComplete();

	}

	@Override
	public void onDataReceived(String strReqTag, Object resultObject) {

		// Subclasses that override this must call super for the refresh animation to stop.
		super.onDataReceived(strReqTag, resultObject);
		onRefreshComplete();

	}

	protected void onRefreshComplete() {

		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}

	}

	protected void setPullFromStart(boolean isPullFromStart) {

		if (isPullFromStart) {
			// False leaves the current mode in place.
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

	}

}
