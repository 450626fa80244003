// Stand-in for OnCalendarChangedListener of the calendar library ncalendar (com.necer), written for this
// app: told the month shown and the selected day (null when none is selected in that month).
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
