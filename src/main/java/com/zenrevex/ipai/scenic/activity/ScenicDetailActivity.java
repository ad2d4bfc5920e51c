/*
 * Shows one scenic spot in a list header and the teams available for it as pull-to-refresh list
 * rows. onCreate takes the Scenic from the intent, or sample data in mock mode, fills the header
 * and asks for the first page of teams filtered by the spot's location. Tapping a team starts a
 * chain of three network calls: ready-order data, then the recommended route for this spot, then
 * the calculation screen opens. The ready-order and route responses write their fields into the
 * shared OrderSession singleton. onUpdateSuccess picks the handler for each response by matching
 * its tag against the last tag made for that kind of request, while a Timer drives image scrolling
 * until onDestroy cancels it.
 */
package com.zenrevex.ipai.scenic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.braledex.base.common.widget.viewpagerindicator.CirclePageIndicator;
import com.zenrevex.ipai.calculate.activity.CalculateDetailActivity;
import com.zenrevex.ipai.calculate.select.TeamListAdapter;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.calculate.convert.TeamDataFactory;
import com.zenrevex.ipai.meta.request.GetRecommendRouteReq;
import com.zenrevex.ipai.meta.response.GetReadyOrderResp;
import com.zenrevex.ipai.meta.response.GetRecommendRouteResp;
import com.zenrevex.ipai.meta.response.GetTeamListResp;
import com.zenrevex.ipai.scenic.adapter.ScenicDetailPagerAdapter;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.ipai.scenic.convert.ScenicConverter;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 景点详情页面
 */
public class ScenicDetailActivity extends BasePullListActivity {

    /**
     * title
     */
    private TitleBarHelper titleBar;

    /**
     * 景点
     */
    private Scenic scenic;

    /**
     * 选中的团队，用于请求
     */
    private Team selectedTeam;

    /**
     * scenic data
     */
    private int scenicId = 0;
    /**
     * Scenic passed under the "scenic" extra; when it is null and mock mode is off, nothing is
     * shown and no team request is sent.
     */
    private Scenic intentScenic;

    /**
     * Each request method overwrites its tag field with a freshly generated tag. A response that
     * carries an older tag then matches no branch in onUpdateSuccess and is dropped, as long as
     * generateTag yields distinct values.
     */
    private String teamListRequest = "";
    private String readyOrderRequest = "";
    private String routeRequest = "";
    /**
     * Location of the intent scenic, sent as a filter with every team request; when it is empty
     * the parameter is left out.
     */
    private String location = "";
    /**
     * Zero-based page to request next; each team response sets it to the returned page number plus
     * one, and loadInitialData resets it to 0.
     */
    private int page = 0; // default page
    /**
     * Copied from the payload's isLast on each team response and passed on to setPullFromStart.
     */
    private boolean lastPage = true;

    /**
     * view
     */
    private View headerView;

    /**
     * 景点的图片
     */
    private FrameLayout imageContainer;
    JazzyViewPager imagePager;
    private CirclePageIndicator pageIndicator;

    /**
     * 评分
     */
    private RatingBar ratingBar;

    /**
     * 描述
     */
    private TextView descriptionText;
    private TextView gradeText;

    /**
     * 价格
     */
    private TextView priceText;

    /**
     * 营业时间
     */
    private TextView timeText;

    /**
     * 地址
     */
    private TextView addressText;

    /**
     * 说明
     */
    private TextView explainText;

    /**
     * 没有团队的提示文字
     */
    private TextView noDataText;

    /**
     * 下移的图标
     */
    ImageView moveDownIcon;

    /**
     * adapter
     */
    ScenicDetailPagerAdapter imageAdapter;
    private TeamListAdapter teamAdapter;

