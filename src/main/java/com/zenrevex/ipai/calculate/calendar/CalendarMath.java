/*
 * Calendar arithmetic for building month views: the Gregorian leap-year test, the length of each
 * month, and the weekday of a month's first day.
 */
package com.zenrevex.ipai.calculate.calendar;

import java.util.Calendar;

public class CalendarMath {

    private int days = 0;

    private int weekday = 0;

    public boolean isLeapYear(int year){
        // Divisible by 400 is leap, by 100 otherwise not, else by 4 is leap: 2000 is leap, 1900 is
        // not, 2024 is.
        if(year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0) {
            return true;
        }
        return false;
    }

    public int daysInMonth(boolean isLeapyear, int month){
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if(isLeapyear){
                    days = 29;
                }else{
                    days =28;
                }
                break;
        }
        return days;
    }

    public int firstWeekdayOf(int year, int month){
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so September (9) is set as 8; the time of day is left as
        // the current time.
        calendar.set(year, month-1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
        // Sunday through 6 for Saturday.
        weekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
        return weekday;
    }

}
