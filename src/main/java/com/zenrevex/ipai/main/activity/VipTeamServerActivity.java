/*
 * Pull-to-refresh screen for one member's team. It shows the member's name as the title, a
 * highlighted price, and a list of team members. The user id comes from the intent and builds the
 * team request URL. With the mock flag on, the member and team are filled from ProfileFactory
 * defaults instead. A matching response fills the title, price and list. The order button records
 * the order in OrderSession and opens scenic selection, or sends a logged-out user to the login
 * entry screen.
 */
package com.zenrevex.ipai.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.main.adapter.TeamServerAdapter;
import com.zenrevex.ipai.main.bean.TeamMember;
import com.zenrevex.ipai.main.bean.VipMember;
import com.zenrevex.ipai.main.home.ProfileFactory;
import com.zenrevex.ipai.meta.response.GetTeamInfoResp;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class VipTeamServerActivity extends BasePullListActivity {

    private TitleBarHelper titleBar;
    private TextView priceText;
    private TextView orderButton;

    private String requestTag = "";
    private TeamServerAdapter teamAdapter;

    /**
     * Read from the intent with default 0. It is used for the team URL, OrderSession and the extra
     * passed to scenic selection.
     */
    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_team_server_activity);
        getSupportActionBar().hide();

        userId = getIntent().getIntExtra("userId", 0);

        initTitleBar();
        initListAndOrderViews();

        // The mock flag bypasses the network and fills the views from ProfileFactory defaults.
        if (ApiConfig.useMockData) {
            showMemberInfo(ProfileFactory.createDefaultVipMember());
            showTeamMembers(ProfileFactory.createDefaultTeamMembers());
        } else {
            loadTeam(String.valueOf(userId));
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    private void initListAndOrderViews() {
        initViews();
        // Only pulling from the start is enabled; loadMoreData has nothing to page through.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        priceText = (TextView) findViewById(R.id.tv_team_price);
        orderButton = (TextView) findViewById(R.id.tv_order_now);
        orderButton.setOnClickListener(this);
    }

    /**
     * Attaches a new empty adapter, so showTeamMembers later fills this adapter. Dividers use the
     * light line drawable at 1 pixel.
     */
    @Override
    public void refreshData() {
        ArrayList<TeamMember> teamMembers = new ArrayList<TeamMember>();
        teamAdapter = new TeamServerAdapter(this, teamMembers);
        listView.setAdapter(teamAdapter);

        listView.setDivider(getResources().getDrawable(R.drawable.line_light_bg));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(true);
    }

    @Override
    public void loadMoreData() {
        // The team comes in one response, so loading more only ends the refresh indicator.
        onRefreshComplete();
    }

    @Override
    public void loadInitialData() {
        // A pull from the start re-fetches the whole team for the same userId.
        loadTeam(String.valueOf(userId));
    }

    /**
     * A null member leaves the title and price unchanged. String concatenation turns a null name
     * into the text "null".
     */
    private void showMemberInfo(VipMember member) {
        if (member != null) {
            titleBar.setTitle(member.getName() + "");

            String minPrice = StringUtils.formatPrice(member.getOffer());
            String pricePrefix = "";
            // pricePrefix is empty, so both spans cover the whole formatted price. For a formatted
            // price of "199", they cover 0 to 3, drawn 1.5 times larger and red.
            String priceDesc = pricePrefix + "" + minPrice + "";
            SpannableString spanMinPrice = new SpannableString(priceDesc);
            spanMinPrice.setSpan(new RelativeSizeSpan(1.5f), pricePrefix.length(), pricePrefix.length() + minPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanMinPrice.setSpan(new ForegroundColorSpan(Color.RED), pricePrefix.length(), pricePrefix.length() + minPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceText.setText(spanMinPrice);
        }
    }

    private void showTeamMembers(List<TeamMember> members) {
        // A null or empty list keeps the items already shown instead of clearing them.
        if (members != null && !members.isEmpty()) {
            teamAdapter.setItems(members);
            teamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch adds only the order button.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_order_now:
            if (ProfileUtil.isLoggedIn()) {
                // Order type 2 and the user id are stored in the shared OrderSession before scenic
                // selection opens; the id is also passed as an extra.
                OrderSession.getInstance().setOrderType(2);
                OrderSession.getInstance().setUserId(userId);

                Bundle extras = new Bundle();
                extras.putInt("userId", userId);
                openActivity(SelecteScenicActivity.class, extras);
            } else {
                openActivity(BeforeLoginActivity.class);
            }
            break;
        }
    }

    /**
     * No query parameters are sent. The new tag replaces the old one, so only the latest team
     * response is applied.
     */
    private void loadTeam(String userId) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<>();
        String urlTemplate = "/publics/app/user/%1$s/team";
        String url = String.format(urlTemplate, userId);
        requestTag = StringUtils.generateTag();
        requestNetworkGet(requestTag, url, params, GetTeamInfoResp.class);
    }

    @Override
    public void onFailure(String requestTag, HttpException ex, String strMsg) {
        super.onFailure(requestTag, ex, strMsg);
        // Ends the pull indicator, so a failed refresh doesn't keep spinning.
        onRefreshComplete();
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object bean) {
        super.onUpdateSuccess(requestTag, bean);
        // Runs before the tag check, so any response ends the refresh, even one that is ignored.
        onRefreshComplete();
        if (this.requestTag.equals(requestTag)) {
            GetTeamInfoResp resp = (GetTeamInfoResp) bean;
            // Result code 0 means success; otherwise the server's message is shown and the views
            // stay unchanged.
            if (resp.getResultCode() == 0) {
                showMemberInfo(ProfileFactory.vipMemberFromTeamInfo(resp));
                showTeamMembers(ProfileFactory.teamMembersFromTeamInfo(resp));
            } else {
                showToast(resp.getResultMessage());
            }
        }
    }
}
