/*
 * Shows one shooting request in a list header and pages through its team offers below it. onCreate
 * reads the "id" extra and builds the title bar. refreshData must create the header views and the
 * adapter before showDetail or showOffers run. Two request tags route replies in onUpdateSuccess
 * to the detail or the offer branch. pageIndex and lastPage drive paging, and mock mode skips the
 * network and shows sample data.
 */
package com.zenrevex.ipai.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.response.AnnunciateItemResp;
import com.zenrevex.ipai.meta.response.GetNoticeDetailResp;
import com.zenrevex.ipai.notice.adapter.OfferAdapter;
import com.zenrevex.ipai.notice.bean.NoticeDetailBean;
import com.zenrevex.ipai.notice.bean.NoticeDetailOfferBean;
import com.zenrevex.ipai.notice.mapper.NoticeDetailMapper;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄需求详情和团队报价
 */
public class NoticeDetailActivity extends BasePullListActivity {

    private TitleBarHelper titleBar;

    private OfferAdapter offerAdapter;

    private TextView titleView;
    private TextView stateView;
    private TextView contentView;
    private TextView shootTimeView;
    private TextView locationView;
    private TextView offerInfoView;

    /**
     * Request id from the "id" extra; 0 when the extra is missing, and used in every request path.
     */
    private int noticeId = 0;

    /**
     * Tags of the latest requests; a reply whose tag no longer matches either one is ignored by
     * onUpdateSuccess.
     */
    private String detailRequestId = "";
    private String offerRequestId = "";

    /**
     * Next offer page to fetch, set to the server's page number plus one after each successful
     * page.
     */
    private int pageIndex = 0;

