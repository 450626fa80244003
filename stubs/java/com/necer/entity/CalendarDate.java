// Stand-in for CalendarDate of the calendar library ncalendar (com.necer), written for this app:
// the lunar date of a date.
package com.necer.entity;

public class CalendarDate {
    public Lunar lunar;
}
