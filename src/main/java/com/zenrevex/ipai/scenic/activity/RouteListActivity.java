/*
 * Lists scenic routes a page at a time and opens RouteDetailActivity for the route tapped, passing
 * its id and location. requestRoutes sends the current page, and onUpdateSuccess advances the page
 * and records whether the last page was reached, which loadMoreData checks before asking for more.
 * Reloading resets the page to 0, clears the rows and sets the pull mode to both directions. In
 * mock mode sample routes are shown and no request is made.
 */
package com.zenrevex.ipai.scenic.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.meta.response.GetScenicRouteResp;
import com.zenrevex.ipai.scenic.adapter.ScenicRouteListAdapter;
import com.zenrevex.ipai.scenic.bean.ScenicRouteItem;
import com.zenrevex.ipai.scenic.convert.RouteConverter;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class RouteListActivity extends BasePullListActivity {

    private TitleBarHelper titleBar;

    private ScenicRouteListAdapter routeAdapter;

    /**
     * Set from each response's last flag; while true, loadMoreData sends nothing until a reload.
     */
    private boolean lastPage = false;
    private int page = 0;

    private String routesRequestTag = "";

    /**
     * Title from the launching intent's "name" extra; an empty or missing value leaves the title
     * empty.
     */
    private String routeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_theme_list_activity);

        getSupportActionBar().hide();

        routeName = getIntent().getStringExtra("name");

        initTitleBar();
        initListView();

        if (ApiConfig.useMockData) {
            showRoutes(RouteConverter.createSampleRouteItems());
        } else {
            requestRoutes();
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);

        if (StringUtils.isNotEmpty(routeName)) {
            titleBar.setTitle(routeName);
        } else {
            titleBar.setTitle("");
        }
    }

    private void initListView() {
        initViews();
    }

    /**
     * Creates a new empty route adapter and adds the bottom spacer footer; loadInitialData and
     * showRoutes rely on routeAdapter created here.
     */
    @Override
    public void refreshData() {
        List<ScenicRouteItem> items = new ArrayList<>();
        routeAdapter = new ScenicRouteListAdapter(this, items);
        listView.setAdapter(routeAdapter);
        listView.setDividerHeight(0);
        View view = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);
        listView.addFooterView(view);
    }

    @Override
    public void loadMoreData() {
        if (!lastPage && !ApiConfig.useMockData) {
            requestRoutes();
        }
    }

    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            page = 0;
            routeAdapter.clearItems();
            requestRoutes();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the list header position
        if (position > 0) {
            position--;
        }

        // The added header and footer make the list adapter a HeaderViewListAdapter, which is
        // unwrapped to reach the route adapter; after the shift, position 1 is route index 0.
        ScenicRouteListAdapter adapter = (ScenicRouteListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();

        if (adapter != null) {
            ScenicRouteItem item = adapter.getItem(position);

            if (item != null) {
                Bundle bundle = new Bundle();
                // These keys are the ones RouteDetailActivity reads in onCreate.
                bundle.putInt("routeId", item.getId());
                bundle.putString("address", item.getLocation());
                openActivity(RouteDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Asks for ApiConfig.pageSize routes at the current page; the tag is replaced so
     * onUpdateSuccess can recognise this response.
     */
    private void requestRoutes() {
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        params.add(new KeyValue("page", String.valueOf(page)));

        routesRequestTag = StringUtils.generateTag();
        requestNetworkGet(routesRequestTag, "/publics/app/addr/routes", params, GetScenicRouteResp.class);
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
    }

    @Override
    public void onUpdateSuccess(String tag, Object response) {
        super.onUpdateSuccess(tag, response);
        if (response != null) {
            if (routesRequestTag.equals(tag)) {
                GetScenicRouteResp resp = (GetScenicRouteResp) response;

                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        lastPage = resp.getPayload().isLast();
                        // Example: a payload with page number 2 sets page to 3 for the next
                        // load-more request.
                        page = resp.getPayload().getNumber() + 1;
                        setPullFromStart(lastPage);
                        showRoutes(RouteConverter.fromRouteResp(resp));
                    }
                } else {
                    showShortToast(resp.getResultMessage());
                }
            }
        } else {
            // A null response is only logged; the list is left unchanged.
            AppLogger.d("HomePageFragment", "数据解析出错了");
        }
    }

    /**
     * Appends to the existing rows, so successive pages accumulate until a reload clears them.
     */
    private void showRoutes(List<ScenicRouteItem> items) {
        if (items != null && !items.isEmpty()) {
            routeAdapter.addItems(items);
        }
    }
}
