/*
 * Shows the confirmation screen of an order price calculator: it reads the current selection from
 * the OrderSession singleton (team or user, scenics, day count, shoot dates, guests, wedding-gown
 * range), renders it as form rows, and lets the user change the gown count or reopen the pickers.
 * Every change to the gown count goes through updateCoverCount, which sends a calc request whose
 * reply fills in the total and the deposit. Each kind of network request stores a fresh tag in its
 * own field before it is sent, and onUpdateSuccess compares the reply's tag with those fields to
 * pick a handler. Submitting posts the order, and on result code 0 it opens the payment page and
 * closes this screen.
 */
package com.zenrevex.ipai.calculate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormDoubleTextViewLL;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.meta.request.PostWorkOrderUserReq;
import com.zenrevex.ipai.meta.response.GetOrderCalcResp;
import com.zenrevex.ipai.meta.response.GetReadyOrderResp;
import com.zenrevex.ipai.meta.bean.TeamMemberSnapshot;
import com.zenrevex.ipai.meta.response.GetTeamCaptainIdResp;
import com.zenrevex.ipai.meta.response.GetTeamServerContentResp;
import com.zenrevex.ipai.meta.response.PostWorkOrderUserResp;
import com.zenrevex.ipai.order.activity.AddClientInfoActivity;
import com.zenrevex.ipai.order.bean.Guest;
import com.zenrevex.ipai.order.bean.OrderBean;
import com.zenrevex.ipai.order.bean.SpannableStrObj;
import com.zenrevex.ipai.order.mapper.OrderDetailMapper;
import com.zenrevex.ipai.order.util.OrderHelper;
import com.zenrevex.ipai.setting.dialog.ReminderDialog;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.ipai.user.ui.CodeTextResolver;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 计价器确认提交
 *
 */
public class CalculateDetailActivity extends BaseActivity implements View.OnClickListener, ReminderDialog.ConfirmListener {

    //title
    private TitleBarHelper titleBar;//标题管理

    //content
    private PullToRefreshScrollView scrollView;
    /**
     * Made visible by onCreate on the live path and by fillOrderInfo on the mock path.
     */
    private LinearLayout contentLayout;
    /**
     * clientLayout, scenicsLayout and takeTimeLayout are the tappable rows; bindViews routes their
     * clicks to onClick, which opens the matching picker with request codes 604, 602 and 603.
     */
    private LinearLayout clientLayout;//客户信息
    private LinearLayout scenicsLayout;//景点
    private LinearLayout takeTimeLayout;//拍摄时间

    private FormDoubleTextViewLL teamServerField;//团队服务
    private FormDoubleTextViewLL serverContentField;//服务内容
    private FormDoubleTextViewLL clientField;//客户
    private FormDoubleTextViewLL takeDaysField;//拍摄天数
    private FormDoubleTextViewLL scenicsField;//景点列表
    private FormDoubleTextViewLL takeTimeField;//拍摄时间
    private FormDoubleTextViewLL weddingChargeField;//婚纱费用
    private FormDoubleTextViewLL refundPolicyField;//退款规则
    private FormDoubleTextViewLL trafficChargeField;//交通费用

    /**
     * Of the four edit labels, only editTeamText gets a click listener in bindViews; it opens the
     * team picker with request code 601.
     */
    private TextView editTeamText;
    private TextView editClientText;
    private TextView editScenicText;
    private TextView editTimeText;

    private ImageButton coverSubtractButton;//减少婚纱
    private ImageButton coverAddButton;//增加婚纱

    private TextView takeCoverText;//数量
    private TextView coverSizeText;//可拍最低和最多婚纱
    private TextView payHintText;//支付提示

    private TextView totalPriceText;//总价
    private TextView downPaymentText;//预付定金

    private TextView sureText;//提交订单

    /**
     * The bounds and the current value of the gown count. setCoverRange replaces the bounds only
     * when it gets a valid pair, and the +/- buttons keep coverCount inside them. The count starts
     * at the maximum, so with the defaults 4..8 the screen opens at 8.
     */
    private int minCover = 4;
    private int maxCover = 8;
    private int coverCount = maxCover;
    /**
     * Evaluated once when the activity is constructed and never reassigned, so the subtotal in
     * updateCoverCount always uses this one price.
     */
    private float pricePerCover = OrderSession.getInstance().getWeddingGownPrice();

    /**
     * Each tag is replaced by StringUtils.generateTag just before its request is sent.
     * onUpdateSuccess matches replies against these fields, so a handler follows the latest
     * request of its kind.
     */
    private String captainRequestTag = "";//团队队长ID
    private String contentRequestTag = "";//团队服务内容(服务标准)
    private String calcRequestTag = "";//计价器计算
    private String orderRequestTag = "";//提交订单
    private String readyOrderRequestTag = "";//新团队的成员和档期

