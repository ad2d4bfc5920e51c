/*
 * A screen for picking scenic spots for an order. On start it reads the IDs from the intent and
 * fetches ready-order data for exactly one of user, team or notice. It then either restores the
 * selection held in OrderSession (edit mode) or asks for routes with an empty ID list. Every later
 * change to the selection goes through updateScenicSelection, whether it comes from a pager click,
 * a delete or a route row click. That method sends the route and fee requests and redraws the
 * chosen list. Replies come back through onUpdateSuccess, which matches them against tag fields
 * regenerated on each request, and results are written into the shared OrderSession singleton.
 */
package com.zenrevex.ipai.calculate.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.HorizontalListView;
import com.braledex.base.common.widget.ScrollListView;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.braledex.base.common.widget.viewpagerindicator.CirclePageIndicator;
import com.braledex.base.common.widget.viewpagerindicator.PageIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.ipai.calculate.bean.ScenicPager;
import com.zenrevex.ipai.calculate.bean.ScenicPath;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.calculate.convert.ScenicDataFactory;
import com.zenrevex.ipai.calculate.select.ScenicDeleteAdapter;
import com.zenrevex.ipai.calculate.select.ScenicPagerAdapter;
import com.zenrevex.ipai.calculate.select.ScenicPathAdapter;
import com.zenrevex.ipai.meta.request.GetRecommendRouteReq;
import com.zenrevex.ipai.meta.response.GetOrderCalcResp;
import com.zenrevex.ipai.meta.response.GetReadyOrderResp;
import com.zenrevex.ipai.meta.response.GetRecommendRouteResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择景点的页面
 */
