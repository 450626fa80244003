// Stand-in for CalendarPainter of the calendar library ncalendar (com.necer), written for this app:
// what a calendar view asks to draw each day cell.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

public interface CalendarPainter {
    void onDrawDay(Canvas canvas, RectF rect, LocalDate localDate, boolean currentMonth, boolean checked);
}
