/*
 * Shows the home tab as a pull list built from two endpoints: a homepage request that replaces all
 * items, then a paged product request whose items are appended after them. A homepage response
 * always triggers a product request for the current page, and each product response records
 * whether it was the last page and which page to fetch next. One pull action reloads everything
 * from page 0. The other fetches the next product page until the last one arrives. Item taps open
 * a screen chosen by item type. Scroll gestures report header visibility to a host activity that
 * implements HeaderVisibilityListener.
 */
package com.zenrevex.ipai.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BasePullListFragment;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.main.activity.VipThemeListActivity;
import com.zenrevex.ipai.main.adapter.HomeAdapter;
import com.zenrevex.ipai.main.bean.HomeBean;
import com.zenrevex.ipai.main.bean.Recommend;
import com.zenrevex.ipai.main.home.HomeFactory;
import com.zenrevex.ipai.main.home.HomeItem;
import com.zenrevex.ipai.meta.response.GetHomepageDataResp;
import com.zenrevex.ipai.meta.response.GetProductListResp;
import com.zenrevex.ipai.scenic.activity.RouteListActivity;
import com.zenrevex.ipai.scenic.activity.ScenicListActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BasePullListFragment {

    private HomeAdapter adapter;


    /**
     * Stays null unless the host activity implements the interface, in which case no visibility
     * changes are reported.
     */
    private HeaderVisibilityListener listener;
    /**
     * This tag and productRequestId tell the two response types apart in onDataReceived. Each is
     * replaced whenever a new request is sent.
     */
    private String homeRequestId= "";
    private String productRequestId= "";
    /**
     * Set from each product response. While true, refreshData sends nothing, and a later page-0
     * product response can clear it again.
     */
    private boolean lastPage=false;
    /**
     * The product page to request next, set to the server's page number plus one. A response for
     * page 0 makes it 1.
     */
    private int pageNumber =0;
    /**
     * First visible row captured when a touch scroll begins. onScrollStateChanged compares it with
     * the row where scrolling stops.
     */
    int firstVisibleItem = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof HeaderVisibilityListener){
            listener = (HeaderVisibilityListener) activity;
        }
    }


    @Override
    public void initData() {

        // Both pull directions are enabled, one driving refreshData and the other loadMoreData.
        refreshListView.setMode( PullToRefreshBase.Mode.BOTH );
        List<HomeItem> items = new ArrayList<HomeItem>();
        this.adapter = new HomeAdapter(activity, items);

        listView.setHeaderDividersEnabled( false );
        listView.setFooterDividersEnabled( false );
        listView.setAdapter( adapter );
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(0);

        // 底部
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.common_listview_bottom_space_layout, null, true);
        bottomView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) (activity.getResources().getDimension(R.dimen.spacing_16x))
        ));
        bottomView.setBackgroundColor(getResources().getColor(R.color.line_light_color));
        listView.addFooterView( bottomView );

        showNextChild();

        // With mock data on, placeholder items are shown and no network request is made.
        if(ApiConfig.useMockData) {
            showItems(HomeFactory.createPlaceholders());
        }else {
            requestHomepage();
        }

    }
    /**
     * Replaces the whole list. A null list is ignored, so the old items stay.
     */
    private void showItems(List<HomeItem> items) {
        if (items == null) {
            return;
        }

        this.adapter.setItems(items);
    }
    /**
     * Adds after the existing items. A null list is ignored.
     */
    private void appendItems(List<HomeItem> items){
        if (items == null) {
            return;
        }

        this.adapter.addItems(items);

    }

    @Override
    public void refreshData() {
        // Fetches the next product page. After the server marks a page as last, this does nothing.
        if(!lastPage) {
            requestProducts();
        }

    }

    @Override
    public void loadMoreData() {
        // Restores both pull directions and starts over from page 0. The homepage response then
        // replaces the list and requests product page 0 again.
        refreshListView.setMode( PullToRefreshBase.Mode.BOTH );
        pageNumber =0;

        requestHomepage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base handles the click, the host is told to hide the header whenever
        // backToTopVisible is false.
        if(!backToTopVisible && listener != null) {
            listener.onHeaderVisibilityChanged( false );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // 跳过列表头
        if(position> 0)position--;


        // The cast holds because the added footer makes the ListView wrap HomeAdapter in a
        // HeaderViewListAdapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();

        HomeAdapter homeAdapter = (HomeAdapter) adapter.getWrappedAdapter();
        if (homeAdapter == null) return;

        // Positions at or past the item count, such as the footer, are ignored.
        if(position< homeAdapter.getCount()){
            HomeItem item=  homeAdapter.getItemAt(position);
            if(item!= null) {

                BaseActivity activity=null;
                if (this.activity instanceof BaseActivity) {
                    activity = (BaseActivity) this.activity;
                }
                if(activity==null)return;

                // Types 0 and 2 open VipThemeListActivity with the type passed through. Type 4
                // opens VipHomepageActivity, type 5 RouteListActivity and type 6
                // ScenicListActivity. Any other type does nothing.
                switch (item.getItemType()){
                    case 0:
                        HomeBean bean = item.getHomeBean();
                        if(bean!= null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupid", bean.getId());
                        bundle.putString("name", bean.getDescription());
                            bundle.putInt("type",0);
                        activity.openActivity(VipThemeListActivity.class, bundle);
                        }
                        break;
                    case 2:
                        HomeBean productBean = item.getHomeBean();
                        if(productBean!= null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupid", productBean.getId());
                        bundle.putString("name", productBean.getDescription());
                            bundle.putInt("type",2);
                        activity.openActivity(VipThemeListActivity.class, bundle);
                        }
                        break;
                    case 4:
                        Recommend recommend = item.getRecommend();
                        if(recommend!= null) {

                            Bundle bundle = new Bundle();
                            // Both "id" and "productId" are filled from recommend.getId(), and
                            // "userId" from the recommend's user.
                            bundle.putInt("id", recommend.getId());
                            bundle.putInt("userId",recommend.getUserId());
                            bundle.putInt("productId",recommend.getId());
                        activity.openActivity(VipHomepageActivity.class,bundle);
                        }
                        break;
                    case 5:
                        HomeBean routeBean = item.getHomeBean();
                        if(routeBean!= null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name",routeBean.getName());
                            activity.openActivity(RouteListActivity.class, bundle);

                        }
                        break;
                    case 6:
                        HomeBean scenicBean = item.getHomeBean();
                        if(scenicBean!= null) {

                            Bundle bundle = new Bundle();
                            // This screen reads the key spelled "groupId", while the theme list
                            // above receives "groupid".
                            bundle.putInt("groupId", scenicBean.getId());
                            bundle.putString("name", scenicBean.getName());
                            activity.openActivity(ScenicListActivity.class, bundle);

                        }
                        break;

                }


            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Touch-scroll start records the first visible row, and idle compares it with the new one.
        // Going from 5 to 8 reports visible=true, and from 5 to 2 reports false. Going from 8 to 4
        // breaks out with no report, because the stop row is not below 3. An unchanged row reports
        // nothing.
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int nowVisibleItem = view.getFirstVisiblePosition();
                if(nowVisibleItem!= firstVisibleItem){
                    boolean visible=false;
                    if(nowVisibleItem> firstVisibleItem){
                        visible=true;
                    }else if(nowVisibleItem< 3){

                    }else{
                        break;
                    }
                    if(listener!= null){
                        listener.onHeaderVisibilityChanged( visible );
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                firstVisibleItem = view.getFirstVisiblePosition();
                break;
        }
    }

    private void requestHomepage() {
        List<KeyValue> parameters = new ArrayList<KeyValue>();
        homeRequestId = StringUtils.generateTag();
        setProgressEnabled(false);
        // The homepage request sends no parameters.
        sendRequest(homeRequestId, "/publics/app/group/init/main", parameters, GetHomepageDataResp.class);

    }
    private void requestProducts(){
        List<KeyValue> parameters = new ArrayList<KeyValue>();
        // Asks for ApiConfig.pageSize items on page pageNumber. The token is added only when the
        // stored user token is non-empty.
        parameters.add(new KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        parameters.add(new KeyValue("page", String.valueOf(pageNumber)));
        if(StringUtils.isNotEmpty(UserInfo2.getUserToken())){
            parameters.add(new KeyValue("token", UserInfo2.getUserToken()));
        }
        setProgressEnabled(false);
        productRequestId = StringUtils.generateTag();
        sendRequest(productRequestId, "/publics/app/product/list", parameters, GetProductListResp.class);
    }
    @Override
    public void onDataReceived(String requestId, Object response) {
        super.onDataReceived(requestId, response);
        if (response != null) {
            if(requestId.equals(homeRequestId)){
                GetHomepageDataResp resp = (GetHomepageDataResp) response;
                if (resp.getResultCode() == 0) {
                    List<HomeItem> items = HomeFactory.fromHomepage(resp);
                    showItems(items);
                } else {
                    showToast(resp.getResultMessage());
                }
                // Runs whatever the homepage result code, so products still load after a homepage
                // error and are appended after whatever list is showing.
                requestProducts();
            }else if(productRequestId.equals(requestId)){
                GetProductListResp resp = (GetProductListResp) response;
                if (resp.getResultCode() == 0) {
                    if(resp.getPayload()!= null) {
                        lastPage = resp.getPayload().isLast();
                        // A response for page 2 sets the next request to page 3.
                        pageNumber = resp.getPayload().getNumber()+1;
                        // The lastPage flag is handed to the base class right after it is updated,
                        // before the new items are appended.
                        setPullFromStart(lastPage);
                        List<HomeItem> items = HomeFactory.fromProductList(resp);
                        appendItems(items);
                    }
                } else {
                    showToast(resp.getResultMessage());
                }
            }
        }else{
            // A null response is only logged, and neither list request follows from it.
            AppLogger.d("HomePageFragment", "数据解析出错了");
        }
    }

    @Override
    public void onFailure(String requestId, HttpException e, String errorString) {
        // Failures only go to the base class, and the list keeps its current items.
        super.onFailure(requestId, e, errorString);

    }


    /**
     * Implemented by the host activity. It receives true after a scroll to a later row, and false
     * after a scroll back to a row below 3.
     */
    public interface HeaderVisibilityListener{
        void onHeaderVisibilityChanged(boolean visible);
    }
}
