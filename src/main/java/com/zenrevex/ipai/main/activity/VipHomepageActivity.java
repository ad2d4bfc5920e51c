/*
 * Builds a VIP team homepage screen from intent ids: onCreate binds views, wires listeners and
 * creates empty adapters, then either fills everything from ProfileFactory sample data or fires
 * five independent GET requests. Each request stores a freshly generated tag in its own field, and
 * onUpdateSuccess matches the returned tag against those fields to pick the response type and the
 * show method that refreshes the matching adapter. The show methods only replace adapter contents
 * when given a non-empty list, so earlier content stays on screen otherwise. The member field, set
 * by showVipInfo, gates the comment screens and is passed on to later screens in click handlers.
 */
package com.zenrevex.ipai.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.HorizontalListView;
import com.braledex.base.common.widget.ScrollListView;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.activity.SelecteTimeActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.adapter.CommentAdapter;
import com.zenrevex.ipai.main.adapter.HomeTeamAdapter;
import com.zenrevex.ipai.main.adapter.PhotoGroupAdapter;
import com.zenrevex.ipai.main.adapter.PhotoListAdapter;
import com.zenrevex.ipai.main.adapter.PhotoPagerAdapter;
import com.zenrevex.ipai.main.bean.CommentBean;
import com.zenrevex.ipai.main.bean.PhotoBean;
import com.zenrevex.ipai.main.bean.PhotoGroupBean;
import com.zenrevex.ipai.main.bean.PhotoTimeGroupBean;
import com.zenrevex.ipai.main.bean.TeamMember;
import com.zenrevex.ipai.main.bean.VipMember;
import com.zenrevex.ipai.main.home.ProfileFactory;
import com.zenrevex.ipai.meta.response.GetProductInfoResp;
import com.zenrevex.ipai.meta.response.GetProductItemResp;
import com.zenrevex.ipai.meta.response.GetProductUserResp;
import com.zenrevex.ipai.meta.response.GetTeamCommentResp;
import com.zenrevex.ipai.meta.response.GetTeamInfoResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.ipai.user.ui.CodeTextResolver;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * vip定制页面
 */