public class SelecteScenicActivity extends BaseActivity implements View.OnClickListener,
		ScenicPagerAdapter.OnScenicClickListener, ScenicDeleteAdapter.OnScenicDeleteListener {
	
	/**
	 * 页面的类型
	 */
	private String requestType = "";
	
	/**
	 * 存储拼单的ID
	 */
	private int userId = 0;
	
	/**
	 * 存储拼组的ID
	 */
	private int teamId = 0;
	
	/**
	 * 存储预约通知的ID
	 */
	private int noticeId = 0;
	
	/**
	 * 存储预约通知场次的ID
	 */
	private int noticeItemId = 0;
	
	/**
	 * 请求使用的标识
	 */
	private String orderCalcTag = "";
	
	/**
	 * 请求使用的标识
	 */
	private String routeTag = "";
	
	/**
	 * 请求使用的标识
	 */
	private String teamReadyOrderTag = "";
	
	/**
	 * 请求使用的标识
	 */
	private String userReadyOrderTag = "";
	
	/**
	 * 请求使用的标识
	 */
	private String noticeReadyOrderTag = "";
	
	/**
	 * 刷新控件
	 */
	private PullToRefreshScrollView refreshScrollView;
	
	/**
	 * 顶部标题栏
	 */
	private TitleBarHelper titleBar;
	
	/**
	 * 轮播图
	 */
	private JazzyViewPager pager;
	
	/**
	 * 轮播图的标识器
	 */
	private PageIndicator pageIndicator;
	
	/**
	 * 已选景点的数量
	 */
	private TextView selectedScenicText;
	
	/**
	 * 选择的景点列表
	 */
	private HorizontalListView scenicListView;
	
	/**
	 * 套票的价格
	 */
	private TextView ticketText;
	
	/**
	 * 拍摄的天数
	 */
	private TextView takeDaysText;
	
	/**
	 * 线路的列表
	 */
	private ScrollListView pathListView;
	
	//--------------- 变量定义
	
	/**
	 * 适配器
	 */
	private ScenicPagerAdapter pagerAdapter;
	
	/**
	 * 适配器
	 */
	private ScenicPathAdapter pathAdapter;
	
	/**
	 * 适配器
	 */
	ScenicDeleteAdapter scenicAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = View.inflate(this, R.layout.calculate_selecte_scenic_activity, null);
		setContentView(contentView);
		
		//隐藏ActionBar
		getSupportActionBar().hide();
		
		// If the extra is absent this is null; every check below uses "edit".equals(requestType),
		// so a null type simply takes the non-edit branch.
		requestType = getIntent().getStringExtra("type");
		
		// getIntExtra defaults to 0, so the "> 0" checks below treat 0 as "not supplied".
		userId = getIntent().getIntExtra("userId", 0);
		teamId = getIntent().getIntExtra("teamId", 0);
		noticeId = getIntent().getIntExtra("noticeId", 0);
		noticeItemId = getIntent().getIntExtra("noticeItemId", 0);
		
		//初始化
		initTitleBar();
		bindViews(contentView);
		initAdapters();
		
		// The mock branch never touches the network; showOrderCalc(null) leaves the ticket and day
		// texts unchanged.
		if (ApiConfig.useMockData) {
			//测试数据
			showOrderCalc(null);
			showPagers(ScenicDataFactory.mockScenicPagers());
			showScenics(ScenicDataFactory.mockScenics());
			showPaths(ScenicDataFactory.mockScenicPaths());
		} else {
			//拉取推荐的数据
			if (userId > 0) {
				//拼单
				requestUserReadyOrder(String.valueOf(userId));
			} else {
				// Priority is userId, then teamId, then the notice pair, so at most one
				// ready-order request is sent; the notice request needs both IDs above zero.
				if (teamId > 0) {
					//拼组
					requestTeamReadyOrder(String.valueOf(teamId));
				} else {
					if (noticeId > 0 && noticeItemId > 0) {
						//预约通知
						requestNoticeReadyOrder(String.valueOf(noticeId), String.valueOf(noticeItemId));
					}
				}
			}
			
			// Edit mode reloads the scenics already stored in the session and sends route and fee
			// requests for them. An empty or null session list instead resets the view and
			// requests the empty route.
			if ("edit".equals(requestType)) {
				updateScenicSelection(OrderSession.getInstance().getScenics());
			} else {
				//获取空的路径
				requestEmptyRoute();
			}
		}
	}
	
	/**
	 * @see #requestRecommendRoute(List)
	 */
	private void requestEmptyRoute() {
		// An empty list, not null, is passed because requestRecommendRoute skips null; this asks
		// for routes with no scenic selected.
		requestRecommendRoute(new ArrayList<Integer>());
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 初始化标题栏
		titleBar = new TitleBarHelper(this);
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setStyle(0);
		// Edit mode gets a confirm action. Otherwise a "next" action is shown in the label colour,
		// and updateScenicSelection recolours it once something is selected.
		if ("edit".equals(requestType)) {
			titleBar.setTitle("");
			titleBar.getRightTextView().setText("确定");
			titleBar.setRightClickListener(new ScenicConfirmClickListener(this));
		} else {
			titleBar.setTitle("");
			titleBar.getRightTextView().setText("下一步");
			titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
			titleBar.setRightClickListener(new ScenicNextClickListener(this));
		}
	}
	
	/**
	 * 绑定页面的控件
	 */
	protected void bindViews(View contentView) {
		// initAdapters uses the views bound here, so bindViews must run before it.
		if (contentView != null) {
			
			refreshScrollView = (PullToRefreshScrollView) ViewFinder.find(contentView, R.id.prScrollView);
			
			bindPagers(contentView);
			bindScenicViews(contentView);
			bindPathList(contentView);
			
			ticketText = (TextView) ViewFinder.find(contentView, R.id.tv_ticket);
			
			takeDaysText = (TextView) ViewFinder.find(contentView, R.id.tv_take_days);
		}
	}
	
	/*
	 * 初始化 pagers
	 */
	private void bindPagers(View contentView) {
		pager = (JazzyViewPager) ViewFinder.find(contentView, R.id.pager);
		// Unlike the other lookups this searches the activity's content view, which works because
		// setContentView has already run in onCreate.
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}

	/*
	 * 绑定已选景点的控件
	 */
	private void bindScenicViews(View contentView) {
		selectedScenicText = (TextView) ViewFinder.find(contentView, R.id.tv_selected_scenic);
		scenicListView = (HorizontalListView) ViewFinder.find(contentView, R.id.hlv_selected_scenic);
	}
	
	/*
	 * 绑定路径列表
	 */
	private void bindPathList(View contentView) {
		pathListView = (ScrollListView) ViewFinder.find(contentView, R.id.slv_path);
		
		//设置监听器
		pathListView.setOnItemClickListener(new PathItemClickListener());
		
	}
	
	/**
	 * Every adapter starts empty; showPagers, showPaths and showScenics later replace their
	 * contents.
	 */
	private void initAdapters() {
		
		List<ScenicPager> pagers = new ArrayList<ScenicPager>();
		
		pagerAdapter = new ScenicPagerAdapter(this, pagers);
		
		// The indicator is attached after setAdapter because it follows the pager's adapter.
		pager.setAdapter(pagerAdapter);
		
		pager.addOnPageChangeListener(new PageChangeListener());
		
		//设置viewpager
		pageIndicator.setViewPager(pager);
		
		List<ScenicPath> paths = new ArrayList<ScenicPath>();
		
		pathAdapter = new ScenicPathAdapter(this, paths);
		
		pathListView.setAdapter(pathAdapter);
		
		List<Scenic> scenics = new ArrayList<Scenic>();
		
		scenicAdapter = new ScenicDeleteAdapter(this, scenics);
		
		scenicListView.setAdapter(scenicAdapter);
		
	}

	/**
	 * 显示套票的信息
	 */
	private void showOrderCalc(GetOrderCalcResp.OrderCalc orderCalc) {
		// A null argument changes nothing. With an empty tag each span covers the whole string;
		// for example total 0f and days 0 show "0.0" and "0", both enlarged 1.2x and tinted.
		if (orderCalc != null) {
			
			String val = orderCalc.getTotal() + "";
			String tag = "";
			String str = tag  + val;
			
			SpannableString spanStr = new SpannableString(str);  
			
			//放大1.2倍
			RelativeSizeSpan valSizeSpan = new RelativeSizeSpan(1.2f);
			
			spanStr.setSpan(valSizeSpan, tag.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
			//设置font color
			ForegroundColorSpan fColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color));
			spanStr.setSpan(fColorSpan, tag.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
			//设置数据
			ticketText.setText(spanStr);
			
			// The day count is stored in the session as well as displayed.
			OrderSession.getInstance().setDays(orderCalc.getDays());
			
			//设置天数
			String valD = orderCalc.getDays() + "";
			String tagD = "";
			String strD = tagD + valD;
			
			SpannableString spanStrD = new SpannableString(strD);  
			
			//放大1.2倍
			RelativeSizeSpan valSizeSpanD = new RelativeSizeSpan(1.2f);
			
			spanStrD.setSpan(valSizeSpanD, tagD.length(), strD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
			//设置font color
			ForegroundColorSpan fColorSpanD = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_color));
			spanStrD.setSpan(fColorSpanD, tagD.length(), strD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			
			//设置数据
			takeDaysText.setText(spanStrD);
		}
	}

	/**
	 * @param list
	 */
	private void showPagers(List<ScenicPager> list) {
		// A null or empty list keeps the previous pages; the indicator is hidden when exactly one
		// page remains.
		if (list != null && !list.isEmpty()) {
			pagerAdapter.setPagers(list);
			pagerAdapter.notifyDataSetChanged();
			
			if (1 == pagerAdapter.getCount()) {
				((View) pageIndicator).setVisibility(View.GONE);
			} else {
				((View) pageIndicator).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @param list
	 */
	private void showScenics(List<Scenic> list) {
		// A null list keeps the old items, but the count label is refreshed anyway; three items
		// display as "3)".
		if (list != null) {
			scenicAdapter.setItems(list);
			scenicAdapter.notifyDataSetChanged();
		}
		
		selectedScenicText.setText("" + scenicAdapter.getCount() + ")");
	}
	
	/**
	 * 获取选择的景点的名称的列表
	 * @return
	 */
	private List<String> collectScenicNames() {
		// Names come from the selection adapter, so showScenics must update it before showPaths
		// highlights matching names.
		List<String> names = new ArrayList<String>();
		for (Scenic scenic : scenicAdapter.getItems()) {
			names.add(scenic.getName());
		}
		return names;
	}

	/**
	 * @param list
	 */
	private void showPaths(List<ScenicPath> list) {
		if (list != null) {
			pathAdapter.setItems(list);
			pathAdapter.setSelectedNames(collectScenicNames());
			pathAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	public void onScenicClick(int position, int subPosition, Scenic scenic) {
		// A copy is built so that the adapter's own list is left untouched until
		// updateScenicSelection replaces it.
		List<Scenic> list = new ArrayList<Scenic>();
		list.addAll(scenicAdapter.getItems());
		
		boolean isNewScenic = true;
		if (!list.isEmpty()) {
			
			for (Scenic s : list) {
				// Scenics are compared by ID; clicking one that is already selected does nothing.
				if (s.getId() == scenic.getId()) {
					isNewScenic = false;
					break;
				}
			}
		}
		
		if (isNewScenic) {
			
			//如果不相同
			list.add(scenic);
			
			updateScenicSelection(list);
		}
	}
	
	/**
	 * @param list
	 */
	private void updateScenicSelection(List<Scenic> list) {
		// A non-empty list sends both the route and fee requests, shows the list and darkens the
		// right-hand action. An empty or null list resets everything locally: deleting the last
		// scenic shows "0)", a "0.0" ticket and "0" days, clears the paths and requests the empty
		// route.
		if (list != null && !list.isEmpty()) {
			//设置
			List<Integer> ids = new ArrayList<Integer>();
			for (Scenic scenic : list) {
				ids.add(scenic.getId());
			}
			//获取路径列表
			requestRecommendRoute(ids);
			
			//重新获取计算信息
			requestOrderCalc(ids);
			
			//显示选择的景点列表
			showScenics(list);
			titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.content_text_color));
			
		} else {
			titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
			showScenics(list);
			
			//清空路线列表
			showPaths(new ArrayList<ScenicPath>());
			
			//计算费用
			GetOrderCalcResp.OrderCalc calc = new GetOrderCalcResp.OrderCalc();
			calc.setDays(0);
			calc.setTotal(0f);
			showOrderCalc(calc);
			
			//传入空的ID列表
			requestEmptyRoute();
		}
	}

	/**
	 * The whole selection update is re-run with whatever items the delete adapter now holds.
	 */
	@Override
	public void onDeleted() {
		//删除了景点
		updateScenicSelection(scenicAdapter.getItems());
	}

	//------------------------
	
	/**
	 * 响应滑动事件
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	}
	
	/**
	 * 响应点选行事件
	 */
	public class PathItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The path list's adapter is set directly in initAdapters without header views, so
			// this cast reaches ScenicPathAdapter.
			ScenicPathAdapter tempAdapter = (ScenicPathAdapter) parent.getAdapter();
			
			if (tempAdapter != null) {
				ScenicPath path = tempAdapter.getItem(position);
				if (path != null) {
					// The row is highlighted even when it carries no scenic IDs; only rows with
					// IDs replace the coverage and the selection.
					tempAdapter.selectPath(path.getId());
					if (path.getIds() != null && !path.getIds().isEmpty()) {
						
						// These values can later be replaced by totalMin/totalMax from the route
						// response that updateScenicSelection triggers.
						OrderSession.getInstance().setMinCover(path.getMin());
						OrderSession.getInstance().setMaxCover(path.getMax());
						
						updateScenicSelection(path.getScenics());
					}
				}
			}
			
		}
	}
	
	@Override
	public void onFailure(String tag, HttpException error, String msg) {
		super.onFailure(tag, error, msg);
	}
	
	@Override
	public void onUpdateSuccess(String tag, Object object) {
		super.onUpdateSuccess(tag, object);
		
		// A null reply is only logged; no branch runs.
		if (object != null) {
			// All three ready-order requests return GetReadyOrderResp and share this branch.
			if (teamReadyOrderTag.equals(tag) || userReadyOrderTag.equals(tag) || noticeReadyOrderTag.equals(tag)) {
				//套票信息
				GetReadyOrderResp resp = (GetReadyOrderResp) object;
				
				// A result code of 0 means success; any other code only shows the server message.
				if (resp.getResultCode() == 0) {
					//解析数据
					showPagers(ScenicDataFactory.readyOrderToPagers(resp));
					
					//添加到session
					if (resp.getPayload() != null) {
						//行程列表
						if (resp.getPayload().getSchedules() != null) {
							OrderSession.getInstance().setSchedules(resp.getPayload().getSchedules());
						}
						
						//用户列表
						if (resp.getPayload().getMembers() != null) {
							OrderSession.getInstance().setMembers(resp.getPayload().getMembers());
						}
						
						//保存第一件礼服的ID和价格
						if (resp.getPayload().getWeddingGowns() != null && !resp.getPayload().getWeddingGowns().isEmpty()) {
							OrderSession.getInstance().setWeddingGownId(resp.getPayload().getWeddingGowns().get(0).getId());
							OrderSession.getInstance().setWeddingGownPrice(resp.getPayload().getWeddingGowns().get(0).getPrice());
						}
						
						//保存第一个化妆的ID
						if (resp.getPayload().getCosmetics() != null && !resp.getPayload().getCosmetics().isEmpty()) {
							OrderSession.getInstance().setCosmeticId(resp.getPayload().getCosmetics().get(0).getId());
						}
						
						//保存摄影组的ID
						if (resp.getPayload().getTeamId() != null) {
							OrderSession.getInstance().setTeamId(resp.getPayload().getTeamId());
						}
					}
					
				} else {
					//提示数据
					showToast(resp.getResultMessage());
				}
				
			} else if (orderCalcTag.equals(tag)) {
				//套票信息
				GetOrderCalcResp resp = (GetOrderCalcResp) object;
				
				if (resp.getResultCode() == 0) {
					//解析数据
					showOrderCalc(resp.getPayload());
				} else {
					//提示数据
					showToast(resp.getResultMessage());
				}
				
			} else if (routeTag.equals(tag)) {
				//路径
				GetRecommendRouteResp resp = (GetRecommendRouteResp) object;
				
				if (resp.getResultCode() == 0) {
					//解析数据
					showPaths(ScenicDataFactory.recommendRoutesToPaths(resp));
					
					// With a null payload the session coverage keeps its previous values.
					if (resp.getPayload() != null) {
						
						OrderSession.getInstance().setMinCover(resp.getPayload().getTotalMin());
						OrderSession.getInstance().setMaxCover(resp.getPayload().getTotalMax());
					}
				} else {
					//提示数据
					showToast(resp.getResultMessage());
				}
				
			}
		} else {
			AppLogger.d(TAG, "接口返回的数据解析报错了!");
		}
	}
	
	/**
	 * 请求拼组的预约信息
	 * @param teamId
	 */
	private void requestTeamReadyOrder(String teamId) {
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
		
		// %1$s inserts the team ID as a path segment.
		String url = String.format("/publics/app/team/%1$s/ready/order1", teamId);
		
		// A fresh tag per call means only the latest request's reply matches in onUpdateSuccess;
		// replies carrying older tags fall through every branch.
		teamReadyOrderTag = StringUtils.generateTag();
		
		requestNetworkGet(teamReadyOrderTag, url, params, GetReadyOrderResp.class);
	}
	
	/**
	 * 请求拼单的预约信息
	 * @param userId
	 */
	private void requestUserReadyOrder(String userId) {
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
		
		String url = String.format("/publics/app/user/%1$s/ready/order1", userId);
		
		userReadyOrderTag = StringUtils.generateTag();
		
		requestNetworkGet(userReadyOrderTag, url, params, GetReadyOrderResp.class);
	}
	
	/**
	 * 请求预约通知的预约信息
	 * @param noticeId		预约通知ID
	 * @param noticeItemId	预约通知场次ID
	 */
	private void requestNoticeReadyOrder(String noticeId, String noticeItemId) {
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
		
		String url = String.format("/publics/annunciation/%1$s/item/%2$s/ready/order1", noticeId, noticeItemId);
		
		noticeReadyOrderTag = StringUtils.generateTag();
		
		requestNetworkGet(noticeReadyOrderTag, url, params, GetReadyOrderResp.class);
	}
	
	/**
	 * 请求计算套票的信息
	 * @param ids
	 */
	private void requestOrderCalc(List<Integer> ids) {
		if (ids != null) {
			List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
			
			for (Integer id : ids) {
				// Each ID becomes its own repeated parameter; for example [3, 7] sends scenicIds=3
				// and scenicIds=7.
				params.add(new com.lidroid.xutils.db.table.KeyValue("scenicIds", String.valueOf(id)));
			}
			
			orderCalcTag = StringUtils.generateTag();
			
			requestNetworkGet(orderCalcTag, "/publics/photography/order/calc", params, GetOrderCalcResp.class);
		}
	}
	
	/**
	 * 请求推荐的路线
	 * @param ids
	 */
	private void requestRecommendRoute(List<Integer> ids) {
		if (ids != null) {
			GetRecommendRouteReq object = new GetRecommendRouteReq();
			
			object.setScenicIds(ids);
			
			routeTag = StringUtils.generateTag();
			
			// Unlike the other requests, this one is a POST carrying the ID list in a request
			// object.
			requestNetwork(routeTag, "/publics/app/addr/scenic/routes", HttpRequest.HttpMethod.POST, object, GetRecommendRouteResp.class);
		}
	}
}
