// Stand-in for Miui10Calendar of the calendar library ncalendar (com.necer), written for this app:
// the month calendar view of layouts (a BaseCalendar).
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui10Calendar extends BaseCalendar {

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