public class VipHomepageActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Its adapter holds the full photo list; the photo list view below shows at most the first ten
	 * of the same photos.
	 */
	private JazzyViewPager viewPager; // 相框
	private TextView indexNumView;// 图片数
	private TextView vipGradeView;// vip等级
	private TextView nameView;// 称呼

	private TextView cooperationTimeView;// 合作时间
	private TextView teamScoreView;// 团队评分
	private TextView orderNumView;// 订单量

	private TextView praiseView;// 赞
	private CircleImageView headerImage;// 头像

	private TextView teamOfferView;// 总报价

	private HorizontalListView teamListView;// 团队人员列表
	private TextView serverDetailView; // 查看团队服务详情
	private LinearLayout unsubscribePolicyLayout;// 退订政策
	private TextView unsubscribePolicyValueView;// 退订政策值
	private TextView scheduleView; // 选择档期
	private TextView serverDetailOneView;// 查看团队服务详细信息

	private ScrollListView commentListView; // 用户评论列表
	private TextView personalCommentView;// 个人评论
	private TextView lookMoreView;// 查看更多
	private TextView noCommentView;// 暂无评论
	private ScrollListView photoListView; // 图片列表
	private TextView lookMorePhotoView;// 查看更多照片
	private TextView orderNowButton;// 立即下单
	private CommentAdapter commentAdapter;// 评论适配器
	private PhotoListAdapter photoListAdapter;// 相片布局适配器
	private PhotoGroupAdapter photoGroupAdapter;// 相册布局适配器
	private TextView photoGroupTitle;// 相册组
	private ScrollListView photoGroupList;// 相册组列表
	private TextView noPhotoGroupText;// 暂无相册

	private TitleBarHelper actionBar;// 标题
	private PhotoPagerAdapter photoPagerAdapter;// 相框布局适配器
	private HomeTeamAdapter teamAdapter; // 团队成员适配器

	private PullToRefreshScrollView scrollView;
	/**
	 * Each request id is regenerated on every send, so only the response to the latest request of
	 * each kind is recognised in onUpdateSuccess.
	 */
	private String teamRequestId = "";// 团队信息请求Id
	private String productRequestId = "";// 产品信息请求Id
	private String interestRequestId = "";// 关注
	private String unusedRequestId = "";// 未使用的请求
	private String teamCommentRequestId = "";// 团队评论
	private String productUserRequestId = "";// 产品相集查看
	private String productItemRequestId = "";// 相册列表查看
	private int userId;// 商家Id
	private int productId;// 商家产品Id

	/**
	 * Read from the intent key "id" in onCreate and not read again in the code shown.
	 */
	private int extraValue;// 意图传入值
	/**
	 * Set by showVipInfo and forwarded as "policyId" when the refund policy row is tapped; stays 0
	 * until team info arrives.
	 */
	private int refundPolicy;// 退订政策
	/**
	 * Total comment count reported by the server; showComments prefers it over the size of the
	 * page it received.
	 */
	private int commentTotal;// 评论总数
	private String memberName;
	/**
	 * Null until showVipInfo runs, so comment screens cannot be opened before team info has
	 * loaded.
	 */
	private VipMember member;// 当前页vip定制成员信息
	
	/**
	 * Steps run in a fixed order: views must be bound before listeners are set, and adapters must
	 * exist before any show method or response handler touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.vip_homepage_activity, null, false);
		setContentView(view);

		getSupportActionBar().hide();

		// All three extras default to 0 when absent, and that 0 is then used as-is in request
		// paths and bundles.
		extraValue = getIntent().getIntExtra("id", 0);
		userId = getIntent().getIntExtra("userId", 0);
		productId = getIntent().getIntExtra("productId", 0);

		// 初始化标题栏
		initActionBar();

		// 视图初始化
		bindViews(view);

		// 各种点击事件
		setListeners();

		// 适配器初始化
		initAdapters();

		// The mock branch fills the screen synchronously; product info is not shown in it, so the
		// interest count and icon keep their layout defaults.
		if (ApiConfig.useMockData) {
			// 本地默认数据
			VipMember member = ProfileFactory.createDefaultVipMember();
			showVipInfo(member);// 团队信息
			List<PhotoBean> photos = ProfileFactory.createDefaultPhotos();
			showPhotos(photos);
			List<TeamMember> teams = ProfileFactory
					.createDefaultTeamMembers();
			showTeamList(teams);// 团队人员
			List<CommentBean> comments = ProfileFactory.createDefaultComments();
			showComments(comments);
			List<PhotoGroupBean> photoGroups = ProfileFactory
					.createDefaultPhotoGroups();
			showPhotoGroups(photoGroups);
		} else {
			//团队信息
			requestTeamInfo(String.valueOf(userId));
			//团队评论
			requestTeamComments(String.valueOf(userId));
			//相册列表
			requestProductUsers(String.valueOf(userId));
			//团队产品信息包含是否关注（心形点赞），收藏数
			requestProductInfo(String.valueOf(productId));
			// 照片列表
			requestProductItems(String.valueOf(productId));
		}
	}

	/* 初始化标题栏 */
	private void initActionBar() {
		// The right button opens the user area through HomepageClickListener; the title starts
		// empty and is replaced with the team name by showVipInfo.
		actionBar = new TitleBarHelper(this);
		actionBar.setStyle(5);
		actionBar.setTitle("");
		actionBar.getRightButton().setImageResource(R.drawable.ic_action_user);
		actionBar.setRightBtnOnClickListener(new HomepageClickListener(this));
	}

	/** 控件绑定 */
	protected void bindViews(View view) {
		// A null view leaves every field null, and setListeners would then fail on the first view
		// it touches.
		if (view != null) {
			scrollView = ViewFinder.findView(view,
					R.id.prScrollView);
			bindTeamViews(view);// 首页  团队展示板块
			bindTeamListViews(view);// 首页  团队名单板块
			bindCommentViews(view);// 首页  团队评论板块
			photoListView = ViewFinder.findView(view, R.id.slv_photo);// 图片列表
			lookMorePhotoView = ViewFinder.findView(view,
					R.id.tv_look_more_photo);
			scheduleView = ViewFinder.findView(view, R.id.tv_schedule);// 选择档期
			serverDetailView = ViewFinder.findView(view, R.id.tv_server_detail);// 查看服务详情
			// serverCommentView and teamNameView are declared further down the class but are
			// assigned here and in bindTeamListViews like the other views.
			serverCommentView = ViewFinder.findView(view, R.id.tv_server_comment);// 查看评论
			unsubscribePolicyLayout = ViewFinder.findView(view,
					R.id.ll_unsubscribe_policy);// 退订政策
			unsubscribePolicyValueView = ViewFinder.findView(view,
					R.id.tv_unsubscribe_policy_value);// 退订政策
			bindPhotoGroupViews(view);
			orderNowButton = ViewFinder.findView(view, R.id.tv_order_now);// 快速下单
		}
	}

	private void bindTeamViews(View view) {
		viewPager = ViewFinder.findView(view, R.id.viewpager);
		vipGradeView = ViewFinder.findView(view, R.id.tv_vip_grade);
		nameView = ViewFinder.findView(view, R.id.tv_name);
		teamOfferView = ViewFinder.findView(view, R.id.tv_team_offer);// 团队报价
		headerImage = ViewFinder.findView(view, R.id.iv_header);// 头像
		praiseView = ViewFinder.findView(view, R.id.tv_praise);// 关注
		indexNumView = ViewFinder.findView(view, R.id.tv_index_num);// 图片数量
		cooperationTimeView = ViewFinder.findView(view,
				R.id.tv_cooperation_time);
		teamScoreView = ViewFinder.findView(view, R.id.tv_team_score);
		orderNumView = ViewFinder.findView(view, R.id.tv_order_num);
	}

	private void bindTeamListViews(View view) {
		teamNameView = ViewFinder.findView(view, R.id.tv_xx_team);
		teamListView = ViewFinder.findView(view, R.id.hlv_team_listview);
		serverDetailOneView = ViewFinder.findView(view,
				R.id.tv_server_detail_one);// 查看服务详情
	}

	private void bindCommentViews(View view) {
		personalCommentView = ViewFinder.findView(view,
				R.id.tv_personal_comment);
		commentListView = ViewFinder.findView(view, R.id.slv_comment);// 评论列表
		lookMoreView = ViewFinder.findView(view, R.id.tv_look_more);// 查看更多评论
		noCommentView = ViewFinder.findView(view, R.id.tv_no_comment);// 暂无评论
	}

	private void bindPhotoGroupViews(View view) {
		photoGroupList = ViewFinder.findView(view, R.id.slv_photo_group);// 相册列表
		photoGroupTitle = ViewFinder.findView(view, R.id.tv_photo_group);// 相册组
		noPhotoGroupText = ViewFinder.findView(view, R.id.tv_no_photo_group);
	}

	// 各种点击事件
	private void setListeners() {
		// The activity handles all of these in onClick, switching on view id; list rows use the
		// two inner listeners instead.
		praiseView.setOnClickListener(this);// 点赞
		serverDetailOneView.setOnClickListener(this);// 团队成员查看 服务详情
		lookMoreView.setOnClickListener(this);// 查看
		scheduleView.setOnClickListener(this);// 选择档期
		serverDetailView.setOnClickListener(this);// 查看服务详情
		serverCommentView.setOnClickListener(this);// 查看评论
		unsubscribePolicyLayout.setOnClickListener(this);// 退订政策
		orderNowButton.setOnClickListener(this);// 立即下单
		lookMorePhotoView.setOnClickListener(this);// 查看更多

		photoListView.setOnItemClickListener(new PhotoItemClickListener());// 查看相片列表
		photoGroupList.setOnItemClickListener(new PhotoGroupItemClickListener());// 相册列表
	}
	
	private TextView teamNameView;// 团队名字
	private TextView serverCommentView;// 查看评论
	
	/** 适配器初始化 */
	private void initAdapters() {
		// Both the pager adapter and the photo list adapter start from this one empty list
		// instance; showPhotos later gives each its own contents.
		ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
		photoPagerAdapter = new PhotoPagerAdapter(this, photos);// 相框布局适配器
		viewPager.setAdapter(photoPagerAdapter);
		viewPager.addOnPageChangeListener(new PageChangeListener());

		ArrayList<TeamMember> teams = new ArrayList<TeamMember>();
		teamAdapter = new HomeTeamAdapter(this, teams);// 团队成员适配器
		teamListView.setAdapter(teamAdapter);
		
		ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
		commentAdapter = new CommentAdapter(this, comments);//评价适配器
		commentListView.setAdapter(commentAdapter);
		
		photoListAdapter = new PhotoListAdapter(this, photos);//图片列表适配器
		photoListView.setAdapter(photoListAdapter);
		
		ArrayList<PhotoGroupBean> photoGroups = new ArrayList<PhotoGroupBean>();
		photoGroupAdapter = new PhotoGroupAdapter(this, photoGroups);//相册列表适配器
		photoGroupList.setAdapter(photoGroupAdapter);
	}

	/** 显示公司名称/头像/等级，总评分，地址，合作时间，当前人数，订单数 */
	private void showVipInfo(VipMember vipInfo) {
		// A null argument leaves the whole header untouched and member keeps its previous value.
		if (vipInfo != null) {
			member = vipInfo;//当前vip页 成员信息
			// 头像
			if (StringUtils.isNotEmpty(vipInfo.getHeaderUrl())) {
				// The header URL is resized before loading; Picasso shows ic_header while loading,
				// and an empty URL skips loading entirely.
				String headerUrl = ImageUrlUtils.resizeUrl(
						vipInfo.getHeaderUrl(), 4);
				Picasso.with(headerImage.getContext()).load(headerUrl)
						.placeholder(R.drawable.ic_header).into(headerImage);
			}
			// 标题
			actionBar.setTitle(vipInfo.getName());
			// 名字
			teamNameView.setText(vipInfo.getName());
			// memberName is stored for later use by this activity; the team name also becomes the
			// title bar text.
			memberName = vipInfo.getName();
			// 地址与等级
			vipGradeView.setText(vipInfo.getWorkAddr() + "  "
					+ ProfileUtil.getMemberLevelName(vipInfo.getVipGrade()));
			// 角色与姓名
			nameView.setText(vipInfo.getRole() + "   " + vipInfo.getRealName());
			// 合作时间
			cooperationTimeView.setText(vipInfo.getCooperationTime());
			// 团队评分
			teamScoreView.setText(vipInfo.getTeamScore());
			// 接单量
			orderNumView.setText(vipInfo.getOrderNum());
			// 退订政策
			refundPolicy = vipInfo.getRefundPolicy();
			// Refund policy is an integer code; its display text comes from CodeTextResolver while
			// the raw code is kept in refundPolicy for the click handler.
			unsubscribePolicyValueView.setText(CodeTextResolver
					.textFor(vipInfo.getRefundPolicy()));
			// 报价
			String offer = "" + StringUtils.formatPrice(vipInfo.getOffer())
					+ "";
			// Both spans run from index 0 to the full length, so the whole formatted price is
			// enlarged 1.5 times and tinted with the button colour.
			SpannableString styleString = new SpannableString(offer);
			styleString.setSpan(new RelativeSizeSpan(1.5f), "".length(),
					offer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			styleString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.btn_common_color)), "".length(),
					offer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			teamOfferView.setText(styleString);

		}
	}

	/** 显示关注数量，关注状态 */
	private void showInterest(GetProductInfoResp.ProductInfo product) {
		// Called after each product info response, including the refetch that follows a successful
		// interest toggle, so the count and icon always reflect the latest server state.
		if (product != null) {
			// 关注数
			praiseView.setText("" + product.getInterestCount());
			// 关注与否
			if (product.getInterest()) {
				// The drawable is placed on the left of the count; the two branches differ only in
				// which icon they use.
				praiseView.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.ic_attention), null, null,
						null);
			} else {
				praiseView.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.ic_unattention), null, null,
						null);
			}
		}
	}

	/** 显示当前团队的所有照片 */
	private void showPhotos(List<PhotoBean> photos) {
		// 查看相集结果 若有结果（首页显示）
		if (photos != null && !photos.isEmpty()) {
			// An empty or null list changes nothing, so a failed or empty reload keeps the
			// previous photos.
			photoPagerAdapter.setPhotos(photos);
			photoPagerAdapter.notifyDataSetChanged();
			// The list is capped at ten items; for example 15 photos give the pager 15, the list
			// photos 0 to 9, a visible "look more" link, and an index label of "1/15".
			if(photos.size()>10){
				List<PhotoBean> photoBeans= new ArrayList<PhotoBean>();
				// The first ten are copied into a new list rather than kept as a subList view of
				// the caller's list.
				photoBeans.addAll(photos.subList(0, 10));
				photoListAdapter.setPhotos(photoBeans);
				lookMorePhotoView.setVisibility(View.VISIBLE);
			}else{
				photoListAdapter.setPhotos(photos);
				lookMorePhotoView.setVisibility(View.GONE);
			}
			photoListAdapter.notifyDataSetChanged();
			// Reset to page 1 of the pager's count whenever new photos arrive; PageChangeListener
			// keeps it current afterwards.
			indexNumView.setText("1/"
					+ photoPagerAdapter.getCount());
		}
	}

	/** 显示当前评价列表（最新两条） */
	private void showComments(List<CommentBean> comments) {
		// Only the newest two comments are shown even though the request asks for five.
		if (comments != null && !comments.isEmpty()) {
			List<CommentBean> shownComments = comments.size() > 2 ? comments
					.subList(0, 2) : comments;
			commentAdapter.setComments(shownComments);
			commentAdapter.notifyDataSetChanged();
		}
		// 评论数
		int commentNum = comments.size();
		if (commentTotal >= comments.size()) {
			commentNum = commentTotal;
		}
		personalCommentView.setText("" + commentNum + " )");
		// 评论数
		int messageCount = commentAdapter.getCount();
		if (messageCount >= 2) {
			lookMoreView.setVisibility(View.VISIBLE);
			// 评论数量
			lookMoreView.setText("查看更多");
		} else if (messageCount < 1) {
			noCommentView.setVisibility(View.VISIBLE);
			lookMoreView.setVisibility(View.GONE);
		} else {
			noCommentView.setVisibility(View.GONE);
		}

	}

	/** 显示相册列表 */
	private void showPhotoGroups(List<PhotoGroupBean> photoGroups) {
		// Same rule as the other show methods: an empty or null list keeps whatever groups the
		// adapter already had.
		if (photoGroups != null && !photoGroups.isEmpty()) {
			photoGroupAdapter.setPhotoGroups(photoGroups);
			photoGroupAdapter.notifyDataSetChanged();
		}

		// The title and the empty notice are driven by the adapter count, not by the argument, so
		// they match what is actually listed.
		photoGroupTitle.setText("" + photoGroupAdapter.getCount() + ")");
		if (photoGroupAdapter.getCount() > 0) {
			noPhotoGroupText.setVisibility(View.GONE);
		} else {
			noPhotoGroupText.setVisibility(View.VISIBLE);
		}
		
	}

	/** 团队成员 显示团队 */
	private void showTeamList(List<TeamMember> list) {
		// Layout is recomputed on every call even when the list was empty, using whatever count
		// the adapter still holds.
		if (list != null && !list.isEmpty()) {
			teamAdapter.setItems(list);
			teamAdapter.notifyDataSetChanged();
		}
		// 不同人数下人物头像适配
		int width = BaseApplication.getInstance().getScreenWidth();
		int listWidth = LinearLayout.LayoutParams.MATCH_PARENT;
		int listHeight = (int) getResources().getDimension(
				R.dimen.height_list_h);
		// Small teams get a narrower, centred strip; on a 1080 px screen one member gives (1080 +
		// 20) / 3 = 366 px, two give 1080 - 360 = 720 px, and three or more (or none) fill the
		// parent width.
		if (1 == teamAdapter.getCount()) {
			listWidth = (width + 20) / 3;

		} else if (2 == teamAdapter.getCount()) {
			listWidth = width - width / 3;
		}
		int topMargin = (int) getResources().getDimension(R.dimen.spacing_3x);
		// Height comes from height_list_h and the top margin from spacing_3x, so only the width
		// depends on the member count.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				listWidth, listHeight);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, topMargin, 0, 0);
		teamListView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// A new bundle is built per click, so extras never leak from one destination to another.
		Bundle bundle = new Bundle();
		switch (v.getId()) {

		case R.id.tv_order_now:// 立即下单
			// Ordering needs a login; when logged in, the shared OrderSession is set to order type
			// 2 with this team's userId before the scenic selection screen opens.
			if (ProfileUtil.isLoggedIn()) {
				OrderSession.getInstance().setOrderType(2);
				OrderSession.getInstance().setUserId(userId);
				bundle.putInt("userId", userId);
				openActivity(SelecteScenicActivity.class,bundle);
			} else {
				openActivity(BeforeLoginActivity.class);
			}
			break;
		case R.id.tv_look_more_photo:// 查看更多照片
			// An empty product name and position 10 are sent; 10 equals the cap applied to the
			// photo list in showPhotos.
			bundle.putInt("product_id", productId);
			bundle.putString("product_name", "");
			bundle.putInt("position", 10);
			openActivity(VipPhotoDetailActivity.class, bundle);
			break;
		case R.id.tv_look_more:// 查看更多
		case R.id.tv_server_comment:// 查看评论
			// Both ids share this branch, and tapping does nothing until team info has set member.
			if (null != member) {
				bundle.putInt("userId", userId);
				bundle.putSerializable("member", member);
				openActivity(VipCommentActivity.class,bundle);
			}
			break;
		case R.id.tv_schedule:// 选择档期
			bundle.putString("type", "schedule");
			bundle.putInt("userId", userId);
			// Unlike the comment branch, this passes member without a null check, so it may be
			// null if team info has not loaded yet.
			bundle.putSerializable("member", member);
			openActivity(SelecteTimeActivity.class, bundle);
			break;
		case R.id.tv_server_detail:// 查看服务详情
		case R.id.tv_server_detail_one:// 团队成员查看
			bundle.putInt("userId", userId);
			openActivity(VipTeamServerActivity.class,bundle);// 团队服务查看
			break;
		case R.id.ll_unsubscribe_policy:// 退票政策
			bundle.putInt("policyId", refundPolicy);
			openActivity(UnsubscribePolicyActivity.class, bundle);
			break;
		case R.id.tv_praise:// 关注
			if (ProfileUtil.isLoggedIn()) {
				// Toggling interest also needs a login; the visible state is only refreshed after
				// the server accepts the PUT.
				requestInterest(String.valueOf(productId));
			} else {
				openActivity(BeforeLoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/** 请求团队信息 */
	private void requestTeamInfo(String userId) {
		// No query parameters are sent; the userId is placed in the path, and the response is
		// later mapped to both the header and the team member strip.
		List<KeyValue> params = new ArrayList<KeyValue>();
		String path = String.format("/publics/app/user/%1$s/team", userId);
		teamRequestId = StringUtils.generateTag();
		requestNetworkGet(teamRequestId, path, params, GetTeamInfoResp.class);
	}

	/** 请求产品信息 */
	private void requestProductInfo(String productId) {
		// The token parameter is added only when a non-empty token is stored, so logged-out users
		// request the product without one.
		List<KeyValue> params = new ArrayList<KeyValue>();
		// 验证令牌-有验证令牌则传，没有则不传
		if (StringUtils.isNotEmpty(UserInfo2.getUserToken())) {
			params.add(new KeyValue("token", String
					.valueOf(UserInfo2.getUserToken())));
		}

		String path = String.format("/publics/app/product/%1$s", productId);
		productRequestId = StringUtils.generateTag();
		requestNetworkGet(productRequestId, path, params,
				GetProductInfoResp.class);
	}

	/** 请求团队评论 */
	private void requestTeamComments(String userId) {
		// Fetches the first page of five comments; the server total from this response is stored
		// in commentTotal before the list is shown.
		List<KeyValue> params = new ArrayList<KeyValue>();
		params.add(new KeyValue("size", String
				.valueOf(5)));
		params.add(new KeyValue("page",
				String.valueOf(0)));

		String path = String.format("/publics/app/user/%1$s/team/comment", userId);
		teamCommentRequestId = StringUtils.generateTag();
		requestNetworkGet(teamCommentRequestId, path, params,
				GetTeamCommentResp.class);
	}

	/** 请求照片列表 */
	private void requestProductItems(String productid) {
		// Asks for page 0 with up to 100 items; the tag is stored in productUserRequestId and the
		// body parsed as GetProductUserResp, so onUpdateSuccess renders it as the photo pager and
		// list.
		List<KeyValue> params = new ArrayList<KeyValue>();
		params.add(new KeyValue("size", String
				.valueOf(100)));
		params.add(new KeyValue("page",
				String.valueOf(0)));
		String path = String.format("/publics/app/product/%1$s/item/list", productid);
		productUserRequestId = StringUtils.generateTag();
		requestNetworkGet(productUserRequestId, path, params,
				GetProductUserResp.class);
	}

	/** 请求相册列表 */
	private void requestProductUsers(String userId) {
		// Page size comes from ApiConfig.pageSize; the tag is stored in productItemRequestId and
		// the body parsed as GetProductItemResp, which onUpdateSuccess renders as the album group
		// list.
		List<KeyValue> params = new ArrayList<KeyValue>();
		params.add(new KeyValue("size", String.valueOf(ApiConfig.pageSize)));
		params.add(new KeyValue("page", String.valueOf(0)));

		String path = String.format("/publics/product/user/%1$s", userId);
		productItemRequestId = StringUtils.generateTag();
		requestNetworkGet(productItemRequestId, path, params,
				GetProductItemResp.class);
	}

	/** 请求关注 */
	private void requestInterest(String productId) {
		// Sent as PUT with no parameters; the progress indicator is turned off before sending.
		List<KeyValue> params = new ArrayList<KeyValue>();
		String path = String.format("/publics/app/product/%1$s/interest", productId);
		// 取消progress转动
		setIsShowProgress(false);
		interestRequestId = StringUtils.generateTag();
		requestNetwork(interestRequestId, path, HttpRequest.HttpMethod.PUT, params,
				ResponseBase.class);
	}

	/** 请求失败处理 */
	@Override
	public void onFailure(String tag, HttpException error, String content) {
		// Only delegates to the base class, so failures get no screen-specific handling here.
		super.onFailure(tag, error, content);
	}

	/** 请求成功后处理 */
	@Override
	public void onUpdateSuccess(String tag, Object payload) {
		// The base class runs first; each branch then casts payload to the type its request was
		// sent with, so a tag must stay paired with the class passed to requestNetworkGet or
		// requestNetwork.
		super.onUpdateSuccess(tag, payload);
		if (payload != null) {
			if (teamRequestId.equals(tag)) {// 团队信息
				GetTeamInfoResp resp = (GetTeamInfoResp) payload;
				// A result code of 0 means success in every branch; any other code shows the
				// server's message as a toast and leaves the screen as it was.
				if (resp.getResultCode() == 0) {
					// 团队信息
					showVipInfo(ProfileFactory.vipMemberFromTeamInfo(resp));

					// 团队成员
					showTeamList(ProfileFactory
							.teamMembersFromTeamInfo(resp));
				} else {
					showToast(resp.getResultMessage());
				}

			} else if (productRequestId.equals(tag)) {// 关注
				GetProductInfoResp resp = (GetProductInfoResp) payload;
				if (resp.getResultCode() == 0) {
					showInterest(resp.getPayload());
				} else {
					showToast(resp.getResultMessage());
				}

			} else if (interestRequestId.equals(tag)) {// 喜欢与否
				ResponseBase resp = (ResponseBase) payload;
				if (resp.getResultCode() == 0) {
					// 取消progress转动
					setIsShowProgress(false);
					// After a successful toggle the product info is requested again rather than
					// flipping the icon locally, so count and state come from the server.
					requestProductInfo(String.valueOf(productId));
				} else {
					showToast(resp.getResultMessage());
				}

			} else if (unusedRequestId.equals(tag)) {

				ResponseBase resp = (ResponseBase) payload;
				if (resp.getResultCode() != 0) {
					showToast(resp.getResultMessage());
				}

			} else if (teamCommentRequestId.equals(tag)) {//评论
				GetTeamCommentResp resp = (GetTeamCommentResp) payload;
				if (resp.getResultCode() == 0) {
					// Set before showComments runs because that method reads commentTotal to
					// choose the displayed count.
					commentTotal = resp.getPayload().getTotalElements();
					// 用户评论
					showComments(ProfileFactory
							.commentsFromTeamComments(resp));
				} else {
					showToast(resp.getResultMessage());
				}
			} else if (productItemRequestId.equals(tag)) {//相册
				GetProductItemResp resp = (GetProductItemResp) payload;
				if (resp.getResultCode() == 0) {
					showPhotoGroups(ProfileFactory
							.photoGroupsFromProductItems(resp));
				} else {
					showToast(resp.getResultMessage());
				}
			} else if (productUserRequestId.equals(tag)) {//照片
				GetProductUserResp resp = (GetProductUserResp) payload;
				if (resp.getResultCode() == 0) {
					// 展示相集
					showPhotos(ProfileFactory.photosFromProductUser(resp));
				} else {
					showToast(resp.getResultMessage());
				}
			}
		} else {
			// A null payload is only logged; no request tag is cleared, so a later valid response
			// with the same tag is still handled.
			AppLogger.d(TAG, "");
		}
	}

	/** 图片切换处理 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Pages are zero-based, so selecting the third page shows "3/" followed by the pager's
			// photo count, for example "3/15".
			indexNumView.setText((index + 1) + "/"
					+ photoPagerAdapter.getCount());
		}
	}
	
	/** 相册列表（点击） */
	private class PhotoGroupItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the detail screen for one album, passing its id and name under the same keys
			// the "look more photos" button uses for the product.
			PhotoGroupAdapter adapter = (PhotoGroupAdapter) parent
					.getAdapter();
			if (adapter != null) {
				PhotoGroupBean photoGroupBean = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putInt("product_id", photoGroupBean.getId());
				bundle.putString("product_name", photoGroupBean.getName());
				openActivity(VipPhotoDetailActivity.class, bundle);
			}
		}
	}

	/** 点击相片列表查看相片集合 */
	private class PhotoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PhotoListAdapter adapter = (PhotoListAdapter) parent
					.getAdapter();// 相片列表
			// Stops if the list, its photos or the pager's photos are missing or empty, so the
			// detail screen is never opened with nothing to show.
			if (adapter == null || adapter.getPhotos() == null) {
				return;
			}
			if (adapter.getPhotos().isEmpty()) {
				return;
			}
			if (photoPagerAdapter == null
					|| photoPagerAdapter.getCount() <= 0) {
				return;
			}
			// Sends the pager's full photo list rather than the ten shown; since the list holds
			// the first ten in the same order, the clicked position points at the same photo in
			// the full list.
			PhotoTimeGroupBean photoTimeGroupBean = new PhotoTimeGroupBean();
			photoTimeGroupBean.setPhotos(photoPagerAdapter.getPhotos());
			Bundle bundle = new Bundle();
			bundle.putSerializable("group_bean", photoTimeGroupBean);
			bundle.putInt("position", position);
			openActivity(VipPhotoDetailActivity.class, bundle);
		}
	}

}
