// Stand-in for CheckModel of the calendar library ncalendar (com.necer), written for this app:
// how a calendar selects (the app uses only the one mode: today selected at start).
package com.necer.enumeration;

public enum CheckModel {
    /** today is selected and reported at start; paging selects the same day in the new month */
    SINGLE_DEFAULT_CHECKED
}
