/*
 * Shows a team member's profile in a list header and pages that member's comments into the list
 * below it. In mock mode both the profile and the comments come from ProfileFactory; otherwise the
 * profile comes from the intent and the comments are fetched from the server one page at a time.
 * The pull callbacks and the success handler share paging state: pageNumber is the next page to
 * request, lastPage stops further loads, and loadInitialData resets the page and empties the
 * adapter before asking again.
 */
package com.zenrevex.ipai.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.main.adapter.CommentAdapter;
import com.zenrevex.ipai.main.bean.CommentBean;
import com.zenrevex.ipai.main.bean.VipMember;
import com.zenrevex.ipai.main.home.ProfileFactory;
import com.zenrevex.ipai.meta.response.GetTeamCommentResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员评价页面
 *
 */
public class VipCommentActivity extends BasePullListActivity {

    private TitleBarHelper titleBar;
    private VipMember member;
    private int userId;

    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView workView;

    private TextView commentCountView;
    private LinearLayout noCommentsView;

    private CommentAdapter commentAdapter;

    private boolean lastPage = false;    //true表示最后一页

    private int pageNumber = 0;
    private String commentRequestTag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_comment_activity);
        getSupportActionBar().hide();

        // A missing userId extra yields 0, which is then placed in the comment request path.
        userId = getIntent().getIntExtra("userId", 0);
        member = (VipMember) getIntent().getSerializableExtra("member");

        initTitleBar();
        initHeader();

        // In mock mode loadMoreData and loadInitialData also skip their requests, so the screen
        // shows only factory data and makes no network calls.
        if (ApiConfig.useMockData) {
            showMember(ProfileFactory.createDefaultVipMember());
            showComments(ProfileFactory.createDefaultComments());
        } else {
            requestComments(String.valueOf(userId));//根据ID获取评论
            showMember(member);
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }


    private void initHeader() {
        initViews();
        // The header is inflated without a parent and added to the list, so it scrolls together
        // with the comments.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.vip_comment_top, null, false);
        bindHeaderViews(headerView);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(true);
    }

    private void bindHeaderViews(View header) {

        if (header != null) {
            avatarView = ViewFinder.find(header, R.id.iv_header);
            nameView = ViewFinder.find(header, R.id.tv_name);
            workView = ViewFinder.find(header, R.id.tv_addr_workyears);
            commentCountView = ViewFinder.find(header, R.id.tv_comment);

            noCommentsView = ViewFinder.find(header, R.id.ll_no_data);
        }

    }

    /**
     * Replaces the adapter with a new empty one, so any comments shown before are dropped from the
     * list.
     */
    @Override
    public void refreshData() {
        List<CommentBean> comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void loadMoreData() {
        // Once the server has reported the last page, further load-more calls send nothing.
        if (!lastPage) {
            if (!ApiConfig.useMockData) {
                requestComments(String.valueOf(userId));
            }
        }
    }

    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            // Restarting at page 0 with an emptied adapter keeps the new results from being
            // appended to the old ones.
            pageNumber = 0;
            commentAdapter.clear();
            requestComments(String.valueOf(userId));
        }
    }

    private void showMember(VipMember member) {
        if (member != null) {
            if (StringUtils.isNotEmpty(member.getHeaderUrl())) {
                // The avatar loads only for a non-empty URL, after ImageUrlUtils rewrites it; the
                // placeholder shows until the image arrives.
                String newUrl = ImageUrlUtils.resizeUrl(member.getHeaderUrl(), 3);
                Picasso.with(avatarView.getContext()).load(newUrl)
                        .placeholder(R.drawable.ic_header).into(avatarView);
            }

            titleBar.setTitle(member.getRealName() + "");
            nameView.setText(member.getRole() + "  " + member.getRealName());
            workView.setText(member.getWorkAddr() + "   " + member.getWorkYear());
        }
    }

    private void showComments(List<CommentBean> comments) {
        if (comments != null && !comments.isEmpty()) {
            commentAdapter.addComments(comments);
        }
        // This count reflects what the adapter holds; after a server reply it is overwritten with
        // the server's total.
        commentCountView.setText("" + commentAdapter.getCount() + " )");
        if (commentAdapter.getCount() < 1) {
            noCommentsView.setVisibility(View.VISIBLE);
        } else {
            noCommentsView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求评论
     *
     * @param userId 用户ID
     */
    private void requestComments(String userId) {
        List<com.lidroid.xutils.db.table.KeyValue> paramList = new ArrayList<>();

        // size is ApiConfig.pageSize and page is pageNumber, which starts at 0.
        paramList.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        paramList.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(pageNumber)));

        // The user id fills the path, so a userId of 42 gives /publics/app/user/42/team/comment.
        String url = String.format("/publics/app/user/%1$s/team/comment", userId);
        commentRequestTag = StringUtils.generateTag();
        requestNetworkGet(commentRequestTag, url,
                paramList, GetTeamCommentResp.class);
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
        // Ending the refresh on failure stops the pull indicator even though nothing was loaded.
        onRefreshComplete();
    }

    @Override
    public void onUpdateSuccess(String tag, Object response) {
        super.onUpdateSuccess(tag, response);
        // The refresh is ended for every reply, including replies for other tags.
        onRefreshComplete();
        if (commentRequestTag.equals(tag)) {
            GetTeamCommentResp resp = (GetTeamCommentResp) response;
            if (resp.getResultCode() == 0) {
                showComments(ProfileFactory.commentsFromTeamComments(resp));
                // The server total replaces the adapter count, so a first page of 10 out of 23
                // comments shows 23.
                commentCountView.setText("" + resp.getPayload().getTotalElements() + " )");
                lastPage = resp.getPayload().isLast();
                // The next request asks for the server's page number plus one, so after page 0 the
                // next load asks for page 1.
                pageNumber = resp.getPayload().getNumber() + 1;
                // lastPage is passed to setPullFromStart after each successful page.
                setPullFromStart(lastPage);
            } else {
                showToast(resp.getResultMessage());
            }
        }
    }

}
