// Stand-in for DateChangeBehavior of the calendar library ncalendar (com.necer), written for this app:
// what made the calendar report a change.
package com.necer.enumeration;

public enum DateChangeBehavior {
    /** the selection made at start */
    INITIALIZE,
    /** a tap on a day */
    CLICK,
    /** a change of the month shown */
    PAGE
}
