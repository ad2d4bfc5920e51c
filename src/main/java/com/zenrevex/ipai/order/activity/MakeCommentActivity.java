/*
 * Shows the per-item comments of one order in a pull-to-refresh list, either for reading ("look")
 * or for grading and submitting ("make"). A header above the list holds the order number and
 * creation time and links to the order detail screen. Comments are loaded by a GET and submitted
 * by a POST to the same order URL. Each call stores a fresh tag, so onUpdateSuccess can tell the
 * two responses apart. A successful submit switches the screen to look mode and reloads the list,
 * and mock mode skips the network and shows ShoppingCommentMapper's samples.
 */
package com.zenrevex.ipai.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.meta.request.PostShoppingCommentReq;
import com.zenrevex.ipai.meta.response.GetShoppingCommentResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.adapter.CommentListAdapter;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;
import com.zenrevex.ipai.order.mapper.ShoppingCommentMapper;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MakeCommentActivity extends BasePullListActivity {
    private TitleBarHelper titleBar;
    private View headerView;
    private TextView orderNumView;
    private TextView createTimeView;
    private TextView orderDetailView;
    private TextView commitView;

    private CommentListAdapter commentAdapter;

    /**
     * type comes from the intent. "look" hides the commit button and makes the adapter read-only;
     * "make" leaves both editable.
     */
    private String orderId = "";
    private String type = "";

    /**
     * Tags of the latest GET and POST; a response whose key matches neither tag is ignored.
     */
    private String getRequestId = "";
    private String postRequestId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_make_comment_activity);
        getSupportActionBar().hide();

        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        initTitleBar();
        initListView();
        if (ApiConfig.useMockData) {
            showComments(ShoppingCommentMapper.sampleComments());
        } else {
            requestComments(orderId);
        }

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        if ("look".equals(type)) {
            titleBar.setTitle("");
        } else if ("make".equals(type)) {
            titleBar.setTitle("");
        }
    }

    private void initListView() {
        initViews();
        // Only pull-down is enabled, which fits loadMoreData doing nothing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置头布局
        headerView = LayoutInflater.from(this).inflate(
                R.layout.order_make_comment_top_layout, null, false);
        bindHeader(headerView);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(true);

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        // Look mode is applied here to the button; refreshData and applyLookMode apply it to the
        // adapter.
        if ("look".equals(type)) {
            commitView.setVisibility(View.GONE);
        }
    }

    private void bindHeader(View headerView) {
        if (headerView != null) {
            orderNumView = ViewFinder.find(headerView, R.id.tv_order_num);
            createTimeView = ViewFinder
                    .find(headerView, R.id.tv_create_time);
            orderDetailView = ViewFinder.find(headerView,
                    R.id.tv_order_detail);
            orderDetailView.setOnClickListener(this);
        }
    }

    @Override
    public void refreshData() {
        // Replaces the adapter with a new, empty one and drops any loaded rows, so look mode has
        // to be set again on each new adapter.
        ArrayList<GoodsCommentBean> comments = new ArrayList<GoodsCommentBean>();
        commentAdapter = new CommentListAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        if ("look".equals(type)) {
            commentAdapter.setReadOnly(true);
        }
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void loadInitialData() {
        // The adapter is cleared first because showComments only appends, so the reload does not
        // add to the old rows.
        if (commentAdapter != null) {
            commentAdapter.clearItems();
        }
        requestComments(orderId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle extra = null;
        switch (v.getId()) {
            case R.id.tv_commit:
                submitComment(orderId);
                break;
            case R.id.tv_order_detail:
                extra = new Bundle();
                extra.putString("id", orderId);
                extra.putString("type", "manager");
                openActivity(OrderDetailShoppingActivity.class, extra);
                break;
            default:
                break;
        }
    }

    private void fillCommentHeader(GetShoppingCommentResp resp) {
        if (resp != null && resp.getPayload() != null) {
            GetShoppingCommentResp.Comment payload = resp.getPayload();
            // String concatenation turns the number into text, giving "null" when the number is
            // missing.
            orderNumView.setText("" + payload.getNumber());
            createTimeView.setText("" + DateUtil.getDescriptionTimeFromTimestamp(payload.getCreateTime()));
        }
    }

    /**
     * Appends rather than replaces, so a reload has to clear the adapter first, and commentAdapter
     * must already exist. The empty view follows the adapter's count, which does not include the
     * list header.
     */
    private void showComments(List<GoodsCommentBean> comments) {
        if (comments != null) {
            commentAdapter.addItems(comments);
            commentAdapter.notifyDataSetChanged();
        }

        if (commentAdapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("");
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Switches a live screen into read-only mode after a submit. It does the same work that
     * initTitleBar, initListView and refreshData do at start-up.
     */
    private void applyLookMode() {
        if ("look".equals(type)) {
            titleBar.setTitle("");
            commitView.setVisibility(View.GONE);
            commentAdapter.setReadOnly(true);
        }
    }

    private void requestComments(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            ArrayList<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
            // For orderId "42" this gives "/publics/photography/order/s/42/comment/app";
            // submitComment posts to this same URL.
            final String url = String.format("/publics/photography/order/s/%1$s/comment/app", orderId);
            // Each request gets a new tag that replaces the old one, so a late reply to an earlier
            // GET no longer matches and is ignored.
            getRequestId = StringUtils.generateTag();
            requestNetworkGet(getRequestId, url, params, GetShoppingCommentResp.class);
        } else {
            // Without an order id nothing is requested and only a toast is shown.
            showShortToast("");
        }
    }

    private void submitComment(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            List<GoodsCommentBean> comments = commentAdapter.getItems();
            // When the adapter has no rows, nothing is sent and no message is shown.
            if (comments != null && !comments.isEmpty()) {
                List<PostShoppingCommentReq.Comment> commentList = new ArrayList<PostShoppingCommentReq.Comment>();
                PostShoppingCommentReq params = new PostShoppingCommentReq();
                PostShoppingCommentReq.Comment eachComment = null;
                GoodsCommentBean bean = null;
                // Each row becomes one request comment, in adapter order, carrying its text, its
                // grade as the fraction and its row id as the item id.
                for (int i = 0; i < comments.size(); i++) {
                    bean = comments.get(i);
                    eachComment = new PostShoppingCommentReq.Comment();
                    eachComment.setContent(bean.getComment());
                    eachComment.setFraction(bean.getGrade());
                    eachComment.setItemId(bean.getId());
                    commentList.add(eachComment);
                }

                params.setComments(commentList);
                final String url = String.format("/publics/photography/order/s/%1$s/comment/app", orderId);
                postRequestId = StringUtils.generateTag();
                requestNetwork(postRequestId, url, HttpRequest.HttpMethod.POST, params, ResponseBase.class);
            }
        } else {
            showShortToast("");
        }

    }

    @Override
    public void onUpdateSuccess(String requestKey, Object t) {
        super.onUpdateSuccess(requestKey, t);
        if (t != null) {
            if (requestKey.equals(getRequestId)) {
                GetShoppingCommentResp resp = (GetShoppingCommentResp) t;
                // A resultCode of 0 marks success; the header and rows are filled only in that
                // case, and the current type is passed to the mapper with the response.
                if (resp.getResultCode() == 0) {
                    fillCommentHeader(resp);
                    showComments(ShoppingCommentMapper.toGoodsComments(resp, type));
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestKey.equals(postRequestId)) {
                ResponseBase resp = (ResponseBase) t;
                if (resp.getResultCode() == 0) {
                    showShortToast("");
                    // After a successful submit the screen switches to look mode, then reloads
                    // through loadInitialData, which clears the rows and requests them again.
                    type = "look";
                    applyLookMode();
                    loadInitialData();
                } else {
                    showShortToast(resp.getResultMessage());
                }
            }
        } else {
            // A null result for either request is only logged.
            AppLogger.error(TAG, "接口返回的数据有错！！");
        }
    }

    @Override
    public void onFailure(String requestKey, HttpException e, String msg) {
        super.onFailure(requestKey, e, msg);
    }
}
