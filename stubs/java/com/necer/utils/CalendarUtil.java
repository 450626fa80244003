// Stand-in for CalendarUtil of the calendar library ncalendar (com.necer), written for this app:
// the lunar conversion is done by the cn.6tail:lunar package (com.nlf.calendar).
package com.necer.utils;

import com.necer.entity.CalendarDate;
import com.necer.entity.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

public class CalendarUtil {

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        com.nlf.calendar.Lunar converted = Solar.fromYmd(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth()).getLunar();
        Lunar lunar = new Lunar();
        // "正", "闰二", "冬", "腊"... with 月 added
        lunar.lunarMonthStr = converted.getMonthInChinese() + "月";
        lunar.lunarDayStr = converted.getDayInChinese();
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.lunar = lunar;
        return calendarDate;
    }
}
