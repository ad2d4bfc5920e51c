/*
 * A paged list of photography teams for choosing one during ordering. onCreate builds the title
 * bar and views, then either shows mock teams or requests the first page. Each successful reply
 * appends a page through showTeams. The reply's page number plus one becomes the next request's
 * page, and its last-page flag is handed to the base class. Pull-to-refresh resets to page 0 and
 * clears the list; tapping a row marks that team and recolours the right-hand action.
 */
package com.zenrevex.ipai.calculate.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.convert.TeamDataFactory;
import com.zenrevex.ipai.calculate.select.TeamListAdapter;
import com.zenrevex.ipai.meta.response.GetTeamListResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 请选择你的摄影组
 */
public class SelecteTeamActivity extends BasePullListActivity {
	
	/**
	 * 请求使用的标识
	 */
	private String requestTag = "";
	
	/**
	 * 顶部标题栏
	 */
	private TitleBarHelper titleBar;
	
	/**
	 * 搜索的关键字
	 */
	private String keyword = "";
	
	//--------------- 适配器
	
	/**
	 * 摄影组列表的适配器
	 */
	TeamListAdapter teamAdapter;
	
	/**
	 * 下一次请求的页码
	 */
	private int pageNumber = 0;
	
	/**
	 * 是否为最后一页
	 */
	private boolean isLast = true;
	
	/**
	 * 底部添加标志
	 * @see #updateEmptyView()
	 */
	private boolean footerAdded = false;
	
	/**
	 * 页面的类型
	 */
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate_selecte_team_activity);
		
		//隐藏ActionBar
		getSupportActionBar().hide();
		
		// A missing extra leaves this null, and "edit".equals(type) then takes the non-edit
		// branch.
		type = getIntent().getStringExtra("type");
		
		//初始化
		initTitleBar();
		
		initData();
		
		if (ApiConfig.useMockData) {
			//测试数据
			showTeams(TeamDataFactory.mockTeams());
		} else {
			//请求网络
			requestTeams(keyword);
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 初始化标题栏
		titleBar = new TitleBarHelper(this);
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setStyle(0);
		if ("edit".equals(type)) {
			
			titleBar.setTitle("");
			titleBar.getRightTextView().setText("确定");
			titleBar.setRightClickListener(new TeamConfirmClickListener(this));
		} else {
			
			titleBar.setTitle("");
			titleBar.getRightTextView().setText("下一步");
			titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
			titleBar.setRightClickListener(new TeamNextClickListener(this));
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		initViews();
		
	}

	/**
	 * The team adapter is created only here, empty, and showTeams and loadInitialData both rely on
	 * it.
	 */
	@Override
	public void refreshData() {
		//初始化适配器
		List<Team> teams = new ArrayList<Team>();
		teamAdapter = new TeamListAdapter(this, teams);
		
		listView.setDividerHeight(0);
		listView.setAdapter(teamAdapter);
	}

	@Override
	public void loadMoreData() {
		//滑动加载更多数据
		if (!ApiConfig.useMockData) {
			// Uses the pageNumber set by the last successful reply.
			requestTeams(keyword);
		}
	}

	@Override
	public void loadInitialData() {
		if (!ApiConfig.useMockData) {
			//清空数据, 重新加载
			pageNumber = 0;
			teamAdapter.clearItems();
			requestTeams(keyword);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	/**
	 * Positions 0 and 1 are ignored and later positions are shifted down by two; for example a tap
	 * at position 2 selects team 0. The list adapter arrives wrapped in a HeaderViewListAdapter,
	 * so the inner TeamListAdapter is unwrapped first.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
		
		//用户下单时选择摄影的组
		
		if (position > 1) {
			
			//去除头部多余的空间
			position -= 2;
			
			//改变标题栏字体颜色
			titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.content_text_color));
			
			TeamListAdapter tempAdapter = (TeamListAdapter)((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
			
			if (tempAdapter != null) {
				Team team = tempAdapter.getItem(position);
				if (team != null) {
					teamAdapter.selectTeam(team.getId());
				}
			}
		}
	}
	
	/**
	 * 显示列表数据
	 */
	private void showTeams(List<Team> list) {
		// An empty page appends nothing but still updates the empty view.
		if (list != null && !list.isEmpty()) {
			teamAdapter.addItems(list);
		}
		
		updateEmptyView();
	}
	
	/**
	 * 更新空数据视图, 首次有数据时添加头部和底部空行
	 */
	private void updateEmptyView() {
		if (teamAdapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			
			// The header and footer spacers are added only once, on the first non-empty result;
			// the flag stops later pages from adding them again.
			if (!footerAdded) {
				footerAdded = true;
				
				//添加底部空行
				View spaceView = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);
				spaceView.setBackgroundColor(getResources().getColor(R.color.white));
				listView.addFooterView(spaceView);
				
				//添加头部空行
				View spaceViewTop = LayoutInflater.from(this).inflate(R.layout.common_listview_bottom_space_layout, null, true);
				spaceViewTop.setBackgroundColor(getResources().getColor(R.color.white));
				listView.addHeaderView(spaceViewTop);
			}
			
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	//--------------- 网络请求
	
	/**
	 * 请求摄影组列表，调用接口：GET /publics/app/team/list
	 * 
	 * @param keyword
	 *            指明查询关键字
	 */
	private void requestTeams(String keyword) {
		List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
		params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(ApiConfig.pageSize)));// 每页显示的摄影组个数
		// page is the zero-based next page; size comes from ApiConfig.pageSize.
		params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(pageNumber)));// 指明显示的页码

		// The keyword field is only ever "" in this class, so this parameter is never added.
		if (StringUtils.isNotEmpty(keyword)) {
			params.add(new com.lidroid.xutils.db.table.KeyValue("keyword", keyword));
		}

		requestTag = StringUtils.generateTag();

		requestNetworkGet(requestTag, "/publics/app/team/list",
				params, GetTeamListResp.class);
	}
	
	@Override
	public void onUpdateSuccess(String tag, Object object) {
		super.onUpdateSuccess(tag, object);
		
		if (object != null) {
			if (tag.equals(requestTag)) {
				//更新摄影组列表
				GetTeamListResp resp = (GetTeamListResp) object;

				if (resp.getResultCode() == 0) {
					// With a null payload, pageNumber and isLast keep their values, so the next
					// load repeats the same page.
					if (resp.getPayload() != null) {
						//处理摄影组列表的信息
						showTeams(TeamDataFactory.teamsFromResp(resp));
						
						//下一次请求页码
						pageNumber = resp.getPayload().getNumber() + 1;

						//是否为最后一页
						isLast = resp.getPayload().isLast();
						// pageNumber was just set to the returned number plus one, so page 0 leads
						// to page 1 next; isLast is passed straight to the base class.
						setPullFromStart(isLast);
					}

				} else {
					showToast(resp.getResultMessage());
				}
				
			}
		}
	}
	
	@Override
	public void onFailure(String tag, HttpException error, String msg) {
		super.onFailure(tag, error, msg);
	}
}
