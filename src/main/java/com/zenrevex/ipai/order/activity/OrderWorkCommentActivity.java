/*
 * Screen that shows ratings and comments for a photography order and, unless in "look" mode, lets
 * the user submit them. onCreate reads the mode and order id, builds the views and two adapters,
 * then loads comments with a GET on the order's comment path. Loaded comments fill the header and
 * the team list. Submitting posts the team list to the same path as one main comment plus
 * per-member sub comments. Replies are told apart by per-request tags, and a successful submit
 * switches the screen to "look" mode.
 */
package com.zenrevex.ipai.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ScrollListView;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.meta.request.PostWorkCommentReq;
import com.zenrevex.ipai.meta.response.GetWorkCommentResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.adapter.CommentListAdapter2;
import com.zenrevex.ipai.order.bean.GoodsCommentBean;
import com.zenrevex.ipai.order.mapper.ShoppingCommentMapper;
import com.zenrevex.ipai.order.mapper.WorkCommentMapper;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄影订单评论界面
 */
public class OrderWorkCommentActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * These intent keys carry the mode ("look" or "make") and the order id that both the load and
     * submit URLs need.
     */
    private static final String INTENT_PARAM_TYPE = "type";
    private static final String INTENT_PARAM_ORDER_ID = "orderId";

    private TitleBarHelper titleBar;

    private TextView orderNumText;
    private TextView createTimeText;
    private TextView orderDetailText;

    private ScrollListView teamListView;
    private ScrollListView sceneListView;
    private TextView commitButton;

    private CommentListAdapter2 teamAdapter;
    private CommentListAdapter2 sceneAdapter;

    /**
     * An empty or null id makes loading and submitting show a toast instead of sending a request.
     */
    private String orderId = "";

    /** look：看,make：做评论 */
    private String commentType = "";

    /**
     * Tags of the latest load and submit requests. onUpdateSuccess compares against them to decide
     * how to cast and handle a reply.
     */
    private String loadRequestId = "";
    private String submitRequestId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.order_work_comment_activity, null, false);
        setContentView(contentView);
        getSupportActionBar().hide();

        commentType = getIntent().getStringExtra(INTENT_PARAM_TYPE);
        orderId = getIntent().getStringExtra(INTENT_PARAM_ORDER_ID);

        initTitleBar();
        initViews(contentView);
        initAdapters();

        // Mock mode fills both lists from samples. Server replies fill only the team list, so the
        // scene list stays empty otherwise.
        if (ApiConfig.useMockData) {
            showTeamComments(ShoppingCommentMapper.sampleComments());
            showSceneComments(ShoppingCommentMapper.sampleComments());
        } else {
            loadComments(orderId);
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);

        // Only "look" and "make" set a title. Any other mode keeps the title bar's default.
        if ("look".equals(commentType)) {
            titleBar.setTitle("");
        } else if ("make".equals(commentType)) {
            titleBar.setTitle("");
        }
    }

    private void initViews(View layout) {
        if (layout != null) {
            bindOrderInfoViews(layout);

            teamListView = ViewFinder.findView(layout, R.id.slv_team_member);
            sceneListView = ViewFinder.findView(layout, R.id.slv_take_scenic);

            // The commit button is found through the activity, which works because the inflated
            // layout is already the content view. It is hidden in "look" mode.
            commitButton = (TextView) findViewById(R.id.tv_commit);
            commitButton.setOnClickListener(this);
            if ("look".equals(commentType)) {
                commitButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindOrderInfoViews(View layout) {
        if (layout != null) {
            orderNumText = ViewFinder.findView(layout, R.id.tv_order_num);
            createTimeText = ViewFinder.findView(layout, R.id.tv_create_time);
            orderDetailText = ViewFinder.findView(layout, R.id.tv_order_detail);
            orderDetailText.setOnClickListener(this);
        }
    }

    private void initAdapters() {
        // Each adapter gets its own new list. "look" mode locks both adapters from the start.
        List<GoodsCommentBean> items = new ArrayList<GoodsCommentBean>();
        teamAdapter = new CommentListAdapter2(this, items);
        teamListView.setAdapter(teamAdapter);

        items = new ArrayList<GoodsCommentBean>();
        sceneAdapter = new CommentListAdapter2(this, items);
        sceneListView.setAdapter(sceneAdapter);

        if ("look".equals(commentType)) {
            teamAdapter.setReadOnly(true);
            sceneAdapter.setReadOnly(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                submitComments(orderId);
                break;
            case R.id.tv_order_detail:
                // The detail screen is opened with the order id and type "manager".
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                bundle.putString("type", "manager");
                openActivity(OrderDetailWorkActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * A null reply or payload leaves the order number and creation-time views unchanged.
     */
    private void showCommentHeader(GetWorkCommentResp response) {
        if (response != null && response.getPayload() != null) {
            GetWorkCommentResp.Comment data = response.getPayload();
            orderNumText.setText("" + data.getNumber());
            createTimeText.setText(""
                    + DateUtil.getDescriptionTimeFromTimestamp(data.getCreateTime()));
        }
    }

    private void showTeamComments(List<GoodsCommentBean> comments) {
        if (comments != null) {
            // Items are appended and the list redrawn. A null list changes nothing.
            teamAdapter.addItems(comments);
            teamAdapter.notifyDataSetChanged();
        }
    }

    private void showSceneComments(List<GoodsCommentBean> comments) {
        if (comments != null) {
            sceneAdapter.addItems(comments);
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This acts only when commentType is "look", so the submit handler sets that mode before
     * calling it.
     */
    private void setReadOnly() {
        if ("look".equals(commentType)) {
            titleBar.setTitle("");
            commitButton.setVisibility(View.GONE);
            teamAdapter.setReadOnly(true);
            sceneAdapter.setReadOnly(true);
        }
    }

    private void loadComments(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            List<KeyValue> parameters = new ArrayList<KeyValue>();

            // The order id goes into the path, so id 42 gives
            // /publics/app/photography/order/42/comment. The parameter list is empty.
            String url = String.format("/publics/app/photography/order/%1$s/comment", orderId);

            // 发送请求
            loadRequestId = StringUtils.generateTag();
            requestNetworkGet(loadRequestId, url, parameters,
                    GetWorkCommentResp.class);
        } else {
            showShortToast("");
        }
    }

    private void submitComments(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            // Only the team list is submitted. With no items, nothing is sent and no message is
            // shown.
            List<GoodsCommentBean> comments = teamAdapter.getItems();
            if (comments != null && !comments.isEmpty()) {
                PostWorkCommentReq request = new PostWorkCommentReq();

                // The first item is the main comment, the rest are per-user sub comments
                GoodsCommentBean team = comments.get(0);
                // Item 0 supplies the order-wide grade and text. A null first item leaves them
                // unset.
                if (team != null) {
                    request.setFraction(team.getGrade());
                    request.setContent(team.getComment());
                }

                List<PostWorkCommentReq.Comment> photographers = new ArrayList<PostWorkCommentReq.Comment>();

                // Every later item becomes a sub comment carrying that person's id. With three
                // items, indexes 1 and 2 give two sub comments.
                for (int i = 1; i < comments.size(); i++) {
                    GoodsCommentBean photographer = comments.get(i);
                    PostWorkCommentReq.Comment comment = new PostWorkCommentReq.Comment();
                    comment.setContent(photographer.getComment());
                    comment.setFraction(photographer.getGrade());
                    comment.setUserId(photographer.getId());
                    photographers.add(comment);
                }
                request.setSubComments(photographers);

                String url = String.format("/publics/app/photography/order/%1$s/comment", orderId);

                // 发送请求
                submitRequestId = StringUtils.generateTag();
                // The request object is posted as the body to the same path used for loading.
                requestNetwork(submitRequestId, url, HttpRequest.HttpMethod.POST, request,
                        ResponseBase.class);
            }
        } else {
            showShortToast("");
        }
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object result) {
        super.onUpdateSuccess(requestTag, result);
        // A null result is only logged. Tags that match neither request are ignored.
        if (result != null) {
            if (requestTag.equals(loadRequestId)) {
                GetWorkCommentResp response = (GetWorkCommentResp) result;
                if (response.getResultCode() == 0) {
                    showCommentHeader(response);
                    showTeamComments(WorkCommentMapper.toWorkComments(response, commentType));
                } else {
                    showShortToast(response.getResultMessage());
                }
            } else if (requestTag.equals(submitRequestId)) {
                ResponseBase response = (ResponseBase) result;
                if (response.getResultCode() == 0) {
                    showShortToast("");
                    // The mode must become "look" before setReadOnly runs, because its check
                    // depends on it. The form then locks after one successful submission.
                    commentType = "look";
                    setReadOnly();
                } else {
                    showShortToast(response.getResultMessage());
                }
            }
        } else {
            // 接口返回的数据有错！！

            AppLogger.d(TAG, "接口返回的数据有错！！");
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException error, String errMsg) {
        super.onFailure(requestTag, error, errMsg);
    }
}
