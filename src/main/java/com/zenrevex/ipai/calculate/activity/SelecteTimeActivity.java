/*
 * Month calendar for picking shoot dates, or for viewing a member's schedule, shown as a
 * four-column grid inside a ViewFlipper. The intent extra "type" picks the mode: "schedule"
 * fetches the schedule over the network and disables date taps, "edit" confirms back to the
 * caller, and any other value goes on to client info. Each month change builds a fresh grid and
 * adapter, adds it beside the old one, flips to it and drops the old one, so the flipper keeps one
 * child. Chosen dates and day counts go through the shared OrderSession singleton.
 */
package com.zenrevex.ipai.calculate.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.Schedule;
import com.zenrevex.ipai.calculate.calendar.MonthCalendarBuilder;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.calculate.select.ScheduleAdapter;
import com.zenrevex.ipai.main.bean.VipMember;
import com.zenrevex.ipai.meta.bean.SimpleScheduleData;
import com.zenrevex.ipai.meta.response.ScheduleResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * 计价器选择时间
 */
public class SelecteTimeActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView currentDateView; // 日历顶层，显示当前年月
	private TextView selectedNumView;
	private TitleBarHelper titleBar;
	private String type;
	private VipMember member;

	/**
	 * Sent as the userId query parameter in schedule mode; it is 0 when the intent lacks it.
	 */
	private int userId;
	/* 带手势监听ViewFlipper */
	GestureDetector gestureDetector = null;

	private ViewFlipper flipper = null;

	private GridView gridView = null; // 日期表格

	private ScheduleAdapter adapter; // 日期适配器

	/**
	 * Year and month of the displayed page; day stays at today's day and is passed to every
	 * MonthCalendarBuilder.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;

	/**
	 * Today's date string from initDate; showPreviousMonth splits it again to find the earliest
	 * month the user may go back to.
	 */
	private String formattedDate = "";
	private String today = "";

	private MonthCalendarBuilder calendar = null; // 日历

	private List<SimpleScheduleData> schedules = new ArrayList<SimpleScheduleData>(); // 当前月的日程

	/**
	 * Number of days a tap selects, taken from OrderSession in onCreate and shown in
	 * selectedNumView outside schedule mode.
	 */
	private int selectedCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(R.layout.calculate_selecte_time_activity, null, false);
		setContentView(contentView);
		getSupportActionBar().hide();
		type = getIntent().getStringExtra("type");
		userId = getIntent().getIntExtra("userId", 0);
		member = (VipMember) getIntent().getSerializableExtra("member");
		// initDate must run before initViews, because building the first grid reads year, month
		// and day.
		selectedCount = OrderSession.getInstance().getDays();
		initDate();
		initTitleBar();
		initViews(contentView);

	}

	private void initTitleBar() {
		titleBar = new TitleBarHelper(this);
		if ("schedule".equals(type)) {
			// Schedule mode only views dates, so any shoot dates left in the session are dropped.
			OrderSession.getInstance().getShootDates().clear();
			titleBar.setStyle(2);
			if (member != null && StringUtils.isNotEmpty(member.getRealName())) {
				titleBar.setTitle(member.getRealName() + "");
			} else {
				titleBar.setTitle("");
			}
		} else {
			titleBar.setStyle(0);
			if ("edit".equals(type)) {
				titleBar.setTitle("计价器-修改时间");
				titleBar.getRightTextView().setText("确定");
				// Edit mode keeps the existing shoot dates in the session, unlike the other two
				// branches.
				titleBar.setRightClickListener(new TimeEditConfirmClickListener(this));
			} else {
				List<String> existNames = OrderSession.getInstance().getShootDates();
				if (existNames != null && !existNames.isEmpty()) {
					OrderSession.getInstance().getShootDates().clear();
				}
				titleBar.setTitle("计价器-选择时间");
				titleBar.getRightTextView().setText("下一步");
				titleBar.setRightClickListener(new TimeNextClickListener(this));
			}
		}
	}

	protected void initViews(View contentView) {
		if (contentView != null) {
			// Header views are bound first, because initGridView ends in refreshSchedule, which
			// writes to currentDateView.
			bindHeaderViews(contentView);
			initGridView();
			// The grid's touch listener reads gestureDetector only when a touch arrives, so
			// creating it after initGridView is fine.
			gestureDetector = new GestureDetector(this, new SwipeGestureListener());
			flipper = (ViewFlipper) findViewById(R.id.flipper);
			flipper.removeAllViews();
			// The flipper starts with the single grid at index 0; the month-change methods rely on
			// that layout.
			flipper.addView(gridView, 0);
		}
	}

	private void bindHeaderViews(View contentView) {
		leftButton = (ImageButton) ViewFinder.find(contentView, R.id.ib_to_left);
		rightButton = (ImageButton) ViewFinder.find(contentView, R.id.ib_to_right);
		currentDateView = (TextView) ViewFinder.find(contentView, R.id.tv_currrent_date);
		selectedNumView = (TextView) ViewFinder.find(contentView, R.id.tv_selected_num);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		if ("schedule".equals(type)) {
			selectedNumView.setVisibility(View.GONE);
		} else {
			selectedNumView.setText(selectedCount + "");
		}
	}

	public void initDate() {
		today = DateUtil.getCurrentDate();
		formattedDate = DateUtil.FORMAT_YYYYMD.format(new Date());
		// The date string is split on "-" into year, month and day; these seed the displayed page
		// with the current month.
		year = Integer.parseInt(formattedDate.split("-")[0]);
		month = Integer.parseInt(formattedDate.split("-")[1]);
		day = Integer.parseInt(formattedDate.split("-")[2]);
	}

	/**
	 * 下一个月
	 * 
	 * @param offset
	 *            新表格插入位置的偏移
	 */
	private void showNextMonth(int offset) {
		// Month wraps from 12 to 1 with the year going up by one.
		month++;
		if (13 == month) {
			year++;
			month = 1;
		}
		refreshCalendar(offset);
		// With offset 0 the new grid sits at index 1, showNext displays it, and removing index 0
		// drops the old grid so only the new one remains.
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * 刷新页面
	 * 
	 * @param offset
	 *            新表格插入位置的偏移
	 */
	private void refreshCalendar(int offset) {
		// initGridView replaces gridView and adapter; in schedule mode it also starts a request
		// for the new month, and until the reply the grid uses the schedules list still held.
		initGridView();
		calendar = new MonthCalendarBuilder(year, month, day, schedules);
		adapter.setItems(Arrays.asList(calendar.getDays()));
		// Year and month are joined with nothing between them, so month 3 shows as the year's
		// digits followed by 3.
		currentDateView.setText(year + "" + month + "");
		flipper.addView(gridView, offset + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	}

	/**
	 * 上一个月，不早于当前月
	 * 
	 * @param offset
	 *            新表格插入位置的偏移
	 */
	private void showPreviousMonth(int offset) {
		// Going back is allowed when the displayed year is later than today's, or the month is
		// later in the same year. Example: today in month 5, displayed month 6 steps back to 5;
		// displayed month 5 is refused.
		if ((year > Integer.parseInt(formattedDate.split("-")[0]))
				|| (month > Integer.parseInt(formattedDate.split("-")[1]))) {
			month--;
			if (month == 0) {
				year--;
				month = 12;
			}
			refreshCalendar(offset);
			// With two children, showPrevious from index 0 wraps to the last child, which is the
			// new grid; removing index 0 then leaves only that grid.
			flipper.showPrevious();
			flipper.removeViewAt(0);
		}
	}

	private void initGridView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		gridView = new GridView(this);
		// Four columns per row; the touch listener passes touches to the swipe detector so flings
		// over the grid change the month.
		gridView.setNumColumns(4);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) getResources().getDimension(R.dimen.pxtodp6);
		gridView.setPadding(padding, padding, padding, padding);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOnTouchListener(new TimeTouchListener(SelecteTimeActivity.this));

		if (!"schedule".equals(type)) {
			// Taps select dates only outside schedule mode, which stays read-only.
			gridView.setOnItemClickListener(new ScheduleItemClickListener());
		}
		gridView.setLayoutParams(layoutParams);
		ArrayList<Schedule> dateArrayList = new ArrayList<Schedule>();

		adapter = new ScheduleAdapter(this, dateArrayList);
		gridView.setAdapter(adapter);
		if ("schedule".equals(type)) {
			requestSchedule(String.valueOf(userId));
		} else {
			// Outside schedule mode the data comes from OrderSession, so the grid is filled at
			// once instead of after a network reply.
			schedules = OrderSession.getInstance().getSchedules();
			calendar = new MonthCalendarBuilder(year, month, day, schedules);
			refreshSchedule(calendar.getCurrentSchedule());
		}
	}

	final List<String> getSelectedDates() {
		// The selection is copied into a new list, so the list handed to OrderSession is separate
		// from the adapter's collection.
		List<String> dateArrayList = new ArrayList<String>();
		dateArrayList.addAll(adapter.getSelectedDates());
		return dateArrayList;
	}

	/**
	 * 日期点击监听
	 * 
	 */
	public class ScheduleItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Hands the tapped cell and the session's day count to the adapter's selectRange,
			// which decides which dates become selected.
			adapter.selectRange(position, selectedCount);
		}
	}

	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The finger must travel over 120 pixels horizontally. Example: a fling from x 400 to
			// x 250 moves 150 to the left and shows the next month; a move of 100 either way
			// returns false and is not consumed.
			if (e1.getX() - e2.getX() > 120) {
				showNextMonth(0);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				showPreviousMonth(0);
				return true;
			}
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_to_left:
			showPreviousMonth(0);
			break;
		case R.id.ib_to_right:
			showNextMonth(0);
			break;
		}
	}

	private void refreshSchedule(Schedule schedule) {
		// Fills the adapter from the calendar field, so callers rebuild calendar before calling.
		adapter.setItems(Arrays.asList(calendar.getDays()));
		adapter.notifyDataSetChanged();
		currentDateView.setText(year + "" + month + "");
	}

	/**
	 * 
	 * 查询
	 */
	private String scheduleTag = "";

	private void requestSchedule(String teamId) {
		List<KeyValue> params = new ArrayList<KeyValue>();
		// Month is padded to two digits: for month 3 with 31 days, start is the year plus "03" and
		// end is the year plus "0331".
		String month_temp = StringUtils.padZero(month, 2);
		int lastday = DateUtil.getDaysOfCurMonth(year + "-" + month_temp);
		KeyValue param1 = new KeyValue("start", year + month_temp + "");
		KeyValue param5 = new KeyValue("end", year + month_temp + lastday);
		params.add(param1);
		params.add(param5);
		// String.valueOf of an int is never empty, so the userId parameter is added on every call
		// from initGridView.
		if (StringUtils.isNotEmpty(teamId)) {
			KeyValue param2 = new KeyValue("userId", teamId);
			params.add(param2);
		}
		this.setIsShowProgress(false);
		// A new tag is stored for every request; onUpdateSuccess applies a reply only when its tag
		// equals the latest one, so a reply for a month already swiped past is ignored.
		this.scheduleTag = StringUtils.generateTag();
		requestNetworkGet(scheduleTag, "/publics/schedule/team", params, ScheduleResp.class);
	}

	@Override
	public void onFailure(String url, HttpException error, String msg) {
		super.onFailure(url, error, msg);
	}

	@Override
	public void onUpdateSuccess(String url, Object obj) {
		super.onUpdateSuccess(url, obj);
		if (obj != null) {
			if (url.equals(scheduleTag)) {
				ScheduleResp resp = (ScheduleResp) obj;
				// A result code of 0 with a payload replaces the schedules and redraws the
				// displayed month; any other reply shows the server's message.
				if (resp.getResultCode() == 0 && resp.getPayload() != null) {
					 schedules = resp.getPayload();
					 calendar = new MonthCalendarBuilder(year, month, day,
					 schedules);
					 refreshSchedule(calendar.getCurrentSchedule());
				} else {
					showToast(resp.getResultMessage());
				}
			}
		} else {
			AppLogger.d(TAG, "数据解析报错了");
		}
	}

}
