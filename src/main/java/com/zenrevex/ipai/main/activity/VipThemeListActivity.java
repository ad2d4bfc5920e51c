/*
 * Paged pull-to-refresh list of themes belonging to one group. The intent's type picks the source:
 * 0 loads from the group's partner endpoint, 2 from its product endpoint, and any other type
 * requests nothing. Each successful page updates isLastPage and pageNumber from its payload and is
 * appended to the adapter. Pulling from the start clears the list and starts again at page 0.
 * Tapping a row opens VipHomepageActivity with that theme's ids.
 */
package com.zenrevex.ipai.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.adapter.ThemeListAdapter;
import com.zenrevex.ipai.main.bean.ThemeBean;
import com.zenrevex.ipai.main.home.ThemeFactory;
import com.zenrevex.ipai.meta.response.GetParterChildListResp;
import com.zenrevex.ipai.meta.response.GetProductChildListResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class VipThemeListActivity extends BasePullListActivity {

	private TitleBarHelper titleBar;

	private ThemeListAdapter themeAdapter;

	/**
	 * Copied from the last page's payload; while true, loadMoreData sends no request.
	 */
	private boolean isLastPage = false;
	/**
	 * Next page to request. It is reset to 0 by loadInitialData and set to the payload's page
	 * number plus one after each page.
	 */
	private int pageNumber = 0;

	/**
	 * Separate tags let onUpdateSuccess tell partner responses from product responses and drop
	 * outdated ones.
	 */
	private String partnerRequestTag = "";
	private String productRequestTag = "";

	private int groupId = 0;
	/**
	 * 0 means partners and 2 means products; the three load paths check only these two values.
	 */
	private int listType = 0;
	private String groupName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_theme_list_activity);
		getSupportActionBar().hide();

		groupId = getIntent().getIntExtra("groupid", 0);
		// getStringExtra returns null when "name" is absent; initTitleBar then falls back to an
		// empty title.
		groupName = getIntent().getStringExtra("name");
		listType = getIntent().getIntExtra("type", 0);

		initTitleBar();
		initViews();

		if (ApiConfig.useMockData) {
			appendThemes(ThemeFactory.createDefaultThemes());
		} else {
			if (listType == 0) {
				loadPartners(String.valueOf(groupId));
			} else if (listType == 2) {
				loadProducts(String.valueOf(groupId));
			}
		}
	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		titleBar.setStyle(2);
		if (StringUtils.isNotEmpty(groupName)) {
			titleBar.setTitle(groupName);
		} else {
			titleBar.setTitle("");
		}
	}

	@Override
	public void refreshData() {
		ArrayList<ThemeBean> themeBeans = new ArrayList<ThemeBean>();
		themeAdapter = new ThemeListAdapter(this, themeBeans);
		listView.setAdapter(themeAdapter);

		listView.setDivider(getResources().getDrawable(R.drawable.line_light_bg));
		// Height 0 means no divider is drawn between themes.
		listView.setDividerHeight(0);
	}

	@Override
	public void loadMoreData() {
		// Once the last page has arrived, pulling up sends no request.
		if (!isLastPage) {
			if (listType == 0) {
				loadPartners(String.valueOf(groupId));
			} else if (listType == 2) {
				loadProducts(String.valueOf(groupId));
			}
		}
	}

	@Override
	public void loadInitialData() {
		// Resets the mode, the page and the adapter before re-fetching, so a refresh rebuilds the
		// list from page 0 instead of appending to it.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pageNumber = 0;
		themeAdapter.clearItems();
		if (listType == 0) {
			loadPartners(String.valueOf(groupId));
		} else if (listType == 2) {
			loadProducts(String.valueOf(groupId));
		}
	}

	/**
	 * Appends to the end of the current items; a null or empty page adds nothing.
	 */
	private void appendThemes(List<ThemeBean> themes) {
		if (themes != null && !themes.isEmpty()) {
			themeAdapter.addItems(themes);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter includes a header row, so positions are shifted down by one. Tapping
		// the first theme gives 1, which becomes 0; position 0 is left as 0.
		if (position > 0) {
			position--;
		}
		// Assumes the list's adapter is a HeaderViewListAdapter wrapping the ThemeListAdapter; any
		// other adapter would fail this cast.
		ThemeListAdapter subAdapter = (ThemeListAdapter) ((HeaderViewListAdapter) parent.getAdapter())
				.getWrappedAdapter();
		if (subAdapter != null) {
			ThemeBean theme = subAdapter.getItem(position);
			if (theme != null) {
				Bundle extras = new Bundle();
				extras.putInt("id", theme.getId());
				extras.putInt("userId", theme.getUserId());
				extras.putInt("productId", theme.getProductId());
				openActivity(VipHomepageActivity.class, extras);
			}
		}
	}

	/**
	 * Requests the current pageNumber with ApiConfig.pageSize items. The user token is added only
	 * when one is stored, so logged-out users still get the list.
	 */
	private void loadPartners(String groupId) {
		String urlTemplate = "/publics/app/group/%1$s/parter/item";
		String url = String.format(urlTemplate, groupId);
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<>();
		params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));
		params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(pageNumber)));
		if (StringUtils.isNotEmpty(UserInfo2.getUserToken())) {
			params.add(new com.lidroid.xutils.db.table.KeyValue("token", UserInfo2.getUserToken()));
		}
		// A fresh tag on each call means a slower response from an earlier partner request no
		// longer matches.
		partnerRequestTag = StringUtils.generateTag();
		requestNetworkGet(partnerRequestTag, url, params, GetParterChildListResp.class);
	}

	private void loadProducts(String groupId) {
		String urlTemplate = "/publics/app/group/%1$s/product/item";
		String url = String.format(urlTemplate, groupId);
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<>();
		params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));
		params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(pageNumber)));
		if (StringUtils.isNotEmpty(UserInfo2.getUserToken())) {
			params.add(new com.lidroid.xutils.db.table.KeyValue("token", UserInfo2.getUserToken()));
		}
		productRequestTag = StringUtils.generateTag();
		requestNetworkGet(productRequestTag, url, params, GetProductChildListResp.class);
	}

	@Override
	public void onFailure(String requestTag, HttpException ex, String strMsg) {
		super.onFailure(requestTag, ex, strMsg);
	}

	@Override
	public void onUpdateSuccess(String requestTag, Object bean) {
		super.onUpdateSuccess(requestTag, bean);
		// A null bean is only logged; the list and paging state stay unchanged.
		if (bean != null) {
			if (partnerRequestTag.equals(requestTag)) {
				GetParterChildListResp resp = (GetParterChildListResp) bean;
				if (resp.getResultCode() == 0) {
					if (resp.getPayload() != null) {
						// Example: a payload for page 0 sets pageNumber to 1, so the next pull-up
						// requests page 1.
						isLastPage = resp.getPayload().isLast();
						pageNumber = resp.getPayload().getNumber() + 1;
						// The last-page flag is handed to setPullFromStart before the page's
						// themes are appended.
						setPullFromStart(isLastPage);
						List<ThemeBean> themes = ThemeFactory.fromParterChildren(resp);
						appendThemes(themes);
					}
				} else {
					showShortToast(resp.getResultMessage());
				}
			} else if (productRequestTag.equals(requestTag)) {
				GetProductChildListResp resp = (GetProductChildListResp) bean;
				// The product branch follows the same paging rules as the partner branch, with its
				// own response type and converter.
				if (resp.getResultCode() == 0) {
					if (resp.getPayload() != null) {
						isLastPage = resp.getPayload().isLast();
						pageNumber = resp.getPayload().getNumber() + 1;
						setPullFromStart(isLastPage);
						List<ThemeBean> themes = ThemeFactory.fromProductChildren(resp);
						appendThemes(themes);
					}
				} else {
					showShortToast(resp.getResultMessage());
				}
			}
		} else {
			AppLogger.d("HomePageFragment", "数据解析出错了");
		}
	}
}
