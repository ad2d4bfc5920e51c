/*
 * Lists the scenic spots of one group page by page and opens the detail screen for a tapped spot.
 * The group id and name come from the "groupId" and "name" extras; the id goes into the request
 * URL and the name becomes the title. Each successful response stores the next page and last-page
 * flag, then appends the converted spots to the adapter. Pull-down reload resets the page and
 * clears the rows; loading more asks for the stored page unless the last page was reached. Mock
 * mode shows sample spots and sends no request.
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
import com.zenrevex.ipai.meta.response.GetScenicResp;
import com.zenrevex.ipai.scenic.adapter.ScenicListAdapter;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.ipai.scenic.convert.ScenicConverter;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点列表
 */
public class ScenicListActivity extends BasePullListActivity {

    /**
     * title
     */
    private TitleBarHelper titleBar;

    /**
     * 分页和请求
     */
    private boolean lastPage = false;
    /**
     * Zero-based page to request next, set to the returned page number plus one.
     */
    private int page = 0;
    /**
     * Tag of the latest list request; a response with any other tag is ignored.
     */
    private String scenicsRequest = "";
    private String groupName = "";

    /**
     * groupId
     */
    private int categoryId;

    /**
     * adapter
     */
    private ScenicListAdapter scenicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_theme_list_activity);

        getSupportActionBar().hide();

        // 读取intent参数
        categoryId = getIntent().getIntExtra("groupId", 0);
        groupName = getIntent().getStringExtra("name");

        initTitleBar();
        setupViews();

        // 请求网络或者加载样本数据
        if (ApiConfig.useMockData) {
            List<Scenic> scenics = ScenicConverter.createSampleScenics();
            showScenics(scenics);
        } else {
            requestScenics(String.valueOf(categoryId));
        }
    }

    /**
     * 初始化Title
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        // Falls back to an empty title when no name extra was passed.
        if (StringUtils.isNotEmpty(groupName)) {
            titleBar.setTitle(groupName);
        } else {
            titleBar.setTitle("");
        }
    }

    /**
     * 初始化views
     */
    private void setupViews() {
        initViews();
    }

    @Override
    public void refreshData() {
        List<Scenic> scenics = new ArrayList<Scenic>();
        // A new empty adapter replaces the old one, so previous rows are dropped.
        scenicAdapter = new ScenicListAdapter(this, scenics);
        listView.setAdapter(scenicAdapter);
        listView.setDividerHeight(0);

        // 追加listview底部的间距
        View v = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);
        // Adds bottom spacing as a list footer, which makes the list wrap its adapter for
        // onItemClick.
        listView.addFooterView(v);
    }

    @Override
    public void loadMoreData() {
        // Once the server reports the last page, pulling up sends no further request.
        if (!lastPage) {
            if (!ApiConfig.useMockData) {
                requestScenics(String.valueOf(categoryId));
            }
        }
    }

    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            // Puts both pull directions back before reloading from page 0.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

            // reset request
            page = 0;
            scenicAdapter.clearItems();
            requestScenics(String.valueOf(categoryId));
        }
    }

    /**
     * 显示景点
     *
     * @param scenics
     */
    private void showScenics(List<Scenic> scenics) {
        // Null or empty pages add nothing to the rows already shown.
        if (scenics != null && !scenics.isEmpty()) {
            scenicAdapter.addItems(scenics);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 0 move down by one header. For example, position 3 gives spot index 2.
        if (position > 0) { // 跳过一个headerView
            position -= 1;
        }

        // 获取实际的数据
        ScenicListAdapter adapter = (ScenicListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();

        if (adapter != null) {
            Scenic scenic = adapter.getItem(position);
            if (scenic != null) { // 跳转到景点详情
                Bundle extras = new Bundle();
                // ScenicDetailActivity reads the spot back under this same "scenic" key.
                extras.putSerializable("scenic", scenic);
                openActivity(ScenicDetailActivity.class, extras);
            }
        }
    }

    private void requestScenics(String groupId) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(page)));

        // The group id fills the path, so group 7 gives "/publics/app/group/7/scenic/item".
        String url = String.format("/publics/app/group/%1$s/scenic/item", groupId);
        scenicsRequest = StringUtils.generateTag();
        requestNetworkGet(scenicsRequest, url, params, GetScenicResp.class);
    }

    @Override
    public void onFailure(String requestTag, HttpException e, String message) {
        super.onFailure(requestTag, e, message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateSuccess(String requestTag, Object result) {
        super.onUpdateSuccess(requestTag, result);
        if (result != null) {
            if (scenicsRequest.equals(requestTag)) {
                GetScenicResp getScenicResp = (GetScenicResp) result;
                if (getScenicResp.getResultCode() == 0) { // 获取成功
                    if (getScenicResp.getPayload() != null) {
                        // 分页相关的数字
                        lastPage = getScenicResp.getPayload().isLast();
                        page = getScenicResp.getPayload().getNumber() + 1;
                        setPullFromStart(lastPage);


                        List<Scenic> scenics = ScenicConverter.fromScenicResp(getScenicResp);
                        showScenics(scenics);
                    }
                } else { // 获取失败
                    // A non-zero result code shows the server's message and leaves the paging
                    // state unchanged.
                    showShortToast(getScenicResp.getResultMessage());
                }
            }
        } else {
            // 解析出错了
            AppLogger.d("HomePageFragment", "数据解析出错了");
        }
    }
}
