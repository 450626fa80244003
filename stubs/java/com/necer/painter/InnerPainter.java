// Stand-in for InnerPainter of the calendar library ncalendar (com.necer), written for this app:
// draws a day as its number over its lunar text (or a replacement text and colour given per
// "yyyy-MM-dd" date), a dot under the days of the point list, a ring on today and a disc on the
// selected day.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.BaseCalendar;
import com.necer.entity.Lunar;
import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InnerPainter implements CalendarPainter {
    private static final int SOLAR_COLOR = Color.parseColor("#333333");
    private static final int LUNAR_COLOR = Color.parseColor("#999999");
    private static final int ACCENT_COLOR = Color.parseColor("#E53935");

    private final BaseCalendar calendar;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Set<String> pointSet = new HashSet<>();
    private Map<String, String> replaceLunarStrMap = new HashMap<>();
    private Map<String, Integer> replaceLunarColorMap = new HashMap<>();
    private final Map<LocalDate, String> lunarTexts = new HashMap<>();

    public InnerPainter(BaseCalendar calendar) {
        this.calendar = calendar;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Days ("yyyy-MM-dd") that get a dot.
     */
    public void setPointList(List<String> pointList) {
        pointSet = new HashSet<>(pointList);
        calendar.invalidate();
    }

    /**
     * Text shown in place of the lunar text, by "yyyy-MM-dd".
     */
    public void setReplaceLunarStrMap(Map<String, String> replaceLunarStrMap) {
        this.replaceLunarStrMap = new HashMap<>(replaceLunarStrMap);
        calendar.invalidate();
    }

    /**
     * Colour of the lunar (or replacement) text, by "yyyy-MM-dd".
     */
    public void setReplaceLunarColorMap(Map<String, Integer> replaceLunarColorMap) {
        this.replaceLunarColorMap = new HashMap<>(replaceLunarColorMap);
        calendar.invalidate();
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate localDate, boolean currentMonth, boolean checked) {
        String key = localDate.toString("yyyy-MM-dd");
        boolean today = localDate.equals(new LocalDate());
        int alpha = currentMonth ? 255 : 90;
        float cx = rect.centerX();
        float cy = rect.centerY();
        float radius = Math.min(rect.width(), rect.height()) * 0.45f;

        if (checked || today) {
            circlePaint.setColor(ACCENT_COLOR);
            circlePaint.setAlpha(alpha);
            circlePaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
            circlePaint.setStrokeWidth(radius * 0.06f);
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }

        textPaint.setTextSize(radius * 0.7f);
        textPaint.setColor(checked ? Color.WHITE : today ? ACCENT_COLOR : SOLAR_COLOR);
        textPaint.setAlpha(alpha);
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), cx, cy - radius * 0.05f, textPaint);

        String lunarText = replaceLunarStrMap.get(key);
        if (lunarText == null) {
            lunarText = lunarTexts.get(localDate);
        }
        if (lunarText == null) {
            Lunar lunar = CalendarUtil.getCalendarDate(localDate).lunar;
            // the first day of a lunar month shows the month's name
            lunarText = "初一".equals(lunar.lunarDayStr) ? lunar.lunarMonthStr : lunar.lunarDayStr;
            lunarTexts.put(localDate, lunarText);
        }
        Integer lunarColor = replaceLunarColorMap.get(key);
        textPaint.setTextSize(radius * 0.4f);
        textPaint.setColor(checked ? Color.WHITE : lunarColor != null ? lunarColor : LUNAR_COLOR);
        textPaint.setAlpha(alpha);
        canvas.drawText(lunarText, cx, cy + radius * 0.45f, textPaint);

        if (pointSet.contains(key)) {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(checked ? Color.WHITE : ACCENT_COLOR);
            circlePaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy + radius * 0.72f, radius * 0.08f, circlePaint);
        }
    }
}
