// Stand-in for Lunar of the calendar library ncalendar (com.necer), written for this app:
// the Chinese lunar month and day of a date as text, e.g. "腊月" and "初八".
package com.necer.entity;

public class Lunar {
    public String lunarMonthStr;
    public String lunarDayStr;
}