    /**
     * Rebuilt by buildScenicLines from the session's scenics. requestOrderCalc sends it as
     * repeated scenicIds parameters, and submitOrder puts it on the order request.
     */
    private List<Integer> scenicIds = new ArrayList<>();//景点id
    //---------------------------------------------------
    private int selectType = 1;//选择类型
    /**
     * selectType decides which ids are used. Types 1 and 4 use teamId and captainUserId, type 2
     * uses captainUserId, and type 3 uses noticeId and noticeItemId and submits to a different
     * path.
     */
    private int teamId;//团队ID
    private int captainUserId;//队长UserId
    private int noticeId;
    private int noticeItemId;
    /**
     * Both are refreshed from OrderSession on every requestOrderCalc, so submitOrder sends the
     * weddingGownId read by the most recent calc.
     */
    private int weddingGownId; //婚纱ID
    private int cosmeticId; //化妆Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_detail_activity);
        getSupportActionBar().hide();
        initTitleBar();
        bindViews();

        // The mock path fills the screen with fixed values: setCoverRange(5,10) sets coverCount to
        // 10, which updateCoverCount then shows, along with 2 days, the sample order and totals of
        // 8000 and 800. No selection is read from the session.
        if (ApiConfig.useMockData) {
            setCoverRange(5,10);
            updateCoverCount(coverCount);
            showDays(2);
            fillOrderInfo(OrderDetailMapper.sampleOrder());
            showPriceTotals(8000,800);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // Must run first, because it sets teamId and captainUserId, which the calc request
            // started by updateCoverCount below sends.
            restoreSelection();
            // Besides the bounds, setCoverRange resets coverCount to the new maximum, which
            // updateCoverCount then prices.
            setCoverRange(OrderSession.getInstance().getMinCover(), OrderSession.getInstance().getMaxCover());
            showDays(OrderSession.getInstance().getDays());
            showTeamServers(buildTeamServerLines());
            // buildScenicLines also fills scenicIds, and it runs before updateCoverCount so the
            // first calc request includes the scenics.
            showScenics(buildScenicLines());
            showClients(OrderSession.getInstance().getGuests());
            showShootTimes(OrderSession.getInstance().getShootDates());
            updateCoverCount(coverCount);
            setRefreshListener();
        }
        showRefundHint();
        OrderSession.getInstance().finishActivities();
    }

    /**
     * Copies the selection kind and its ids out of OrderSession and starts the requests that load
     * the service content: types 1 and 4 first look up the team captain, while types 2 and 3 use
     * the session's user id directly. Ids are only set when the session has a value, so a caller
     * that wants a clean state must zero them first, as onActivityResult does for code 601.
     */
    private void restoreSelection() {
        // getTeamId can be null, so it is checked before being unboxed into the int field; a Team
        // object, when present, overrides this value below.
        if (OrderSession.getInstance().getTeamId() != null) {
            teamId = OrderSession.getInstance().getTeamId();
        }
        selectType = OrderSession.getInstance().getOrderType();
        switch (selectType) {
            case 1:
            case 4:
                if (OrderSession.getInstance().getTeam() != null) {
                    Team team = OrderSession.getInstance().getTeam();
                    teamId = team.getId();
                    // The captain id is not known yet. The reply handler stores it in
                    // captainUserId and then requests the service content.
                    requestCaptain(String.valueOf(team.getId()));
                }
                break;
            // The value from getUserId is used as captainUserId. The content request is made
            // only when it is positive.
            case 2:
                if (OrderSession.getInstance().getUserId() > 0) {
                    captainUserId = OrderSession.getInstance().getUserId();
                    requestServerContent(String.valueOf(captainUserId));
                }
                break;
            case 3:
                // The notice pair is used by the scenic picker and by submitOrder; noticeItemId
                // also goes into the calc request.
                noticeId = OrderSession.getInstance().getNoticeId();
                noticeItemId = OrderSession.getInstance().getNoticeItemId();
                if (OrderSession.getInstance().getUserId() > 0) {
                    captainUserId = OrderSession.getInstance().getUserId();
                    requestServerContent(String.valueOf(captainUserId));
                }
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("计价器");
        titleBar.getBackView().setOnClickListener(new CalculateDetailClickListener(this));
    }

    /**
     * 弹出放弃dialog
     */
    final void showAbandonDialog() {

        //创建提醒对话框
        ReminderDialog dialog = new ReminderDialog(this, "当前订单没有提交，是否放弃？", 1);
        // The type 1 passed here is the value that onConfirm checks before it schedules the
        // delayed finish.
        dialog.show();
    }

    @Override
    public void onConfirm(int type) {
        if (1 == type) {
            // Only dialog type 1 acts. DelayedFinishTask runs once after 500 ms on the UI thread's
            // handler; no timer thread is left alive after it.
            new Handler().postDelayed(new DelayedFinishTask(this), 500);
        }
    }

    //绑定控件
    private void bindViews() {
        // Pulling is disabled, yet setRefreshListener still installs a listener, and stopRefresh
        // runs after every response.
        scrollView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        clientLayout = (LinearLayout) findViewById(R.id.ll_client);
        scenicsLayout = (LinearLayout) findViewById(R.id.ll_scenics);
        takeTimeLayout = (LinearLayout) findViewById(R.id.ll_take_time);

        editTeamText = (TextView) findViewById(R.id.tv_edit_team);
        editClientText = (TextView) findViewById(R.id.tv_edit_client);
        editScenicText = (TextView) findViewById(R.id.tv_edit_scenic);
        editTimeText = (TextView) findViewById(R.id.tv_edit_time);

        takeCoverText = (TextView) findViewById(R.id.tv_take_cover);
        coverSubtractButton = (ImageButton) findViewById(R.id.ib_cover_subtract);
        coverAddButton = (ImageButton) findViewById(R.id.ib_cover_add);
        coverSizeText = (TextView) findViewById(R.id.tv_cover_size);

        payHintText = (TextView) findViewById(R.id.tv_pay_hint);

        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        downPaymentText = (TextView) findViewById(R.id.tv_down_payment);
        sureText = (TextView) findViewById(R.id.tv_sure);

        teamServerField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_team_server);
        serverContentField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_server_content);
        clientField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_client);
        takeDaysField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_take_days);
        takeTimeField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_take_time);
        scenicsField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_scenics);
        weddingChargeField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_wedding_charge);
        refundPolicyField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_refund_policy);
        trafficChargeField = (FormDoubleTextViewLL) findViewById(R.id.fdtv_traffic_charge);

        // Exactly eight views get this activity as their click listener, and onClick switches on
        // their ids.
        editTeamText.setOnClickListener(this);
        clientLayout.setOnClickListener(this);
        scenicsLayout.setOnClickListener(this);
        takeTimeLayout.setOnClickListener(this);
        coverSubtractButton.setOnClickListener(this);
        coverAddButton.setOnClickListener(this);
        payHintText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    /**
     * Gives the scenic picker the ids that match selectType: teamId for types 1 and 4, userId for
     * type 2, and the notice pair for type 3. Any other type sends only the edit flag.
     */
    private void openScenicSelect(){
        Bundle bundle = new Bundle();
        bundle.putString("type","edit");
        switch (selectType){
            case 1:
            case 4:
                bundle.putInt("teamId", teamId);
                break;
            case 2:
                bundle.putInt("userId", captainUserId);
                break;
            case 3:
                bundle.putInt("noticeId", noticeId);
                bundle.putInt("noticeItemId", noticeItemId);

                break;
            default:
                break;
        }
        // Request codes 601–604 must match the cases in onActivityResult.
        openActivityForResult(SelecteScenicActivity.class, bundle, 602);
    }

    //点击
    @Override
    public void onClick(View v) {
        // A single Bundle serves every branch; only the branches that open a picker fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_edit_team://编辑团队
                bundle.putString("type", "edit");
                openActivityForResult(SelecteTeamActivity.class, bundle, 601);
                break;
            case R.id.ll_client://编辑客户信息
                bundle.putString("type", "edit");
                openActivityForResult(AddClientInfoActivity.class, bundle, 604);
                break;
            case R.id.ll_scenics://编辑景点
                openScenicSelect();
                break;
            case R.id.ll_take_time://编辑拍摄时间
                bundle.putString("type", "edit");
                openActivityForResult(SelecteTimeActivity.class, bundle, 603);
                break;
            case R.id.ib_cover_subtract:
                // The count is clamped. At the minimum a tap leaves the count unchanged but still
                // redraws and sends a new price request. For example, with a range of 4..8 and a
                // count of 4, subtract keeps 4.
                if (coverCount > minCover) {
                    coverCount--;
                }
                updateCoverCount(coverCount);
                // The team lines are rebuilt because each member's price depends on coverCount
                // through the extra-gown charge in buildTeamServerLines.
                showTeamServers(buildTeamServerLines());
                break;
            case R.id.ib_cover_add:
                if (coverCount < maxCover) {
                    coverCount++;
                }
                updateCoverCount(coverCount);
                showTeamServers(buildTeamServerLines());
                break;
            case R.id.tv_pay_hint:
                openActivity(UnsubscribePolicyActivity.class);
                break;
            case R.id.tv_sure:
                // A user who is not logged in is sent to the login screen and the order is not
                // submitted.
                if(ProfileUtil.isLoggedIn()) {
                    submitOrder();
                }else{
                    showToast("先登录，再提交订单");
                    openActivity(BeforeLoginActivity.class);
                }
                break;
        }
    }

    //回执
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing here; super.onActivityResult still runs for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 601://团队回执：按新选的团队重新取队长、服务内容和价格
                    // Clears the ids of the earlier selection before restoreSelection reads the
                    // session again. Without this, switching from a notice or a user to a team
                    // would carry stale ids into the calc and submit requests.
                    captainUserId = noticeId = noticeItemId = 0;
                    restoreSelection();
                    // Reprices with the ids that restoreSelection just set. For a team,
                    // captainUserId stays 0 until the captain lookup replies.
                    updateCoverCount(coverCount);
                    readyOrderRequestTag = StringUtils.generateTag();
                    // Fetches the new team's members and schedules with teamId in the path. The
                    // reply handler stores them in OrderSession and redraws the team lines.
                    requestNetworkGet(readyOrderRequestTag, String.format("/publics/app/team/%1$s/ready/order1", teamId), new ArrayList<com.lidroid.xutils.db.table.KeyValue>(), GetReadyOrderResp.class);
                    break;
                case 602://景点回执
                    // Refreshes scenicIds before the calc request in updateCoverCount below reads
                    // them.
                    showScenics(buildScenicLines());
                    showDays(OrderSession.getInstance().getDays());
                    // If the session's range is invalid, setCoverRange keeps the earlier bounds.
                    setCoverRange(OrderSession.getInstance().getMinCover(), OrderSession.getInstance().getMaxCover());
                    // getDays is the day count derived from the scenics. If it no longer
                    // equals the number of chosen dates, the dates are cleared, and submitOrder
                    // then refuses to send until new dates are picked.
                    if(OrderSession.getInstance().getDays()!=OrderSession.getInstance().getShootDates().size()){
                        //景点导致拍摄天数发生改变, 则清空拍摄日期
                        ArrayList<String> times = new ArrayList<>();
                        OrderSession.getInstance().setShootDates(times);
                        showShootTimes(times);
                    }
                    // Starts again at the maximum in force: the new one, or the earlier one when
                    // setCoverRange rejected the pair, so the count stays within minCover..maxCover.
                    coverCount = maxCover;
                    updateCoverCount(coverCount);
                    showTeamServers(buildTeamServerLines());
                    break;
                case 603://拍摄时间回执
                    showShootTimes(OrderSession.getInstance().getShootDates());
                    break;
                case 604://客户信息回执
                    showClients(OrderSession.getInstance().getGuests());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key, with no repeat, is consumed to show the
        // dialog; repeats and other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            showAbandonDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //--------------------------------------------------------------尺寸数字设置--------------------------------------------------------
    /**
     * 设置拍摄婚纱套数的范围
     */
    private void setCoverRange(int minimum, int maximum) {
        // Rejects a non-positive minimum and any pair where the minimum is not below the maximum.
        // For example, (0,8) and (6,6) change nothing: the bounds, coverCount and the label all
        // stay as they were.
        if (minimum <= 0 || minimum >= maximum) {
            return; //返回非正常数据
        }
        minCover = minimum;
        maxCover = maximum;
        coverCount = maxCover; //初始值按最大值设置
        // Builds the label in growing prefixes so that each prefix length marks a span edge. For
        // (4,8) the minimum digit lies between the lengths of the first label and minMsg, and the
        // maximum digit lies between the lengths of oddMsg and maxMsg.
        String minMsg = "最少拍摄 " + minimum, oddMsg = minMsg + " 套" + ", 最多拍摄 ", maxMsg = oddMsg + maximum, wholeMsg = maxMsg + " 套";
        SpannableString coverMsg = new SpannableString(wholeMsg);
        coverMsg.setSpan(new RelativeSizeSpan(1.1F), "最少拍摄 ".length(), minMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.content_text_color));
        coverMsg.setSpan(span, "最多拍摄 ".length(), minMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Enlarges and colours the whole maximum number, from the end of oddMsg to the end of
        // maxMsg, so a two-digit maximum gets both of its digits.
        coverMsg.setSpan(new RelativeSizeSpan(1.1F), oddMsg.length(),
                maxMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.content_text_color));
        coverMsg.setSpan(color, oddMsg.length(),
                maxMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coverSizeText.setText(coverMsg);
    }

    /**
     * 更新拍摄的婚纱数量
     */
    private void updateCoverCount(int count) {
        // The subtotal is computed on the device from the price read at construction and printed
        // with float formatting; for example, 8 gowns at 500.0 show ￥4000.0. The total and the
        // deposit come from the calc reply instead.
        takeCoverText.setText(String.valueOf(count));

        float totalPrice = pricePerCover * count;
        weddingChargeField.setTvValue("共 " + count + " 套" + "(￥" + totalPrice + ") 此价格已包含男装");
        // Every count change sends a calc request. Because calcRequestTag is overwritten each
        // time, replies are matched against the latest one.
        requestOrderCalc();//计算订单
    }
    //--------------------------------------------------------------信息展示--------------------------------------------------------

    /**
     * 展示拍摄天数
     */
    private void showDays(int days) {
        // Only the explanatory suffix gets the label colour. For 3 days the span runs from the end
        // of the text for 3 days to the end of the whole string.
        String day = days + " 天";
        String select = day + " (根据景点自动生成)";
        SpannableString daySpan = new SpannableString(select);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.lable_text_color));
        daySpan.setSpan(span, day.length(), select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        takeDaysField.getTvValue().setText(daySpan);
    }

    /**
     * 设置退款规则提示
     */
    private void showRefundHint() {
        //退款规则
        String refundRegulations = "退款规则";
        // The trailing words get the accent colour and an underline. The clickable target is the
        // whole TextView, which onClick sends to UnsubscribePolicyActivity.
        String payHint = "*支付前请您仔细阅读相关" + refundRegulations;
        SpannableString hintMsg = new SpannableString(payHint);
        ForegroundColorSpan imprestColor = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color));
        hintMsg.setSpan(imprestColor, "*支付前请您仔细阅读相关".length(), payHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan urlSpan = new UnderlineSpan();
        hintMsg.setSpan(urlSpan, "*支付前请您仔细阅读相关".length(), payHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payHintText.setText(hintMsg);
    }

    /**
     * Used with the fixed mock totals and with each calc reply. Only the amount after each label
     * is enlarged and coloured, and both amounts are formatted by StringUtils.formatPrice.
     */
    private void showPriceTotals(float total, float imprest) {
        //总价
        String totalPrice = "总价: ￥" + StringUtils.formatPrice(total);
        SpannableString totalSpan = new SpannableString(totalPrice);
        totalSpan.setSpan(new RelativeSizeSpan(1.3F), "总价: ".length(), totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan totalColor = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color));
        totalSpan.setSpan(totalColor, "总价: ".length(), totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceText.setText(totalSpan);
        //预付订金
        String downPayment = "预付订金: ￥" + StringUtils.formatPrice(imprest);
        SpannableString paySpan = new SpannableString(downPayment);
        paySpan.setSpan(new RelativeSizeSpan(1.3F), "预付订金: ".length(), downPayment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan downPaymentColor = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color));
        paySpan.setSpan(downPaymentColor, "预付订金: ".length(), downPayment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downPaymentText.setText(paySpan);
    }

    /**
     * 加载订单信息的详细内容
     */
    private void fillOrderInfo(OrderBean orderBean) {
        // Shows the content even when orderBean is null, and in that case leaves every field as
        // the layout defines it.
        contentLayout.setVisibility(View.VISIBLE);
        //订单是否存在判断
        if (orderBean == null) {
            return;
        }
        //团队服务
        showTeamServers(orderBean.getTeamServers());
        //服务内容
        showServerContents(orderBean.getTeamServerContents());
        //客户信息
        showClients(orderBean.getClients());
        //拍摄时间
        showShootTimes(orderBean.getTimeAddrs());
        //推荐景点
        showScenics(orderBean.getScenics());
    }


    /**
     * 解析团队服务计价项
     */
    private List<String> buildTeamServerLines() {
        // Returns null rather than an empty list when there are no members; showTeamServers hides
        // the row in both cases.
        List<TeamMemberSnapshot> calcTeamServers = OrderSession.getInstance().getMembers();//团队角色信息为空返回
        if (calcTeamServers == null || calcTeamServers.isEmpty()) {
            return null;
        }
        List<String> serverLines = new ArrayList<>();
        int days = OrderSession.getInstance().getDays();

        for (TeamMemberSnapshot server : calcTeamServers) {
            StringBuffer buffer = new StringBuffer();
            // A member's price is the daily offer times the number of days, plus unitPrice for
            // each gown beyond what the member covers in those days. Example: offer 1000, 2 days,
            // onedayQuantity 3, unitPrice 200 and 8 gowns give 2000 + (8 - 6) * 200 = 2400.0,
            // shown per 2 days.
            float total = server.getOffer() * days;
            if(coverCount>server.getOnedayQuantity()*days){
                total+=(coverCount-server.getOnedayQuantity()*days)*server.getUnitPrice();
            }

            // The role label is looked up in the WorkingRole dictionary by the member's role code.
            buffer.append(UserInfo2.getDictValue("WorkingRole", server.getWorkingRole())).append( "   ").append(server.getName()).append( " (￥").append(total).append( "/").append(days).append("天)");
            serverLines.add(buffer.toString());
        }
        return serverLines;
    }

    /**
     * 解析景点门票计价项
     */
    private List<String> buildScenicLines() {
        // When the list is not empty, scenicIds is rebuilt to match it. On a null or empty list
        // the method returns before clearing, so scenicIds keeps the ids from the previous call.
        List<Scenic> scenicPrices = OrderSession.getInstance().getScenics();
        if (scenicPrices == null || scenicPrices.isEmpty())
            return null;
        if (scenicIds != null) {
            scenicIds.clear();
        }

        List<String> scenicLines = new ArrayList<>();
        for (Scenic scenic : scenicPrices) {
            scenicIds.add(scenic.getId());
            StringBuffer buffer = new StringBuffer();
            buffer.append(scenic.getName()).append(" (￥").append(scenic.getTicketPrice()).append(")");
            scenicLines.add(buffer.toString());
        }
        return scenicLines;
    }

    private void showScenics(List<String> scenics) {
        if (scenics == null || scenics.isEmpty()) {
            scenicsField.setVisibility(View.GONE);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String scenic : scenics) {
                buffer.append(scenic).append("\n");
            }
            // Drops the trailing newline. The list is not empty here, so lastIndexOf always finds
            // one; entries A, B and C give A\nB\nC.
            String note = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
            scenicsField.setTvValue(note);
            scenicsField.setVisibility(View.VISIBLE);
        }
    }


    private void showShootTimes(List<String> shootDates) {
        // Unlike the team and scenic rows, this row stays visible with a placeholder when the list
        // is empty; submitOrder refuses to send without dates.
        if (shootDates == null || shootDates.isEmpty()) {
            takeTimeField.setVisibility(View.VISIBLE);
            takeTimeField.setTvValue("没有设置拍摄时间");
        } else {
            List<String> pdates = new ArrayList<String>();
            for(String shootDate:shootDates) {
                pdates.add(DateUtil.formatDateStr(shootDate));
            }
            // The first and last entries become the ends of the range; a single date gives the
            // same value on both sides.
            String start = pdates.get(0);
            String end = start;
            if(pdates.size()>1){
                end = pdates.get(pdates.size() - 1);
            }
            // Everything up to and including the first 年 is cut from the end date only, so the
            // year appears once, at the start of the range.
            if(end.contains("年")) {
                end = end.substring(end.indexOf("年") + 1);
            }
            String takeTimes = start + " - " + end;
            takeTimeField.setTvValue(takeTimes);
            takeTimeField.setVisibility(View.VISIBLE);
        }
    }

    private void showServerContents(List<String> serverContents) {
        if (serverContents == null || serverContents.isEmpty()) {
            serverContentField.setVisibility(View.GONE);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String content : serverContents) {
                buffer.append(content).append("\n");
            }
            // The same join as in showScenics: lines joined with newlines, the row hidden when the
            // list is null or empty.
            String value = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
            serverContentField.setTvValue(value);
            serverContentField.setVisibility(View.VISIBLE);
        }
    }

    private void showTeamServers(List<String> teamServers) {
        if (teamServers == null || teamServers.isEmpty()) {
            teamServerField.setVisibility(View.GONE);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String server : teamServers) {
                buffer.append(server).append("\n");
            }
            // Joins the prebuilt member lines with newlines; null from buildTeamServerLines hides
            // the row.
            String content = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
            teamServerField.setTvValue(content);
            teamServerField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one SpannableString for all guests. While appending, it records each span's start and
     * end in a SpannableStrObj, then applies the size and colour spans once the text is complete.
     */
    private void showClients(List<Guest> clients) {
        if (clients == null || clients.isEmpty()) {
            clientField.setVisibility(View.VISIBLE);
            clientField.setTvValue("暂无客户信息");
        } else {
            List<SpannableStrObj> list = new ArrayList<SpannableStrObj>();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < clients.size(); i++) {
                Guest client = clients.get(i);
                // A guest with no name is skipped entirely, address included.
                if (StringUtils.isEmpty(client.getName())) {
                    continue;
                }
                SpannableStrObj subject = new SpannableStrObj();
                subject.setColor(getResources().getColor(R.color.content_text_color));
                subject.setSize(1.0f);
                // The start is taken before the separating newline is appended, so that newline
                // falls inside this guest's span.
                subject.setStart(buffer.length());
                if(StringUtils.isNotEmpty(buffer.toString())) {
                    buffer.append("\n");
                }
                buffer.append(client.getName()).append("  ");
                if (StringUtils.isNotEmpty(client.getGender())) {
                    buffer.append(ProfileUtil.translateGender(client.getGender())).append("  ");
                }
                if (StringUtils.isNotEmpty(client.getMobile())) {
                    buffer.append(client.getMobile());
                }
                subject.setName(buffer.toString());
                subject.setEnd(buffer.length());
                list.add(subject);

                // The address goes on its own line in gray at 0.8 size; its span starts after the
                // newline.
                if (StringUtils.isNotEmpty(client.getAddress())) {
                    buffer.append("\n");
                    SpannableStrObj address = new SpannableStrObj();
                    address.setColor(Color.GRAY);
                    address.setSize(0.8f);
                    address.setStart(buffer.length());
                    buffer.append(OrderHelper.formatAddressLines(client.getAddress()));
                    address.setEnd(buffer.length());
                    list.add(address);
                }
            }
            String value = buffer.toString();
            // The text can be empty when every guest lacked a name; the placeholder is then shown
            // instead.
            if (StringUtils.isNotEmpty(value)) {
                SpannableString orderMsg = new SpannableString(value);
                for (SpannableStrObj strObj : list) {
                    orderMsg.setSpan(new RelativeSizeSpan(strObj.getSize()), strObj.getStart(), strObj.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderMsg.setSpan(new ForegroundColorSpan(strObj.getColor()), strObj.getStart(), strObj.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                clientField.getTvValue().setText(orderMsg);
            } else {
                clientField.setTvValue("暂无客户信息");
            }
        }
    }

    //--------------------------------------------------------------网络请求--------------------------------------------------------

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The default path serves team and user orders. Type 3 switches to the notice path and
        // sends the notice ids instead of the team and user ids.
        String requestPath = "/publics/photography/order/user";
        PostWorkOrderUserReq req = new PostWorkOrderUserReq();
        req.setWeddingGownId(weddingGownId);
        // The car type and the image-processing count are fixed values in this request.
        req.setCarType("self_car");
        req.setGuests(OrderSession.getInstance().getGuests());
        req.setImagesProcessCount(0);

        req.setScenicIds(scenicIds);
        //---------------------------------------------
        if(selectType==3){
            requestPath = "/publics/photography/order";
            // Ids of 0 or below are left unset on the request, here and in the team branch.
            if (noticeId > 0) {
                req.setAnnunciationId(noticeId);
            }
            if (noticeItemId > 0) {
                req.setItemId(noticeItemId);
            }
        }else{
            if (teamId > 0) {
                req.setTeamId(teamId);
            }
            if (captainUserId > 0) {
                req.setUserId(captainUserId);
            }
        }
        // Sends the on-screen count, which onClick keeps between minCover and maxCover.
        req.setWeddingGownCount(coverCount);
        //----------------------------------------------
        if (!OrderSession.getInstance().getShootDates().isEmpty()) {
            //如果拍摄时间不为空，则将第一个拍摄时间设为开始时间
            long startTime = DateUtil.getTimeLong(OrderSession.getInstance().getShootDates().get(0));
            // The start time is the first date as parsed by DateUtil.getTimeLong. Every date is
            // also converted from FORMAT_DATE to FORMAT_YYYYMMDD for the schedule list.
            req.setTime(startTime);

            List<String> shootDates = new ArrayList<>();
            for(String shootDate : OrderSession.getInstance().getShootDates()) {
                shootDates.add(DateUtil.convertDateString(shootDate, DateUtil.FORMAT_DATE, DateUtil.FORMAT_YYYYMMDD));
            }
            req.setSchedules(shootDates);

        } else {
            // Returns before any request is built or sent.
            showToast("请设置拍摄时间");
            return;
        }

        //提交订单
        orderRequestTag = StringUtils.generateTag();
        // The reply reaches onUpdateSuccess under orderRequestTag.
        requestNetwork(orderRequestTag, requestPath, HttpRequest.HttpMethod.POST, req, PostWorkOrderUserResp.class);
    }

    /**
     * 重新计算订单费用
     */
    private void requestOrderCalc() {
        // Only positive ids and counts are added, so parameters of the unused selection kind are
        // left out. Scenic ids go out as repeated scenicIds keys.
        List<com.lidroid.xutils.db.table.KeyValue> args = new ArrayList<>();
        if (scenicIds != null && !scenicIds.isEmpty()) {
            for (Integer id : scenicIds) {
                args.add(new com.lidroid.xutils.db.table.KeyValue("scenicIds", String.valueOf(id)));
            }
        }
        if (captainUserId > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("userId", String.valueOf(captainUserId)));
        }
        if (teamId > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("teamId", String.valueOf(teamId)));
        }
        if (noticeItemId > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("annuncationItemId", String.valueOf(noticeItemId)));
        }
        if (coverCount > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("weddingGownCount", String.valueOf(coverCount)));
        }
        // The gown and cosmetic ids are read from OrderSession on each call, not at startup.
        weddingGownId = OrderSession.getInstance().getWeddingGownId();
        if (weddingGownId > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("weddingGownId", String.valueOf(weddingGownId)));
        }
        cosmeticId = OrderSession.getInstance().getCosmeticId();
        if (cosmeticId > 0) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("cosmeticId", String.valueOf(cosmeticId)));
        }
        setIsShowProgress(false);
        String requestPath = "/publics/photography/order/calc";
        calcRequestTag = StringUtils.generateTag();
        requestNetworkGet(calcRequestTag, requestPath, args, GetOrderCalcResp.class);
    }

    private void requestCaptain(String teamId) {
        List<com.lidroid.xutils.db.table.KeyValue> args = new ArrayList<>();
        // The team id fills the path placeholder, and no query parameters are sent.
        String requestPath = String.format("/publics/app/team/%1$s/captain", teamId);
        captainRequestTag = StringUtils.generateTag();
        requestNetworkGet(captainRequestTag, requestPath, args, GetTeamCaptainIdResp.class);
    }

    /**
     * 获取服务内容
     */
    private void requestServerContent(String captainUserId) {
        // userId is left out when the string is empty. days is read from OrderSession at call
        // time, so the content reflects the current day count.
        List<com.lidroid.xutils.db.table.KeyValue> args = new ArrayList<>();
        if (StringUtils.isNotEmpty(captainUserId)) {
            args.add(new com.lidroid.xutils.db.table.KeyValue("userId", captainUserId));
        }
        //需要拍摄天数
        args.add(new com.lidroid.xutils.db.table.KeyValue("days", "" + OrderSession.getInstance().getDays()));
        contentRequestTag = StringUtils.generateTag();
        requestNetworkGet(contentRequestTag, "/publics/app/team/offer/content", args, GetTeamServerContentResp.class);
    }

    //--------------------------------------------------------------下拉刷新--------------------------------------------------------
    private void setRefreshListener() {
        if (scrollView != null) {
            scrollView.setOnRefreshListener(new PullRefreshListener(this));
        }
    }

    private void stopRefresh() {
        // Completes a refresh only while the scroll view is on screen; this runs after every
        // response, whether it succeeded or failed.
        if (scrollView != null && scrollView.isShown()) {
            scrollView.onRefreshComplete();
        }
    }

    //--------------------------------------------------------------网络请求回调--------------------------------------------------------
    @Override
    public void onFailure(String requestTag, HttpException error, String msg) {
        // Apart from the base handling, a failure only stops the refresh indicator.
        super.onFailure(requestTag, error, msg);
        stopRefresh();
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object response) {
        // Tags are checked in a fixed order. A reply whose tag matches none of the fields gets
        // only the base handling.
        super.onUpdateSuccess(requestTag, response);
        stopRefresh();
        if (response != null) {
            if (requestTag.equals(orderRequestTag)) {//提交订单
                PostWorkOrderUserResp resp = (PostWorkOrderUserResp) response;
                // On success it stores a preference that marks a deposit payment, opens the
                // payment page for the returned payload id, and closes this screen.
                if(resp.getResultCode()==0) {
                    showToast("订单提交成功");
                    PreferenceHelper preferenceHelper=PreferenceHelper.getInstance();
                    preferenceHelper.put("pay_work_order", "pay_work_imprest");
                    OrderHelper.openWorkPayPage(this, "支付订金", String.format("paypage/%1$s",resp.getPayload()), "order_generate_pay", String.valueOf(resp.getPayload()));
                    finish();
                }else{
                    showShortToast(resp.getResultMessage());
                }
            }else if (captainRequestTag.equals(requestTag)) {//获取团队队长ID
                GetTeamCaptainIdResp resp = (GetTeamCaptainIdResp) response;
                if(resp.getResultCode()==0) {
                    // A captain id of 0 or below ends the chain, and no service content is
                    // requested.
                    if (resp.getPayload() > 0) {
                        captainUserId = resp.getPayload();
                        requestServerContent(String.valueOf(resp.getPayload()));//获取服务内容
                    }
                }else{
                    showToast(resp.getResultMessage());
                }
            }else if (contentRequestTag.equals(requestTag)) {
                GetTeamServerContentResp resp = (GetTeamServerContentResp) response;
                if(resp.getResultCode()==0) {
                    if (resp.getPayload() != null) {
                        showServerContents(resp.getPayload().getContent());//显示内容
                        // The refund policy code is turned into display text by CodeTextResolver.
                        refundPolicyField.setTvValue(CodeTextResolver.textFor(resp.getPayload().getRefundPolicy()));
                    }
                }else{
                    showToast(resp.getResultMessage());
                }
            } else if (readyOrderRequestTag.equals(requestTag)) {//新团队的成员和档期
                GetReadyOrderResp resp = (GetReadyOrderResp) response;
                // Unlike the other handlers, a failed reply here shows no message.
                if (resp.getResultCode() == 0 && resp.getPayload() != null) {
                    OrderSession.getInstance().setMembers(resp.getPayload().getMembers());
                    OrderSession.getInstance().setSchedules(resp.getPayload().getSchedules());
                    showTeamServers(buildTeamServerLines());
                }
            } else if (calcRequestTag.equals(requestTag)) {
                GetOrderCalcResp resp = (GetOrderCalcResp) response;
                if(resp.getResultCode()==0) {
                    if(resp.getPayload()!=null){
                        // Both amounts are converted to float before showPriceTotals formats them.
                        showPriceTotals(resp.getPayload().getTotal().floatValue(), resp.getPayload().getImprest().floatValue());
                    }
                }else{
                    showToast(resp.getResultMessage());
                }
            }
        } else {
            showShortToast("返回的数据有错了！！");
        }
    }
}
