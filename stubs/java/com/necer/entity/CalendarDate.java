// Stand-in for CalendarDate of the calendar library ncalendar (com.necer), written for this app:
// a date together with its lunar date.
package com.necer.entity;

import org.joda.time.LocalDate;

public class CalendarDate {
    public LocalDate localDate;
    public Lunar lunar;
}