    /**
     * scroll
     */
    private TimerTask scrollTask;
    /**
     * A single Timer for the activity's lifetime. Once onDestroy cancels it, it cannot schedule
     * tasks again.
     */
    private final Timer scrollTimer = new Timer();
    /**
     * Target of the messages posted by ImageAutoScrollTask, which reads this field from the
     * timer's thread.
     */
    Handler pagerHandler = new ScenicDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setupViews binds the header views that showScenic writes to, so
        // swapping the two would dereference null fields. showTeams also needs teamAdapter, which
        // is only created in refreshData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);

        getSupportActionBar().hide();


        // Key "scenic" matches the extra that ScenicListActivity puts when a spot is tapped.
        intentScenic = (Scenic) getIntent().getSerializableExtra("scenic");
        initTitleBar();
        setupViews();
        // Mock mode shows the first sample scenic and mock teams and sends no network request.
        if (ApiConfig.useMockData) {
            List<Scenic> scenics = ScenicConverter.createSampleScenics();
            showScenic(scenics.get(0));

            List<Team> teams = TeamDataFactory.mockTeams();
            showTeams(teams);
        } else {
            if (intentScenic != null) {
                scenicId = intentScenic.getId();
                location = intentScenic.getLocation();
                requestTeamList(location);

                showScenic(intentScenic);
            }
        }

    }

    /**
     * 初始化Title
     */
    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        // Sets an empty title, so the page shows no spot name in the title bar.
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    /**
     * 初始化views
     */
    private void setupViews() {
        initViews();
        // With a null root, the attachToRoot flag has no effect, and the header is returned
        // unattached so it can be added to the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.scenic_scenic_detail_top_layout, null, true);

        // bind view
        bindHeaderViews(headerView);

        // Once a header or footer is added, the list wraps its adapter in a HeaderViewListAdapter,
        // which onItemClick unwraps. onItemClick treats the first two positions as headers.
        listView.addHeaderView(headerView);

        // 追加listview底部的间距
        View v = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);
        listView.addFooterView(v);
    }

    /**
     * bind header views
     *
     * @param headerView
     */
    private void bindHeaderViews(View headerView) {
        if (headerView != null) {
            imageContainer = (FrameLayout) ViewFinder.find(headerView, R.id.fl_image);
            imagePager = (JazzyViewPager) ViewFinder.find(headerView, R.id.pager);
            pageIndicator = (CirclePageIndicator) ViewFinder.find(headerView, R.id.indicator);
            ratingBar = (RatingBar) ViewFinder.find(headerView, R.id.ratingbar);
            gradeText = (TextView) ViewFinder.find(headerView, R.id.tv_grade);
            descriptionText = (TextView) ViewFinder.find(headerView, R.id.tv_scenic_description);
            priceText = (TextView) ViewFinder.find(headerView, R.id.tv_price);
            timeText = (TextView) ViewFinder.find(headerView, R.id.tv_time);
            addressText = (TextView) ViewFinder.find(headerView, R.id.tv_address);
            explainText = (TextView) ViewFinder.find(headerView, R.id.tv_explain);
            noDataText = (TextView) ViewFinder.find(headerView, R.id.tv_no_data);
            moveDownIcon = (ImageView) ViewFinder.find(headerView, R.id.iv_move_down);


            // The pager starts with an empty image list; showScenic swaps in the spot's images
            // later.
            List<Scenic.ImagesEntity> images = new ArrayList<Scenic.ImagesEntity>();
            imageAdapter = new ScenicDetailPagerAdapter(this, imagePager, images);
            imagePager.setAdapter(imageAdapter);
            imagePager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
            // The indicator is bound after the adapter is set, so it tracks the same pager's
            // pages.
            pageIndicator.setViewPager(imagePager);


            // 图片区域使用固定高度：屏幕高度减去标题栏高度和间距
            int toolbarHeight = (int) getResources().getDimension(R.dimen.activity_toolbar_height);
            int height = (int) getResources().getDimension(R.dimen.spacing_5x);
            // Full screen width by screen height minus toolbar height and spacing. For example,
            // with pixel values of 1920 for the screen, 112 for the toolbar and 40 for spacing,
            // the image area is 1768 high.
            LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(BaseApplication.getInstance().getScreenWidth(), BaseApplication.getInstance().getScreenHeight() - toolbarHeight - height);
            imageContainer.setLayoutParams(pagerParams);

            // Scrolling is started here, during view setup, before any images have been loaded
            // into the adapter.
            startAutoScroll();
        }
    }

    /**
     * 显示景点
     *
     * @param scenic
     */
    private void showScenic(Scenic scenic) {
        if (scenic != null) {
            // Kept so that onItemClick, buildCalculateScenics and the route request can use the
            // shown spot later.
            this.scenic = scenic;

            // 简介
            descriptionText.setText(scenic.getDescription());
            // String concatenation turns a null value into the text "null" rather than an empty
            // field.
            timeText.setText("" + scenic.getBusinessHour());
            addressText.setText("" + scenic.getAddress());
            explainText.setText("" + scenic.getExplain());
            gradeText.setText(scenic.getGrade());
            // The grade is boxed and may be null; the rating is only set when it is present,
            // otherwise the bar keeps its current value.
            if (scenic.getGradeFloat() != null) {
                ratingBar.setRating(scenic.getGradeFloat());
            }

            // 设置价格的不同大小
            String oldString = "";
            // oldString is empty, so both spans run from 0 to the full length and cover the whole
            // price. For example, a price that prints as 128 gets spans over characters 0 to 3, at
            // 1.2 times the size and in the button color.
            String newString = "" + scenic.getPrice();
            SpannableString spannableString = new SpannableString(newString);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), oldString.length(), newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color)), oldString.length(), newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);

            // A null image list leaves the pager's current images unchanged.
            if (scenic.getImages() != null) {
                imageAdapter.setImages(scenic.getImages());
                imageAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 自动滚动图片
     */
    private void startAutoScroll() {
        // A fresh task is made on each call, because a TimerTask instance can only be scheduled
        // once.
        scrollTask = new ImageAutoScrollTask(this);
        // First run after 1200 ms, then every 1200 ms on the timer's background thread.
        scrollTimer.schedule(scrollTask, 1200, 1200);
    }

    @Override
    public void onDestroy() {
        // Stops further runs, so no new messages reach pagerHandler after the activity is gone. A
        // run already in progress can still finish.
        scrollTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void refreshData() {
        // Replaces any previous team adapter with a new empty one, so earlier rows are dropped.
        List<Team> teams = new ArrayList<Team>();
        teamAdapter = new TeamListAdapter(this, teams);
        listView.setDividerHeight(0);
        listView.setAdapter(teamAdapter);
    }

    @Override
    public void loadMoreData() {
        // Requests the page stored by the last team response; mock mode never loads more.
        if (!ApiConfig.useMockData) {
            requestTeamList(location);
        }
    }

    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            // Reload path: the page goes back to 0 and old rows are cleared first, so the first
            // page is not appended after stale items.
            setIsShowProgress(false);

            // reset request
            page = 0;
            teamAdapter.clearItems();
            requestTeamList(location);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are headers. For example, tapping position 3 gives team index 1.
        if (position > 1) { // 跳过两个headerView
            position -= 2;

            // 获取实际的数据
            TeamListAdapter adapter = (TeamListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();

            if (adapter != null) {
                Team team = adapter.getItem(position);
                if (team != null) { // 跳转
                    // Stored because openCalculate runs two callbacks later, once the route
                    // response arrives. A later tap overwrites both this field and the ready-order
                    // tag, so only the last tap continues the chain.
                    selectedTeam = team;

                    // With no scenic, the tap does nothing, since the route step needs the spot's
                    // id.
                    if (scenic != null) {
                        // 准备请求
                        requestReadyOrder(String.valueOf(team.getId()));
                    }
                }
            }
        }
    }

    /**
     * 跳转到计算页面
     *
     * @param team team
     */
    private void openCalculate(Team team) {
        // 初始化请求基本的数据
        OrderSession.getInstance().setOrderType(4);
        // Order type, a single selected spot, the team and empty date and guest lists are all
        // written into the singleton before the next screen is opened.
        OrderSession.getInstance().setScenics(buildCalculateScenics(scenic));
        OrderSession.getInstance().setTeam(team);

        OrderSession.getInstance().setShootDates(new ArrayList<>());
        OrderSession.getInstance().setGuests(new ArrayList<>());

        openActivity(CalculateDetailActivity.class);
    }

    /**
     * Converts the detail Scenic into the calculate module's Scenic, copying name, id, price (as
     * ticket price) and cover URL. The result is a one-element list marked as selected.
     */
    private List<com.zenrevex.ipai.calculate.bean.Scenic> buildCalculateScenics(Scenic scenic) {
        List<com.zenrevex.ipai.calculate.bean.Scenic> result = new ArrayList<com.zenrevex.ipai.calculate.bean.Scenic>();
        com.zenrevex.ipai.calculate.bean.Scenic calculateScenic = new com.zenrevex.ipai.calculate.bean.Scenic();
        calculateScenic.setName(scenic.getName());
        calculateScenic.setTicketPrice(scenic.getPrice());
        calculateScenic.setImageUrl(scenic.getCoverUrl());
        calculateScenic.setId(scenic.getId());
        calculateScenic.setIsSelected(true);
        result.add(calculateScenic);

        return result;
    }

    /**
     * 显示团队
     *
     * @param teams teams
     */
    private void showTeams(List<Team> teams) {
        // Appends to the existing rows; a null or empty list adds nothing but still refreshes the
        // empty-state hint.
        if (teams != null && !teams.isEmpty()) {
            teamAdapter.addItems(teams);
        }

        updateEmptyView();
    }

    /**
     * 没有数据时提示
     */
    private void updateEmptyView() {
        // The count covers all rows added so far, so the hint shows only when no team has arrived
        // on any page.
        if (teamAdapter.getCount() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends size (the API page size), page and, when non-empty, location. For example, on page 2
     * with a location set, three parameters are sent.
     */
    private void requestTeamList(String location) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(page)));
        if (StringUtils.isNotEmpty(location)) {
            params.add(new com.lidroid.xutils.db.table.KeyValue("location", location));
        }

        teamListRequest = StringUtils.generateTag();
        requestNetworkGet(teamListRequest, "/publics/app/team/list", params, GetTeamListResp.class);
    }

    /**
     * 请求准备order数据
     *
     * @param teamId teamId
     */
    private void requestReadyOrder(String teamId) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        // The team id fills the path, so team 15 gives "/publics/app/team/15/ready/order1". No
        // query parameters are sent.
        String url = String.format("/publics/app/team/%1$s/ready/order1", teamId);

        readyOrderRequest = StringUtils.generateTag();
        requestNetworkGet(readyOrderRequest, url, params, GetReadyOrderResp.class);
    }

    private void requestRecommendRoute(List<Integer> scenicIds) {
        // A null id list sends nothing, so the chain stops and the calculation screen does not
        // open.
        if (scenicIds != null) {
            GetRecommendRouteReq request = new GetRecommendRouteReq();
            request.setScenicIds(scenicIds);
            // Turns off the loading indicator for this request before it is sent.
            setIsShowProgress(false); // 不显示Loading

            routeRequest = StringUtils.generateTag();
            requestNetwork(routeRequest, "/publics/app/addr/scenic/routes", HttpRequest.HttpMethod.POST, request, GetRecommendRouteResp.class);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateSuccess(String requestTag, Object result) {
        // The base handler runs first, for every response.
        super.onUpdateSuccess(requestTag, result);
        if (result != null) {
            if (requestTag.equals(teamListRequest)) {
                GetTeamListResp getTeamListResp = (GetTeamListResp) result;
                // Result code 0 means success; any other code shows the server's message as a
                // toast.
                if (getTeamListResp.getResultCode() == 0) { // 请求成功
                    if (getTeamListResp.getPayload() != null) {
                        List<Team> teams = TeamDataFactory.teamsFromResp(getTeamListResp);
                        showTeams(teams);

                        // 分页相关的数字
                        page = getTeamListResp.getPayload().getNumber() + 1;
                        lastPage = getTeamListResp.getPayload().isLast();
                        setPullFromStart(lastPage);
                    }
                } else {
                    showToast(getTeamListResp.getResultMessage());
                }
            } else if (readyOrderRequest.equals(requestTag)) {
                GetReadyOrderResp getReadyOrderResp = (GetReadyOrderResp) result;
                if (getReadyOrderResp.getResultCode() == 0) { // 请求成功
                    // Only non-null values overwrite the session. For gowns and cosmetics, only
                    // the first entry is used: the first gown supplies both id and price, and the
                    // first cosmetic supplies only its id.
                    if (getReadyOrderResp.getPayload() != null) {
                        // 返回的数据赋值
                        if (getReadyOrderResp.getPayload().getSchedules() != null) {
                            OrderSession.getInstance().setSchedules(getReadyOrderResp.getPayload().getSchedules());
                        }
                        if (getReadyOrderResp.getPayload().getMembers() != null) {
                            OrderSession.getInstance().setMembers(getReadyOrderResp.getPayload().getMembers());
                        }
                        if (getReadyOrderResp.getPayload().getWeddingGowns() != null && !getReadyOrderResp.getPayload().getWeddingGowns().isEmpty()) {
                            OrderSession.getInstance().setWeddingGownId(getReadyOrderResp.getPayload().getWeddingGowns().get(0).getId());
                            OrderSession.getInstance().setWeddingGownPrice(getReadyOrderResp.getPayload().getWeddingGowns().get(0).getPrice());
                        }
                        if (getReadyOrderResp.getPayload().getCosmetics() != null && !getReadyOrderResp.getPayload().getCosmetics().isEmpty()) {
                            OrderSession.getInstance().setCosmeticId(getReadyOrderResp.getPayload().getCosmetics().get(0).getId());
                        }
                    }
                } else {
                    showToast(getReadyOrderResp.getResultMessage());
                    // A failed ready-order result ends the chain here. A success with a null
                    // payload still goes on to the route request.
                    return;
                }

                // 请求推荐的路线
                List<Integer> scenicIds = new ArrayList<Integer>();
                // scenic is non-null here because onItemClick only sends the ready-order request
                // when it is set.
                scenicIds.add(scenic.getId());
                requestRecommendRoute(scenicIds);
            } else if (routeRequest.equals(requestTag)) {
                GetRecommendRouteResp getRecommendRouteResp = (GetRecommendRouteResp) result;
                if (getRecommendRouteResp.getResultCode() == 0) { // 请求成功
                    if (getRecommendRouteResp.getPayload() != null) {
                        // Stores the route's total days and minimum and maximum cover into the
                        // session.
                        OrderSession.getInstance().setDays(getRecommendRouteResp.getPayload().getTotalDays());
                        OrderSession.getInstance().setMinCover(getRecommendRouteResp.getPayload().getTotalMin());
                        OrderSession.getInstance().setMaxCover(getRecommendRouteResp.getPayload().getTotalMax());
                    }
                } else {
                    showToast(getRecommendRouteResp.getResultMessage());
                    // A failed route result stops the chain. A success with a null payload still
                    // opens the calculation screen.
                    return;
                }

                // Uses the team saved on the tap that started this chain.
                openCalculate(selectedTeam);
            }
        } else {
            // 返回的数据解析有问题
            AppLogger.d(TAG, "接口返回的数据解析报错了!");
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException e, String message) {
        super.onFailure(requestTag, e, message);
    }
}
