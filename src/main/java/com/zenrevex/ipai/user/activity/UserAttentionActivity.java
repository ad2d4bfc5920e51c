/*
 * Lists the items the signed-in user follows, page by page, in a pull-to-refresh list, and opens a
 * homepage screen when one is tapped. Data comes from a local sample list when mock data is on.
 * Otherwise it comes from a GET request whose response is turned into Attention items and appended
 * to the adapter. The page counter and last-page flag advance from each response, and loadMoreData
 * stops requesting once the server reports the last page. refresh and showList rely on the adapter
 * that refreshData creates.
 */
package com.zenrevex.ipai.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.meta.response.GetProductUserInterestResp;
import com.zenrevex.ipai.user.adapter.AttentionAdapter;
import com.zenrevex.ipai.user.bean.Attention;
import com.zenrevex.ipai.user.factory.AttentionFactory;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class UserAttentionActivity extends BasePullListActivity {
    private TitleBarHelper titleBar;

    private AttentionAdapter adapter;

    /**
     * Regenerated for every request, so only the response to the newest request is handled. A late
     * reply to an earlier request carries a different tag and is ignored.
     */
    private String requestTag = "";

    private boolean isLastPage = false;
    /**
     * Zero-based page to request next. It is reset to 0 on refresh and set from the server's page
     * number after each response.
     */
    private int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_attentioin_list_activity);
        getSupportActionBar().hide();
        initTitleBar();

        initViews();

        if (ApiConfig.useMockData) {
            // use sample data
            List<Attention> attentionList = AttentionFactory.sampleAttentions();
            showList(attentionList);

        } else {
            requestAttentionList();
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    @Override
    public void refreshData() {
        List<Attention> attentions = new ArrayList<Attention>();
        // Replaces the adapter with a new empty one instead of clearing the old one, so any rows
        // shown before are dropped.
        adapter = new AttentionAdapter(this, attentions);
        listView.setAdapter(adapter);

    }

    @Override
    public void loadMoreData() {
        // In mock mode the sample list is the whole data set, so paging is skipped.
        if(!isLastPage && !ApiConfig.useMockData) {
            loadMore();
        }
    }

    @Override
    public void loadInitialData() {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
    }

    private void refresh() {
        pageNumber = 0;
        // Cleared before the request so the first page is not appended after stale rows.
        adapter.clearItems();
        requestAttentionList();
    }

    protected void loadMore(){
        requestAttentionList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // skip the list header, which opens nothing
        if (position > 0) {
            position--;
        } else {
            return;
        }
        // The list wraps its item adapter in a HeaderViewListAdapter because of the header, so the
        // item adapter is unwrapped here. The index was already shifted by one: for example, tap
        // position 3 reads item 2.
        AttentionAdapter adapter = (AttentionAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
        if (adapter != null) {
            Attention attention = adapter.getItem(position);
            if (attention != null) {
                openDetail(attention);
            }
        }
    }

    private void openDetail(Attention attention) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", attention.getId());
        bundle.putInt("userId", attention.getUserId());
        bundle.putInt("productId", attention.getProductId());
        openActivity(VipHomepageActivity.class, bundle);
    }

    private void showList(List<Attention> attentionList) {
        if (attentionList != null) {
            adapter.addItems(attentionList);
        }

        // Checked after appending, so the empty view reflects every page loaded so far, not just
        // this response.
        if (adapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////// requests //////////////////////////////
    private void requestAttentionList() {
        List<com.lidroid.xutils.db.table.KeyValue> httpParams = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        httpParams.add(new com.lidroid.xutils.db.table.KeyValue("userId", UserInfo2.getUserId()));
        httpParams.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(pageNumber)));

        requestTag = StringUtils.generateTag();
        requestNetworkGet(requestTag, "/publics/app/product/user/interest", httpParams, GetProductUserInterestResp.class);
    }

    @Override
    public void onUpdateSuccess(String tag, Object resp) {
        super.onUpdateSuccess(tag, resp);

        if (resp == null) {
            return;
        }

        if (requestTag.equals(tag)) {
            GetProductUserInterestResp getInterestResp = (GetProductUserInterestResp) resp;
            // A non-zero result code only shows the server message. Paging state is left as it
            // was, so the same page is requested next time.
            if (getInterestResp.getResultCode() == 0) {
                if (getInterestResp.getPayload() != null) {
                    List<Attention> attentions = AttentionFactory.toAttentions(getInterestResp);
                    showList(attentions);

                    isLastPage = getInterestResp.getPayload().isLast();
                    // The next page is one past the page the server says it returned. For example,
                    // a response with number 0 makes the next request ask for page 1.
                    pageNumber = getInterestResp.getPayload().getNumber() + 1;
                    setPullFromStart(isLastPage);
                }

            } else {
                showToast(getInterestResp.getResultMessage());
            }
        }
    }

    @Override
    public void onFailure(String tag, HttpException exception, String message) {
        super.onFailure(tag, exception, message);
    }
}