    /**
     * True blocks loadMoreData; it starts true and changes only when a page reply arrives or a
     * later page fails.
     */
    private boolean lastPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);
        getSupportActionBar().hide();

        noticeId = getIntent().getIntExtra("id", 0);

        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("需求详情");

        initViews();

        // Mock data is shown straight away; loadInitialData and loadMoreData do nothing while
        // useMockData is set.
        if (ApiConfig.useMockData) {
            showDetail(NoticeDetailMapper.sampleDetail());
            showOffers(NoticeDetailMapper.sampleOffers());
        }
    }

    @Override
    public void refreshData() {
        // The header is inflated against listView with attachToRoot false, so addHeaderView below
        // attaches it instead.
        View header = getLayoutInflater().inflate(R.layout.notice_detail_header, listView, false);
        titleView = (TextView) ViewFinder.findView(header, R.id.tv_title);
        stateView = (TextView) ViewFinder.findView(header, R.id.tv_state);
        contentView = (TextView) ViewFinder.findView(header, R.id.tv_content);
        shootTimeView = (TextView) ViewFinder.findView(header, R.id.tv_shoot_time);
        locationView = (TextView) ViewFinder.findView(header, R.id.tv_location);
        offerInfoView = (TextView) ViewFinder.findView(header, R.id.tv_offer_info);
        // Passing false makes the header not selectable, so list positions start after it.
        listView.addHeaderView(header, null, false);

        offerAdapter = new OfferAdapter(this, new ArrayList<NoticeDetailOfferBean>());
        offerAdapter.setNoticeId(noticeId);
        listView.setAdapter(offerAdapter);
    }

    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            // Resets to page 0 before requestOffers so a reload, e.g. after editing, starts from
            // the first offer page.
            pageIndex = 0;
            // Mode.BOTH re-enables pulling from both ends on each reload.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            detailRequestId = StringUtils.generateTag();
            requestNetworkGet(detailRequestId, "/publics/app/annunciation/" + noticeId, null,
                    GetNoticeDetailResp.class);
            requestOffers();
        }
    }

    @Override
    public void loadMoreData() {
        if (!lastPage && !ApiConfig.useMockData) {
            // Setting lastPage first drops further pull-ups until this page's reply or failure
            // sets it again.
            lastPage = true; // 本页返回前不再请求
            requestOffers();
        }
    }

    private void requestOffers() {
        List<KeyValue> parameters = new ArrayList<>();
        // The query sends size=ApiConfig.pageSize and page=pageIndex; with pageIndex 2 the third
        // page is asked for.
        parameters.add(new KeyValue("size", ApiConfig.pageSize + ""));
        parameters.add(new KeyValue("page", pageIndex + ""));
        // Each request gets a fresh tag, so an older offer reply arriving late is not applied.
        offerRequestId = StringUtils.generateTag();
        requestNetworkGet(offerRequestId, "/publics/app/annunciation/" + noticeId + "/items",
                parameters, AnnunciateItemResp.class);
    }

    private void showDetail(NoticeDetailBean bean) {
        titleView.setText(bean.getTitle());
        // The raw state is shown through the "AnnunciateState" dictionary lookup rather than as
        // the code itself.
        stateView.setText(UserInfo2.getDictValue("AnnunciateState", bean.getState()));
        contentView.setText(bean.getContent());
        shootTimeView.setText("拍摄日期：" + bean.getStartTime() + " 至 " + bean.getEndTime());
        locationView.setText("拍摄地点：" + bean.getLocation());
        offerInfoView.setText(bean.getOfferCount() + "个团队报价，平均"
                + StringUtils.formatPrice(bean.getOfferAvg()) + "元，"
                + bean.getFreeTeamCount() + "个团队档期空闲");

        // 只有自己发布且未关闭的需求可以修改和预约
        boolean editable = String.valueOf(bean.getUserId()).equals(UserInfo2.getUserId())
                && "SUBMITTED".equals(bean.getState());
        // The adapter is told to redraw so existing rows pick up the new lock state.
        offerAdapter.setLocked(!editable);
        offerAdapter.notifyDataSetChanged();
        // Editing is offered only in the editable case; otherwise style 2 is set again, which also
        // undoes an earlier edit button after a reload.
        if (editable) {
            titleBar.setStyle(0);
            titleBar.getRightTextView().setText("编辑");
            titleBar.setRightClickListener(new NoticeEditClickListener(this, bean));
        } else {
            titleBar.setStyle(2);
        }
    }

    private void showOffers(List<NoticeDetailOfferBean> offers) {
        offerAdapter.addItems(offers);
        // The empty view depends on the adapter's total after appending, so an empty later page
        // keeps it hidden when rows already exist.
        emptyView.setVisibility(offerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改需求后重新加载
        if (requestCode == 901 && resultCode == RESULT_OK) {
            // Reloads both the detail and the first offer page; this does nothing in mock mode.
            loadInitialData();
        }
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
        // Only a failed later offer page reopens paging so the user can pull up again; a failed
        // first page leaves lastPage unchanged.
        if (tag.equals(offerRequestId) && pageIndex > 0) {
            lastPage = false;
        }
    }

    @Override
    public void onUpdateSuccess(String tag, Object result) {
        super.onUpdateSuccess(tag, result);
        if (result == null) {
            return;
        }
        if (tag.equals(detailRequestId)) {
            GetNoticeDetailResp response = (GetNoticeDetailResp) result;
            NoticeDetailBean bean = NoticeDetailMapper.toDetailBean(response);
            // The detail is shown only if the code is 0 and the mapper returned a bean; otherwise
            // the server message is shown as a toast.
            if (response.getResultCode() == 0 && bean != null) {
                showDetail(bean);
            } else {
                showToast(response.getResultMessage());
            }
        } else if (tag.equals(offerRequestId)) {
            AnnunciateItemResp response = (AnnunciateItemResp) result;
            if (response.getResultCode() == 0 && response.getPayload() != null) {
                if (response.getPayload().getNumber() == 0) {
                    // Page 0 replaces the list, so a reload does not append to old rows; later
                    // pages append.
                    offerAdapter.clearItems();
                }
                showOffers(NoticeDetailMapper.toOfferBeans(response));
                // Paging follows the server's page number, e.g. a reply for page 1 with isLast
                // false sets pageIndex 2 and allows another pull-up.
                pageIndex = response.getPayload().getNumber() + 1;
                lastPage = response.getPayload().isLast();
                setPullFromStart(lastPage);
            } else {
                showToast(response.getResultMessage());
            }
        }
    }
}
