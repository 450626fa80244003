// Stand-in for CheckModel of the calendar library ncalendar (com.necer), written for this app:
// whether a calendar starts with today selected.
package com.necer.enumeration;

public enum CheckModel {
    /** today is selected and reported at start; paging selects the same day in the new month */
    SINGLE_DEFAULT_CHECKED,
    /** nothing is selected until a day is tapped */
    SINGLE_DEFAULT_UNCHECKED
}
