/*
 * Shows a photographer's calendar days with the date, weekday and status, and turns a tapped day
 * into a run of shoot dates held in the shared OrderSession. selectRange clears earlier choices
 * and calls fillSelection, which marks free days from the tapped one onward, skips busy days, and
 * moves into the next month when the visible list runs out. getSelectedDates then returns the
 * session's dates or, if there are none, the dates of the marked items.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.Schedule;
import com.zenrevex.ipai.calculate.calendar.MonthCalendarBuilder;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.meta.bean.SimpleScheduleData;
import com.zenrevex.userapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleAdapter extends BaseListAdapter<Schedule> {

	public ScheduleAdapter(Context context, List<Schedule> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder vh;
		if (convertView == null) {
			vh = new ScheduleViewHolder();
			convertView = inflateView(R.layout.calculate_selecte_time_grid_item, null);
			vh.container = ViewFinder.findView(convertView, R.id.ll_calculate_item);
			vh.dateView = ViewFinder.findView(convertView, R.id.tv_date);
			vh.weekView = ViewFinder.findView(convertView, R.id.tv_week);
			vh.statusView = ViewFinder.findView(convertView, R.id.tv_status);
			convertView.setTag(vh);
		} else {
			vh = (ScheduleViewHolder) convertView.getTag();
		}

		Schedule schedule = getItem(position);
		if (schedule != null) {
			vh.dateView.setText(schedule.getSolarDate());
			vh.weekView.setText(schedule.getWeek());
			vh.statusView.setText(schedule.getStatuStr());

			// 根据状态显示颜色
			if (schedule.isOrder() || schedule.isToBeConfirm() || schedule.isRest()) {
				// A busy day (ordered, awaiting confirmation or rest) gets the busy background;
				// today's busy day is then given its own background, which overrides it.
				vh.container.setBackgroundResource(R.drawable.bg_schedule_color);
				vh.statusView.setTextColor(context.getResources().getColor(R.color.content_text_color));

				if (schedule.isToday()) {
					vh.container.setBackgroundResource(R.drawable.btn_common_today_work_bg);
				}
			} else {
				// Free days use the accent text color, and a selected day's background takes
				// precedence over the today marking.
				vh.statusView.setTextColor(context.getResources().getColor(R.color.btn_common_color));
				if (schedule.isSelected()) {
					vh.container.setBackgroundResource(R.drawable.btn_common_purple_p_bg);

				} else {
					vh.container.setBackgroundResource(R.drawable.btn_common_white_p_bg);
					if (schedule.isToday()) {
						vh.container.setBackgroundResource(R.drawable.btn_common_today_p_bg);
					}
				}
			}

		}
		return convertView;
	}

	public void selectRange(int position, int dayCount) {
		// 当前点击的日历
		Schedule schedule = getItem(position);

		// A busy day cannot start a range: a toast is shown and the current selection stays as it
		// is.
		if (schedule.isOrder() || schedule.isToBeConfirm() || schedule.isRest()) {
			showToast(schedule.getSolarDate() + "号该摄影师没空，不能选择为拍摄时间");
		} else {
			// 把所有状态恢复原样
			for (int i = 0; i < getCount(); i++) {
				getItem(i).setIsSelected(false);
			}
			// The previous session dates are cleared so that the new range starts from empty.
			List<String> selectedDates = OrderSession.getInstance().getShootDates();
			if (selectedDates != null && !selectedDates.isEmpty()) {
				OrderSession.getInstance().getShootDates().clear();
			}

			fillSelection(position, dayCount, getItems());
			notifyDataSetChanged();
		}
	}

	/**
	 * 把选择的日历(套系中)都选中起来, 被预约的过滤掉
	 */
	private void fillSelection(int start, int dayCount, List<Schedule> schedules) {
		if (schedules != null && !schedules.isEmpty()) {
			String fromTime = schedules.get(0).getTime();
			// Raising dayCount for each busy day widens the window, so busy days are skipped
			// rather than counted; for start 5 and dayCount 3 with item 6 busy, items 5, 7 and 8
			// are selected.
			for (int i = start; i < start + dayCount && i < schedules.size(); i++) {
				Schedule schedule = schedules.get(i);
				if (schedule.isOrder() || schedule.isToBeConfirm() || schedule.isRest()) {
					// 被预约的要过滤掉
					dayCount++;
				} else {
					// 可用的状态
					schedule.setIsSelected(true);
					String selectedDate = DateUtil.convertDateString(schedule.getTime(), DateUtil.FORMAT_YYYYMMDD, DateUtil.FORMAT_DATE);
					OrderSession.getInstance().getShootDates().add(selectedDate);

					// Stops as soon as the session holds as many dates as its required number of
					// days.
					if (OrderSession.getInstance().getDays() == OrderSession.getInstance().getShootDates().size()) {
						return;
					}
				}
			}

			// Reached when the list ends first: the shortfall is filled from the following month,
			// which is found from the first item's date, with month 13 rolled over to January of
			// the next year, and fillSelection recurses from that month's first day.
			int size = OrderSession.getInstance().getDays();
			if (size > OrderSession.getInstance().getShootDates().size()) {
				int more = size - OrderSession.getInstance().getShootDates().size();

				List<SimpleScheduleData> sessionSchedules = new ArrayList<SimpleScheduleData>();
				sessionSchedules.addAll(OrderSession.getInstance().getSchedules());
				String data = DateUtil.convertDateString(fromTime, DateUtil.FORMAT_YYYYMMDD,
						new SimpleDateFormat("yyyy-M-d"));

				int year = Integer.parseInt(data.split("-")[0]);
				int month = Integer.parseInt(data.split("-")[1]) + 1;

				if (13 == month) {
					year = year + 1;
					month = 1;
				}

				MonthCalendarBuilder monthCalendarBuilder = new MonthCalendarBuilder(year, month, 1, sessionSchedules);

				List<Schedule> days = Arrays.asList(monthCalendarBuilder.getDays());

				fillSelection(0, more, days);
			}
		}
	}

	public List<String> getSelectedDates() {

		List<String> dates;
		// A non-empty session list is returned as it is; otherwise the dates are collected from
		// the items marked selected.
		if (!OrderSession.getInstance().getShootDates().isEmpty()) {
			return OrderSession.getInstance().getShootDates();
		}
		dates = new ArrayList<String>();
		for (Schedule schedule : getItems()) {
			if (schedule.isSelected()) {
				String date = DateUtil.convertDateString(schedule.getTime(), DateUtil.FORMAT_YYYYMMDD,
						DateUtil.FORMAT_DATE);
				dates.add(date);
			}
		}
		return dates;
	}

	static class ScheduleViewHolder {
		LinearLayout container;
		TextView dateView;
		TextView weekView;
		TextView statusView;
	}

}
