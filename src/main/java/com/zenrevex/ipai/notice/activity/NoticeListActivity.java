/*
 * Lists the user's shooting requests as a paged, pull-to-refresh list, with mock data shown when
 * ApiConfig.useMockData is set. refreshList restarts at page 0 and is called both on the initial
 * load and by the adapter. loadMoreData asks for the next page, and onUpdateSuccess clears the
 * adapter on page 0 before appending. A row tap opens NoticeDetailActivity with the row's id.
 */
package com.zenrevex.ipai.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.zenrevex.ipai.meta.response.GetNoticeListResp;
import com.zenrevex.ipai.notice.adapter.NoticeListAdapter;
import com.zenrevex.ipai.notice.bean.NoticeListBean;
import com.zenrevex.ipai.notice.mapper.NoticeListMapper;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的拍摄需求列表
 */
public class NoticeListActivity extends BasePullListActivity implements
        NoticeListAdapter.NoticeRefreshListener {

    private NoticeListAdapter noticeAdapter;

    /**
     * Tag of the latest list request; replies with any other tag are ignored.
     */
    private String requestId = "";

    private int pageIndex = 0;

    /**
     * Starts true so no pull-up request runs before the first page reply sets it.
     */
    private boolean lastPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_activity);
        getSupportActionBar().hide();

        TitleBarHelper titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("我的拍摄需求");

        initViews();

        if (ApiConfig.useMockData) {
            showNotices(NoticeListMapper.sampleList());
        }
    }

    private void showNotices(List<NoticeListBean> notices) {
        noticeAdapter.addItems(notices);
        // Either the empty view or the list is shown, never both, based on the adapter's count
        // after appending.
        if (noticeAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshData() {
        noticeAdapter = new NoticeListAdapter(this, new ArrayList<NoticeListBean>());
        listView.setAdapter(noticeAdapter);
    }

    @Override
    public void loadInitialData() {
        refreshList();
    }

    @Override
    public void loadMoreData() {
        if (!lastPage && !ApiConfig.useMockData) {
            // Blocks repeat pull-ups until this page replies; onFailure or onUpdateSuccess sets it
            // again.
            lastPage = true; // 本页返回前不再请求
            requestNotices();
        }
    }

    /**
     * 关闭需求后由adapter调用，从第一页重新加载
     */
    @Override
    public void refreshList() {
        if (!ApiConfig.useMockData) {
            pageIndex = 0;
            // Mode.BOTH re-enables pulling from both ends each time the list restarts.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            requestNotices();
        }
    }

    private void requestNotices() {
        List<KeyValue> parameters = new ArrayList<>();
        parameters.add(new KeyValue("size", ApiConfig.pageSize + ""));
        parameters.add(new KeyValue("page", pageIndex + ""));
        requestId = StringUtils.generateTag();
        requestNetworkGet(requestId, "/publics/app/annunciation", parameters, GetNoticeListResp.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so subtracting them gives the adapter index, e.g.
        // position 3 with one header is item 2.
        NoticeListBean notice = noticeAdapter.getItem(position - listView.getHeaderViewsCount());
        if (notice != null) {
            Bundle bundle = new Bundle();
            // NoticeDetailActivity reads this same "id" key with getIntExtra.
            bundle.putInt("id", notice.getId());
            openActivity(NoticeDetailActivity.class, bundle);
        }
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
        // Only a failed later page reopens paging; a failed first page leaves lastPage unchanged.
        if (tag.equals(requestId) && pageIndex > 0) {
            lastPage = false;
        }
    }

    @Override
    public void onUpdateSuccess(String tag, Object result) {
        super.onUpdateSuccess(tag, result);
        if (result != null && tag.equals(requestId)) {
            GetNoticeListResp response = (GetNoticeListResp) result;
            if (response.getResultCode() == 0 && response.getPayload() != null) {
                // Page 0 replaces the rows, which is how refreshList drops closed or stale
                // requests.
                if (response.getPayload().getNumber() == 0) {
                    noticeAdapter.clearItems();
                }
                showNotices(NoticeListMapper.toListBeans(response));
                // The next page is the server's page number plus one, e.g. page 0 with isLast
                // false sets pageIndex 1.
                pageIndex = response.getPayload().getNumber() + 1;
                lastPage = response.getPayload().isLast();
                setPullFromStart(lastPage);
            } else {
                showToast(response.getResultMessage());
            }
        }
    }
}
