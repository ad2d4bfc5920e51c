/*
 * Shows the user's profile header and order, notice and follow counts, and routes taps to other
 * screens. onResume picks one of three paths: mock counts, or the logged-in user's info plus a
 * count request, or the logged-out defaults. Pull-to-refresh sends the count request again through
 * MyFragmentRefreshListener. The reply reaches onDataReceived, which acts only on the stamp saved
 * in requestId and passes the counts to showCounts. Taps on the header and counts need a login and
 * otherwise open BeforeLoginActivity; the four menu items open their screens without that check.
 */
package com.zenrevex.ipai.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseFragment;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormLeftLalbeRightValue;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.activity.SelecteTeamActivity;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.bean.MyFragInfo;
import com.zenrevex.ipai.main.home.MyFragFactory;
import com.zenrevex.ipai.meta.response.GetUserRelatedCountResp;
import com.zenrevex.ipai.notice.activity.NoticeListActivity;
import com.zenrevex.ipai.order.activity.OrderListActivity;
import com.zenrevex.ipai.setting.activity.AboutUsActivity;
import com.zenrevex.ipai.setting.activity.SettingActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.CompleteInfoActivity;
import com.zenrevex.ipai.user.activity.UserAttentionActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshScrollView pullRefreshScrollView;
	private CircleImageView headerImage;
	private TextView nameText;
	private TextView loginText;
	private TextView orderNumText;
	private TextView noticeNumText;
	private TextView attentionNumText;
	private RelativeLayout unconfirmedLayout;
	private TextView unconfirmedText;
	private RelativeLayout unpayedLayout;
	private TextView unpayedText;
	private RelativeLayout untakePhotoLayout;
	private TextView untakePhotoText;
	private RelativeLayout uncommentLayout;
	private TextView uncommentText;
	private FormLeftLalbeRightValue calculateItem;
	private FormLeftLalbeRightValue serverItem;
	private FormLeftLalbeRightValue settingItem;
	private FormLeftLalbeRightValue aboutUsItem;
	/**
	 * Tag of the latest count request; each requestRelatedCount call replaces it, so replies to
	 * earlier requests are ignored in onDataReceived.
	 */
	private String requestId = "";

	@Override
	public int getLayoutId() {
		return R.layout.main_my_frag_layout;
	}

	@Override
	public void initViews() {
		// bindViews must run first, because setClickListeners attaches listeners to the fields it
		// fills.
		bindViews();
		setClickListeners();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// In mock mode no refresh listener is set, and showCounts also fills the header from
		// UserInfo2.
		if (ApiConfig.useMockData) {
			showCounts(MyFragFactory.createDefaultInfo());
		} else {
			if (ProfileUtil.isLoggedIn()) {
				showUserInfo();
				requestRelatedCount();
			} else {
				showDefaultInfo();
			}
			// Runs on every resume in the non-mock path, so a new MyFragmentRefreshListener
			// replaces the previous one each time.
			setRefreshListener();
		}
	}

	/** 初始视图就绪后显示页面（离开加载视图） */
	private void initData() {
		showNextChild();
	}

	private void bindViews() {
		pullRefreshScrollView = ViewFinder.find(getView(), R.id
				.prScrollView);
		headerImage = ViewFinder.find(getView(), R.id
				.iv_header);
		nameText = ViewFinder.find(getView(), R.id.tv_name);
		loginText = ViewFinder.find(getView(), R.id.tv_login);
		orderNumText = ViewFinder.find(getView(), R.id.tv_order_num);
		noticeNumText = ViewFinder.find(getView(), R.id
				.tv_notice_num);
		attentionNumText = ViewFinder.find(getView(), R.id.tv_attention_num);
		unconfirmedLayout = ViewFinder.find(getView(), R.id
				.rl_unconfirmed);
		unconfirmedText = ViewFinder.find(getView(), R.id
				.tv_unconfirmed);
		unpayedLayout = ViewFinder.find(getView(), R.id
				.rl_unpayed);
		unpayedText = ViewFinder.find(getView(), R.id.tv_unpayed);
		untakePhotoLayout = ViewFinder.find(getView(), R.id
				.rl_untakephoto);
		untakePhotoText = ViewFinder.find(getView(), R.id
				.tv_untakephoto);
		uncommentLayout = ViewFinder.find(getView(), R.id
				.rl_uncomment);
		uncommentText = ViewFinder.find(getView(), R.id
				.tv_uncomment);
		calculateItem = ViewFinder.find(getView(), R.id
				.fllrv_calculate);
		serverItem = ViewFinder.find(getView(), R.id
				.fllrv_server);
		settingItem = ViewFinder.find(getView(), R.id
				.fllrv_setting);
		aboutUsItem = ViewFinder.find(getView(), R.id
				.fllrv_about_us);

		// The header starts in the logged-out state until showUserInfo swaps the name and login
		// views.
		nameText.setVisibility(View.GONE);
		loginText.setVisibility(View.VISIBLE);
	}

	private void setClickListeners() {
		headerImage.setOnClickListener(this);
		orderNumText.setOnClickListener(this);
		noticeNumText.setOnClickListener(this);
		attentionNumText.setOnClickListener(this);
		unconfirmedLayout.setOnClickListener(this);
		unpayedLayout.setOnClickListener(this);
		untakePhotoLayout.setOnClickListener(this);
		uncommentLayout.setOnClickListener(this);

		calculateItem.setOnClickListener(new FormClickListener());
		serverItem.setOnClickListener(new FormClickListener());
		settingItem.setOnClickListener(new FormClickListener());
		aboutUsItem.setOnClickListener(new FormClickListener());
		loginText.setOnClickListener(this);
	}

	/**
	 * A null info leaves every view unchanged. A count above zero is shown in the content color;
	 * zero or negative shows "0" in the label color, e.g. an order count of 3 shows "3" but -1
	 * shows "0".
	 */
	private void showCounts(MyFragInfo info) {
		if (info != null) {
			// The name and avatar are refreshed before the counts, so the header matches the
			// logged-in state whenever counts are shown.
			showUserInfo();
			if (info.getOrderNum() > 0) {
				orderNumText.setTextColor(getResources().getColor(R.color
						.content_text_color));
				orderNumText.setText(String.valueOf(info.getOrderNum()));
			} else {
				orderNumText.setTextColor(getResources().getColor(R.color
						.lable_text_color));
				orderNumText.setText("0");
			}

			if (info.getNoticeNum() > 0) {
				noticeNumText.setTextColor(getResources().getColor(R.color
						.content_text_color));
				noticeNumText.setText(String.valueOf(info.getNoticeNum()));
			} else {
				noticeNumText.setTextColor(getResources().getColor(R.color
						.lable_text_color));
				noticeNumText.setText("0");
			}

			if (info.getAttentionNum() > 0) {
				attentionNumText.setTextColor(getResources().getColor(R.color
						.content_text_color));
				attentionNumText.setText(String.valueOf(info.getAttentionNum()));
			} else {
				attentionNumText.setTextColor(getResources().getColor(R.color
						.lable_text_color));
				attentionNumText.setText("0");
			}

			// Badges use INVISIBLE rather than GONE, so the surrounding layout keeps its space
			// whether or not a badge shows.
			if (info.getUnconfirmedNum() > 0) {
				unconfirmedText.setVisibility(View.VISIBLE);
				unconfirmedText.setText(String.valueOf(info
						.getUnconfirmedNum()));
			} else {
				unconfirmedText.setVisibility(View.INVISIBLE);
			}

			if (info.getUnpayedNum() > 0) {
				unpayedText.setVisibility(View.VISIBLE);
				unpayedText.setText(String.valueOf(info.getUnpayedNum()));
			} else {
				unpayedText.setVisibility(View.INVISIBLE);
			}

			if (info.getUntakephotoNum() > 0) {
				untakePhotoText.setVisibility(View.VISIBLE);
				untakePhotoText.setText(String.valueOf(info
						.getUntakephotoNum()));
			} else {
				untakePhotoText.setVisibility(View.INVISIBLE);
			}

			if (info.getUncommentNum() > 0) {
				uncommentText.setVisibility(View.VISIBLE);
				uncommentText.setText(String.valueOf(info.getUncommentNum()));
			} else {
				uncommentText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Resets the page to the same look showCounts gives for all-zero counts, plus the default
	 * avatar and the login prompt in place of the name.
	 */
	private void showDefaultInfo() {
		headerImage.setImageResource(R.drawable.ic_header);
		nameText.setVisibility(View.GONE);
		loginText.setVisibility(View.VISIBLE);

		orderNumText.setText(String.valueOf(0));
		orderNumText.setTextColor(getResources().getColor(R.color
				.lable_text_color));

		noticeNumText.setText(String.valueOf(0));
		noticeNumText.setTextColor(getResources().getColor(R.color
				.lable_text_color));

		attentionNumText.setText(String.valueOf(0));
		attentionNumText.setTextColor(getResources().getColor(R.color
				.lable_text_color));

		unconfirmedText.setVisibility(View.INVISIBLE);

		unpayedText.setVisibility(View.INVISIBLE);

		untakePhotoText.setVisibility(View.INVISIBLE);

		uncommentText.setVisibility(View.INVISIBLE);
	}

	private void showUserInfo() {
		// The avatar is loaded only when a head URL exists; otherwise the image view keeps
		// whatever it currently shows.
		if (StringUtils.isNotEmpty(UserInfo2.getHeadUrl())) {
			String avatarUrl = ImageUrlUtils.resizeUrl(UserInfo2
					.getHeadUrl(), 3);
			// Picasso shows ic_header while the resized avatar downloads and loads it into the
			// view asynchronously.
			Picasso.with(headerImage.getContext()).load(avatarUrl).placeholder(R.drawable
					.ic_header)
					.into(headerImage);
		}
		nameText.setText(UserInfo2.getNickname());
		nameText.setVisibility(View.VISIBLE);
		loginText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Stays null if the host is not a BaseActivity, and then every branch below does nothing.
		BaseActivity baseActivity = null;
		if (activity instanceof BaseActivity) {
			baseActivity = (BaseActivity) activity;
		}
		// When logged out, a tap on any of these views opens BeforeLoginActivity instead of its
		// target.
		if (ProfileUtil.isLoggedIn()) {
			switch (view.getId()) {
				case R.id.iv_header:
					if (baseActivity != null) {
						baseActivity.openActivity(CompleteInfoActivity.class);
					}
					break;
				case R.id.tv_order_num:
					// Empty filter strings open the full order list.
					openOrderList(baseActivity, "", "");
					break;
				case R.id.tv_notice_num:
					if (baseActivity != null) {
						baseActivity.openActivity(NoticeListActivity.class);
					}
					break;
				case R.id.tv_attention_num:
					if (baseActivity != null) {
						baseActivity.openActivity(UserAttentionActivity.class);
					}
					break;
				case R.id.rl_unconfirmed:
					// Each badge opens the order list with its own work_state and shopping_state
					// pair; bracketed values such as "[SUBMITTED,CONFIRMED]" are passed as literal
					// strings.
					openOrderList(baseActivity, "WAITING", "WAITING");
					break;
				case R.id.rl_unpayed:
					openOrderList(baseActivity, "[SUBMITTED,CONFIRMED]",
							"SUBMITTED");
					break;
				case R.id.rl_untakephoto:
					openOrderList(baseActivity, "READY", "");
					break;
				case R.id.rl_uncomment:
					openOrderList(baseActivity, "[FINISHED,RECEIVED]",
							"RECEIVED");
					break;
			}
		} else {
			if (baseActivity != null) {
				baseActivity.openActivity(BeforeLoginActivity.class);
			}
		}
	}

	/**
	 * Puts both filters into a Bundle under "work_state" and "shopping_state" for
	 * OrderListActivity; a null activity skips the launch.
	 */
	private void openOrderList(BaseActivity baseActivity,
	                           String workState, String shoppingState) {
		if (baseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("work_state", workState);
			bundle.putString("shopping_state", shoppingState);
			baseActivity.openActivity(OrderListActivity.class, bundle);
		}
	}

	private void setRefreshListener() {
		if (pullRefreshScrollView != null) {
			pullRefreshScrollView.setOnRefreshListener(new
					MyFragmentRefreshListener(this));
		}
	}

	/**
	 * Ends the pull-to-refresh animation only when the view exists and is shown;
	 * MyFragmentRefreshListener calls it when the user is logged out.
	 */
	final void stopRefresh() {
		if (pullRefreshScrollView != null && pullRefreshScrollView.isShown()) {
			pullRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * Sends the one userId parameter to the count endpoint with setProgressEnabled(false) called
	 * first. It stores a fresh tag so onDataReceived can match the reply.
	 */
	final void requestRelatedCount() {
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
		params.add(new com.lidroid.xutils.db.table.KeyValue("userId", UserInfo2.getUserId()));
		setProgressEnabled(false);
		requestId = StringUtils.generateTag();
		sendRequest(requestId, "/publics/app/user/related/count", params,
				GetUserRelatedCountResp.class);
	}

	@Override
	public void onDataReceived(String stamp, Object object) {
		super.onDataReceived(stamp, object);
		// The refresh ends for every reply, including null ones and replies with other stamps.
		stopRefresh();
		if (object != null) {
			if (requestId.equals(stamp)) {
				GetUserRelatedCountResp resp = (GetUserRelatedCountResp)
						object;
				// This code treats a result code of 0 as success; any other code only shows the
				// server's message as a toast.
				if (resp.getResultCode() == 0) {
					showCounts(MyFragFactory.fromRelatedCount(resp));
				} else {
					showToast(resp.getResultMessage());
				}
			}
		} else {
			// A null reply is only logged, so the counts on screen stay as they were.
			AppLogger.d("MyFragment", "返回的数据出错了！！");
		}
	}

	@Override
	public void onFailure(String stamp, HttpException error, String msg) {
		super.onFailure(stamp, error, msg);
		// On failure the refresh ends and the counts keep their previous values.
		stopRefresh();
	}

	/**
	 * Handles the four menu rows. Unlike the fragment's onClick it does not check login, and each
	 * row gets its own instance.
	 */
	class FormClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			BaseActivity baseActivity = null;
			if (activity instanceof BaseActivity) {
				baseActivity = (BaseActivity) activity;
			}
			switch (v.getId()) {
				case R.id.fllrv_calculate:
					if (baseActivity != null) {
						baseActivity.openActivity(SelecteTeamActivity.class);
					}
					break;
				case R.id.fllrv_server:
					// The chat connection starts on a new thread instead of the UI thread, and
					// each tap starts another thread.
					new Thread(new ChatConnectRunnable(MyFragment.this)).start();
					break;
				case R.id.fllrv_setting:
					if (baseActivity != null) {
						baseActivity.openActivity(SettingActivity.class);
					}
					break;
				case R.id.fllrv_about_us:
					if (baseActivity != null) {
						baseActivity.openActivity(AboutUsActivity.class);
					}
					break;
			}
		}
	}
}
