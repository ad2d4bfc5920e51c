/*
 * Builds the day cells for one month of a schedule calendar, each a Schedule with solar and lunar
 * date, weekday, flags and a status label. CalendarMath gives the month length, and LunarCalendar
 * gives the lunar label. A map keyed by yyyyMMdd strings merges the order session's shoot dates
 * with the given schedule list. In the month that contains today, cells start at the requested day
 * instead of the 1st, and today's cell becomes the current schedule. All the work happens in the
 * constructor; the getters only return the result.
 */
package com.zenrevex.ipai.calculate.calendar;

import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.calculate.bean.Schedule;
import com.zenrevex.ipai.meta.bean.SimpleScheduleData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthCalendarBuilder {


    private int daysInMonth = 0;

    private int firstWeekday = 0;

    private int amountOfLastMonth = 0;

    private CalendarMath calendarMath = null;

    private LunarCalendar lunarCalendar = null;

    private Schedule[] days = null;

    private Schedule selectedDay = null;

    /**
     * Keys must match the zero-padded yyyyMMdd strings built in setupTimeElement, e.g. 20150922,
     * or a cell finds no data.
     */
    private Map<String, SimpleScheduleData> datas = new HashMap<>();

    /**
     * Today's parts are compared with String.valueOf of ints, so they match only when they hold
     * the same unpadded digits.
     */
    private String todayYear = "";

    private String todayMonth = "";

    private String todayDay = "";

    /**
     * These defaults are overwritten in the constructor before any use.
     */
    private int shownYear = 2015;

    private int shownMonth = 9;

    private int shownDay = 22;

    /**
     * Order matters. Today's date must be read before shownDayCount and setupMonth compare against
     * it. setupTime must set daysInMonth before the cell count is taken. The schedule map must be
     * filled before the cells read from it.
     */
    public MonthCalendarBuilder(int year, int month, int day, List<SimpleScheduleData> datas) {
        calendarMath = new CalendarMath();
        lunarCalendar = new LunarCalendar();
        setCurrentDate();

        shownYear = year;
        shownMonth = month;
        shownDay = day;
        setupTime(year, month, day);

        setupDatas(datas);

        int count = shownDayCount();
        setupDays(count);

        setupMonth(year, month, day);
    }

    private void setCurrentDate() {
        // The string is split on hyphens into year, month and day, in that order.
        String current = DateUtil.getCurrent(DateUtil.FORMAT_YYYYMD);
        todayYear = current.split("-")[0];
        todayMonth = current.split("-")[1];
        todayDay = current.split("-")[2];
    }

    /**
     * Dates from the session shoot dates go in first as selected entries. List entries go in after, so
     * for the same key the list entry wins.
     */
    private void setupDatas(List<SimpleScheduleData> list) {
        // Shoot dates come from the process-wide OrderSession, so the cells reflect whatever dates
        // the current order holds.
        List<String> names=OrderSession.getInstance().getShootDates();

        if(names!=null&&!names.isEmpty()){
            for (String name:names){
                // Removing hyphens turns 2015-09-22 into 20150922, the cell key form; this works
                // only if the stored dates are zero-padded.
                String key = name.replace("-", "");

                SimpleScheduleData simpleScheduleData=new SimpleScheduleData();
                simpleScheduleData.setIsSelected(true);

                simpleScheduleData.setTime(key);

                datas.put(key,simpleScheduleData);
            }
        }

        if (list != null) {
            for (SimpleScheduleData data : list) {
                // Entries are keyed by getTime() unchanged, so list times must already be in
                // yyyyMMdd form to be found.
                datas.put(data.getTime(), data);
            }
        }
    }

    /**
     * This method is public, but calling it after construction only changes the month values; the
     * days array is not rebuilt.
     */
    public void setupTime(int year, int month, int dayOfMonth) {
        boolean isLeap=calendarMath.isLeapYear(year);
        daysInMonth = calendarMath.daysInMonth(isLeap, month);
        firstWeekday = calendarMath.firstWeekdayOf(year, month);
        amountOfLastMonth = calendarMath.daysInMonth(isLeap, month - 1);
    }

    // in the current month only the days from today on are shown
    private int shownDayCount() {
        if (todayYear.equals(String.valueOf(shownYear)) && todayMonth.equals(String.valueOf(shownMonth))) {
            // With today as 2015-09-22 in a 30-day September, this gives 30 - 22 + 1 = 9 cells,
            // for the 22nd through the 30th.
            return daysInMonth - Integer.parseInt(todayDay) + 1;
        }

        return daysInMonth;
    }

    private void setupDays(int count) {
        // The cells start empty and are then filled by index in setupTimeElement, so every index
        // used there must stay below count.
        days=new Schedule[count];

        for (int i = 0; i < days.length; i++) {
            Schedule schedule = new Schedule();

            days[i] = schedule;
        }
    }

    /**
     * In the current month the cells start at the given day and run shownDayCount() times. In other
     * months they run from 1 to daysInMonth.
     */
    private void setupMonth(int year, int month, int dayOfMonth) {
        if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month))) {
            // The loop runs shownDayCount() times from dayOfMonth, so the labels reach the month's
            // last day when dayOfMonth is today's day.
            for (int i = 0; i < shownDayCount(); i++) {
                setupTimeElement(year, month, dayOfMonth, i, 0);

                dayOfMonth++;
            }
        } else {
            for (int i = 0; i < daysInMonth; i++) {
                // Using i + 1 puts days 1 to daysInMonth at indexes 0 to daysInMonth - 1.
                setupTimeElement(year, month, i+1, i, 0);
            }
        }
    }

    /**
     * sign chooses the month for the lunar label: 0 is the shown month, 1 the next, -1 the
     * previous. Only 0 marks a cell as current month or today, and only 0 is passed here.
     */
    private void setupTimeElement(int year, int month, int day, int index, int sign){
        String paddedMonth=String.valueOf(month);
        String paddedDay=String.valueOf(day);
        if(month<10){
            paddedMonth="0"+paddedMonth;
        }

        if(day<10){
            paddedDay="0"+paddedDay;
        }

        // Zero-padding makes 2015, 9, 5 give the key 20150905.
        String key=String.valueOf(year)+paddedMonth+paddedDay;
        String lunarDate = "";
        boolean isToday = false;

        switch(sign){
            case 0:
                lunarDate = lunarCalendar.getLunarDate(year,month,day, false);

                days[index].setIsCurrentMonth(true);

                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(String.valueOf(day))) {
                    days[index].setIsToday(true);
                    isToday = true;
                }
                break;
            case 1:
                lunarDate = lunarCalendar.getLunarDate(year,month+1,day,false);
                break;
            case -1:
                lunarDate = lunarCalendar.getLunarDate(year, month - 1, day, false);
                break;
        }

        days[index].setSolarDate(day + "");
        days[index].setLunarDate(lunarDate);

        // The key is converted to DateUtil's FORMAT_DATE form, which is used only for the weekday
        // lookup.
        String time = DateUtil.convertDateString(key,DateUtil.FORMAT_YYYYMMDD,DateUtil.FORMAT_DATE);
        // A matching entry copies its id, time, description, order id and selection onto the cell.
        // Shoot dates therefore show as selected.
        if(datas.get(key)!=null) {
            SimpleScheduleData data=datas.get(key);

            days[index].setId(data.getId());
            days[index].setTime(data.getTime());
            days[index].setWeek(DateUtil.getChinaDayOfWeek(time));
            days[index].setDescription(data.getDescription());
            days[index].setOrderId(data.getOrderId());
            days[index].setIsSelected(data.isSelected());

            // WORK sets the order flag and NEW the to-be-confirmed flag, and both get the same
            // label. FREE sets rest. Any other state, or a date with no entry, gets the free-time
            // label.
            if ("WORK".equals(data.getState())) {
                days[index].setIsOrder(true);
                days[index].setStatuStr("工作");
            } else if ("NEW".equals(data.getState())) {
                days[index].setIsToBeConfirm(true);
                days[index].setStatuStr("工作");
            } else if ("FREE".equals(data.getState())) {
                days[index].setIsRest(true);
                days[index].setStatuStr("休息");
            } else {
                days[index].setStatuStr("有空");
            }
        } else {
            days[index].setTime(key);
            days[index].setWeek(DateUtil.getChinaDayOfWeek(time));
            days[index].setStatuStr("有空");
        }

        if(isToday){
            // If today is not among the built cells, as in any month but the current one,
            // selectedDay stays null.
            selectedDay=days[index];
        }
    }

    public Schedule[] getDays() {
        return days;
    }

    public Schedule getCurrentSchedule() {
        return selectedDay;
    }
}
