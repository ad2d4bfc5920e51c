/*
 * Shows one scenic route's details in a list header and, below it, a paged list of teams for the
 * route's address, then prepares an order when a team is picked. Network work runs as a chain
 * through onUpdateSuccess. The route detail response triggers the team list request. A team click
 * triggers the ready-order request, whose success triggers the recommended-routes request, whose
 * success opens the calculation screen. Responses are told apart by comparing their tag with the
 * tag fields set when each request was sent, and order data gathered along the chain is written
 * into the shared OrderSession singleton before CalculateDetailActivity is opened.
 */
package com.zenrevex.ipai.scenic.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ScrollListView;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.activity.CalculateDetailActivity;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.calculate.convert.TeamDataFactory;
import com.zenrevex.ipai.calculate.select.TeamListAdapter;
import com.zenrevex.ipai.meta.request.GetRecommendRouteReq;
import com.zenrevex.ipai.meta.response.GetReadyOrderResp;
import com.zenrevex.ipai.meta.response.GetRecommendRouteResp;
import com.zenrevex.ipai.meta.response.GetRouteDetailResp;
import com.zenrevex.ipai.meta.response.GetTeamListResp;
import com.zenrevex.ipai.scenic.adapter.ScenicRouteDetailAdapter;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.ipai.scenic.bean.ScenicRoute;
import com.zenrevex.ipai.scenic.convert.RouteDetailConverter;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailActivity extends BasePullListActivity {

    private ScrollListView scenicList;

    private TextView routeNameView;

    private TextView priceView;

    private TextView timeView;

    private TextView addressView;

    private TextView descriptionView;

    private TeamListAdapter teamAdapter;

    private ScenicRouteDetailAdapter scenicAdapter;

    private TitleBarHelper titleBar;

    private View headerView;

    /**
     * Each of the four tag fields gets a freshly generated tag whenever its request is sent;
     * onUpdateSuccess compares incoming tags against them to pick a handler.
     */
    private String detailRequestTag = "";

    private String teamListRequestTag = "";

    private String readyOrderRequestTag = "";

    private String recommendRequestTag = "";

    private TextView noDataView;

    /**
     * Route id from the launching intent, 0 if the extra is missing; it builds the detail URL on
     * create and on every reload.
     */
    private int routeId;

    /**
     * Last route shown. Team clicks do nothing with the network until it is set, and the order's
     * scenic list and recommend ids are built from it.
     */
    private ScenicRoute routeDetail;

    /**
     * Team clicked most recently; it is held across the ready-order and recommend requests and
     * handed to openCalculateDetail when the chain finishes.
     */
    private Team selectedTeam;

    /**
     * Location sent as the team list filter; the intent key "address" matches what
     * RouteListActivity puts in its bundle.
     */
    private String routeAddress = "";

    /**
     * Next team page to request: reset to 0 on reload and set to the response's page number plus
     * one after each team list response.
     */
    private int teamPage = 0;
    private boolean teamListLast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_detail_activity);

        getSupportActionBar().hide();

        routeId = getIntent().getIntExtra("routeId", 0);
        routeAddress = getIntent().getStringExtra("address");

        initTitleBar();
        initHeaderAndFooter();

        // In mock mode no request is sent: a sample route and mock teams are shown directly, so
        // the network chain never starts.
        if (ApiConfig.useMockData) {
            showRouteDetail(RouteDetailConverter.createSampleRoute());
            showTeams(TeamDataFactory.mockTeams());
        } else {
            requestRouteDetail(String.valueOf(routeId));
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    private void initHeaderAndFooter() {
        initViews();

        // The route header is inflated without a parent and added as a list header, so it scrolls
        // with the team rows and shifts their click positions.
        headerView = LayoutInflater.from(this).inflate(R.layout.scenic_route_detail_top_layout, null, false);

        bindHeaderViews(headerView);

        listView.addHeaderView(headerView);

        View view = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);

        listView.addFooterView(view);
    }

    private void bindHeaderViews(View headerView) {
        if (headerView != null) {
            scenicList = (ScrollListView) ViewFinder.findView(headerView, R.id.slv_scenic);
            routeNameView = (TextView) ViewFinder.findView(headerView, R.id.tv_route_name);
            priceView = (TextView) ViewFinder.findView(headerView, R.id.tv_price);
            timeView = (TextView) ViewFinder.findView(headerView, R.id.tv_time);
            addressView = (TextView) ViewFinder.findView(headerView, R.id.tv_address);
            descriptionView = (TextView) ViewFinder.findView(headerView, R.id.tv_description);
            noDataView = (TextView) ViewFinder.findView(headerView, R.id.tv_no_data);

            // The scenic adapter starts empty and is filled in place by showRouteDetail, so it has
            // to exist before any route is shown.
            List<Scenic> scenics = new ArrayList<>();
            scenicAdapter = new ScenicRouteDetailAdapter(this, scenics);
            scenicList.setAdapter(scenicAdapter);
            scenicList.setOnItemClickListener(new ScenicItemClickListener());
        }
    }

    private void showRouteDetail(ScenicRoute scenicRoute) {
        if (scenicRoute != null) {
            routeDetail = scenicRoute;

            routeNameView.setText(scenicRoute.getName());
            timeView.setText(scenicRoute.getTime());
            addressView.setText(scenicRoute.getLocation());
            descriptionView.setText("" + scenicRoute.getDescription());

            // With signal empty, both spans cover the whole price text; for a price of 1280 the
            // string "1280" is spanned from 0 to 4, enlarged 1.2 times and tinted with the button
            // colour.
            String price = String.valueOf(scenicRoute.getPrice());
            String signal = "";
            SpannableString spannableString = new SpannableString(price);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), signal.length(), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color)), signal.length(), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);

            // A route without scenics leaves the scenic list holding whatever it had before.
            if (scenicRoute.getScenics() != null) {
                scenicAdapter.setItems(scenicRoute.getScenics());
                scenicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Each call puts a new empty TeamListAdapter on the list, dropping any teams shown before;
     * loadInitialData, showTeams and updateNoDataVisibility all use the teamAdapter created here.
     */
    @Override
    public void refreshData() {
        List<Team> teams = new ArrayList<>();

        teamAdapter = new TeamListAdapter(this, teams);
        listView.setDividerHeight(0);
        listView.setAdapter(teamAdapter);
    }

    @Override
    public void loadMoreData() {
        if (!ApiConfig.useMockData) {
            requestTeamList(routeAddress);
        }
    }

    /**
     * A reload resets the team page to 0 and empties the team rows, then refetches the route
     * detail; the team list is requested again only once that detail response arrives.
     */
    @Override
    public void loadInitialData() {
        if (!ApiConfig.useMockData) {
            setIsShowProgress(false);
            teamPage = 0;
            teamAdapter.clearItems();
            requestRouteDetail(String.valueOf(routeId));
        }
    }

    /**
     * scenicList has no header wrapper, so its adapter is cast directly and the click position
     * indexes straight into the route's scenics; the chosen Scenic is passed whole under the key
     * "scenic".
     */
    private class ScenicItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ScenicRouteDetailAdapter adapter = (ScenicRouteDetailAdapter) parent.getAdapter();
            if (adapter != null) {
                Scenic scenic = adapter.getItem(position);
                if (scenic != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("scenic", scenic);
                    openActivity(ScenicDetailActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two positions belong to list headers
        if (position > 1) {
            // Example: position 2 maps to team index 0, position 5 to index 3.
            int trueIndex = position - 2;

            // Because headers and a footer were added, the list adapter is a HeaderViewListAdapter
            // and must be unwrapped to reach the TeamListAdapter.
            TeamListAdapter adapter = (TeamListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();

            if (adapter != null) {
                Team item = adapter.getItem(trueIndex);

                if (item != null) {
                    // The team is stored before the request so the recommend response can later
                    // open the order screen with it; no request is made while no route has been
                    // shown.
                    selectedTeam = item;
                    if (routeDetail != null) {
                        requestReadyOrder(String.valueOf(item.getId()));
                    }
                }
            }
        }
    }

    /**
     * Puts this route's scenics and the chosen team into OrderSession and resets shoot dates and
     * guests to empty lists, then opens CalculateDetailActivity. Schedules, members, gown,
     * cosmetic, days and cover written earlier in the chain stay in the session.
     */
    private void openCalculateDetail(Team team) {
        OrderSession.getInstance().setOrderType(4);
        OrderSession.getInstance().setScenics(buildCalculateScenics(routeDetail));
        OrderSession.getInstance().setTeam(team);
        OrderSession.getInstance().setShootDates(new ArrayList<>());
        OrderSession.getInstance().setGuests(new ArrayList<>());
        openActivity(CalculateDetailActivity.class);
    }

    /**
     * Maps each route Scenic to the calculation Scenic type, copying name and id, price as ticket
     * price and cover URL as image URL, and marks every one selected; a null route or one without
     * scenics yields an empty list.
     */
    private List<com.zenrevex.ipai.calculate.bean.Scenic> buildCalculateScenics(ScenicRoute route) {
        List<com.zenrevex.ipai.calculate.bean.Scenic> scenicList = new ArrayList<>();

        if (route != null) {
            if (route.getScenics() != null && !route.getScenics().isEmpty()) {
                for (Scenic scenic : route.getScenics()) {
                    com.zenrevex.ipai.calculate.bean.Scenic newScenic = new com.zenrevex.ipai.calculate.bean.Scenic();
                    newScenic.setName(scenic.getName());
                    newScenic.setTicketPrice(scenic.getPrice());
                    newScenic.setImageUrl(scenic.getCoverUrl());
                    newScenic.setId(scenic.getId());
                    newScenic.setIsSelected(true);
                    scenicList.add(newScenic);
                }
            }
        }

        return scenicList;
    }

    /**
     * Appends teams to the rows already shown, so pages accumulate; the no-data view is refreshed
     * even when nothing was added.
     */
    private void showTeams(List<Team> teams) {
        if (teams != null && !teams.isEmpty()) {
            teamAdapter.addItems(teams);
        }

        updateNoDataVisibility();
    }

    /**
     * The check uses the adapter's total count, so the no-data text shows only while no page so
     * far has returned any team.
     */
    private void updateNoDataVisibility() {
        if (teamAdapter.getCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void requestRouteDetail(String routeId) {
        List<KeyValue> params = new ArrayList<>();
        // For route id 12 the URL becomes /publics/app/addr/route/12/detail.
        final String url = String.format("/publics/app/addr/route/%1$s/detail", routeId);
        detailRequestTag = StringUtils.generateTag();
        requestNetworkGet(detailRequestTag, url, params, GetRouteDetailResp.class);
    }

    private void requestTeamList(String address) {
        List<KeyValue> params = new ArrayList<>();
        // One page of ApiConfig.pageSize teams at teamPage is requested; the location filter is
        // added only when the address is not empty.
        params.add(new KeyValue("size", String.valueOf(ApiConfig.pageSize)));
        params.add(new KeyValue("page", String.valueOf(teamPage)));
        if (StringUtils.isNotEmpty(address)) {
            params.add(new KeyValue("location", address));
        }

        teamListRequestTag = StringUtils.generateTag();
        requestNetworkGet(teamListRequestTag, "/publics/app/team/list", params, GetTeamListResp.class);
    }

    private void requestReadyOrder(String teamId) {
        List<KeyValue> params = new ArrayList<>();
        final String url = String.format("/publics/app/team/%1$s/ready/order1", teamId);
        readyOrderRequestTag = StringUtils.generateTag();
        requestNetworkGet(readyOrderRequestTag, url, params, GetReadyOrderResp.class);
    }

    /**
     * Posts the route's scenic ids in a GetRecommendRouteReq; a null list sends nothing, while an
     * empty list is still posted.
     */
    private void requestRecommendRoutes(List<Integer> ids) {
        if (ids != null) {
            GetRecommendRouteReq req = new GetRecommendRouteReq();
            req.setScenicIds(ids);
            setIsShowProgress(false);
            recommendRequestTag = StringUtils.generateTag();
            requestNetwork(recommendRequestTag, "/publics/app/addr/scenic/routes", HttpRequest.HttpMethod.POST, req, GetRecommendRouteResp.class);
        }
    }

    @Override
    public void onUpdateSuccess(String tag, Object response) {
        super.onUpdateSuccess(tag, response);
        if (response != null) {
            // Route detail: the team list is requested after this response whatever its result
            // code or payload, so team rows still load when the route itself fails.
            if (detailRequestTag.equals(tag)) {
                GetRouteDetailResp resp = (GetRouteDetailResp) response;

                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        showRouteDetail(RouteDetailConverter.fromRouteDetail(resp));
                    }
                } else {
                    showToast(resp.getResultMessage());
                }
                setIsShowProgress(false);

                requestTeamList(routeAddress);
            } else if (tag.equals(teamListRequestTag)) {
                GetTeamListResp resp = (GetTeamListResp) response;
                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        showTeams(TeamDataFactory.teamsFromResp(resp));
                        // Example: a payload reporting page number 0 sets teamPage to 1 for the
                        // next loadMoreData; the last-page flag is passed on to setPullFromStart.
                        teamPage = resp.getPayload().getNumber() + 1;
                        teamListLast = resp.getPayload().isLast();
                        setPullFromStart(teamListLast);
                    }
                } else {
                    showToast(resp.getResultMessage());
                }
            } else if (readyOrderRequestTag.equals(tag)) {
                GetReadyOrderResp resp = (GetReadyOrderResp) response;

                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        if (resp.getPayload().getSchedules() != null) {
                            OrderSession.getInstance().setSchedules(resp.getPayload().getSchedules());
                        }

                        if (resp.getPayload().getMembers() != null) {
                            OrderSession.getInstance().setMembers(resp.getPayload().getMembers());
                        }

                        // Only the first wedding gown's id and price, and the first cosmetic's id,
                        // are taken for the order.
                        if (resp.getPayload().getWeddingGowns() != null && !resp.getPayload().getWeddingGowns().isEmpty()) {
                            OrderSession.getInstance().setWeddingGownId(resp.getPayload().getWeddingGowns().get(0).getId());
                            OrderSession.getInstance().setWeddingGownPrice(resp.getPayload().getWeddingGowns().get(0).getPrice());
                        }

                        if (resp.getPayload().getCosmetics() != null && !resp.getPayload().getCosmetics().isEmpty()) {
                            OrderSession.getInstance().setCosmeticId(resp.getPayload().getCosmetics().get(0).getId());
                        }
                    }
                } else {
                    showToast(resp.getResultMessage());
                    return;
                }

                // routeDetail is set here because requestReadyOrder is only sent from a click made
                // while a route is shown; its scenic ids feed the recommend request.
                List<Integer> scenicIds = new ArrayList<>();
                if (routeDetail.getScenics() != null) {
                    for (Scenic item : routeDetail.getScenics()) {
                        scenicIds.add(item.getId());
                    }
                }

                requestRecommendRoutes(scenicIds);

            } else if (recommendRequestTag.equals(tag)) {
                // Recommend routes: a non-zero result stops the chain. A success with a null
                // payload still opens the order screen, leaving days and cover in the session as
                // they were.
                GetRecommendRouteResp resp = (GetRecommendRouteResp) response;

                if (resp.getResultCode() == 0) {
                    if (resp.getPayload() != null) {
                        OrderSession.getInstance().setDays(resp.getPayload().getTotalDays());
                        OrderSession.getInstance().setMinCover(resp.getPayload().getTotalMin());
                        OrderSession.getInstance().setMaxCover(resp.getPayload().getTotalMax());
                    }
                } else {
                    showToast(resp.getResultMessage());
                    return;
                }

                openCalculateDetail(selectedTeam);

            }
        }
    }

    @Override
    public void onFailure(String tag, HttpException error, String msg) {
        super.onFailure(tag, error, msg);
    }
}
