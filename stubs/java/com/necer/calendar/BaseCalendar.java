// Stand-in for BaseCalendar of the calendar library ncalendar (com.necer), written for this app:
// a month view (header with the month and arrows, week days, six weeks of days drawn by an
// InnerPainter); a tap on a day selects and reports it, the arrows or a sideways fling change month.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

public class BaseCalendar extends View {
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int ROWS = 6;

    private final InnerPainter painter;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private final float headerHeight;
    private final float weekHeight;
    private final float rowHeight;

    /** first day of the month shown */
    private LocalDate pageMonth = new LocalDate().withDayOfMonth(1);
    private LocalDate checkedDate;
    private OnCalendarChangedListener onCalendarChangedListener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new InnerPainter(this);
        headerHeight = dp(44);
        weekHeight = dp(28);
        rowHeight = dp(52);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) > dp(48) && Math.abs(velocityX) > Math.abs(velocityY)) {
                    page(dx < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * setCheckMode ignores checkModel in this stub and always selects today, unlike ncalendar,
     * where the CheckModel value passed in chooses how days are selected.
     */
    public void setCheckMode(CheckModel checkModel) {
        checkedDate = new LocalDate();
        pageMonth = checkedDate.withDayOfMonth(1);
        invalidate();
        // reported once the caller has finished setting up (after attach)
        post(() -> notifyChanged(DateChangeBehavior.INITIALIZE));
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
    }

    private void notifyChanged(DateChangeBehavior behavior) {
        if (onCalendarChangedListener == null) {
            return;
        }
        LocalDate shown = checkedDate != null && checkedDate.withDayOfMonth(1).equals(pageMonth) ? checkedDate : null;
        onCalendarChangedListener.onCalendarChange(this, pageMonth.getYear(), pageMonth.getMonthOfYear(), shown, behavior);
    }

    private void page(int months) {
        pageMonth = pageMonth.plusMonths(months);
        int day = checkedDate == null ? 1 : checkedDate.getDayOfMonth();
        checkedDate = pageMonth.withDayOfMonth(Math.min(day, pageMonth.dayOfMonth().getMaximumValue()));
        invalidate();
        notifyChanged(DateChangeBehavior.PAGE);
    }

    private void onTap(float x, float y) {
        if (y < headerHeight) {
            if (x < getWidth() / 3f) {
                page(-1);
            } else if (x > getWidth() * 2 / 3f) {
                page(1);
            }
            return;
        }
        if (y < headerHeight + weekHeight) {
            return;
        }
        int col = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = Math.min(ROWS - 1, (int) ((y - headerHeight - weekHeight) / currentRowHeight()));
        LocalDate date = firstShownDay().plusDays(row * 7 + col);
        // a day of the month before or after turns to its month
        pageMonth = date.withDayOfMonth(1);
        checkedDate = date;
        invalidate();
        notifyChanged(DateChangeBehavior.CLICK);
    }

    private LocalDate firstShownDay() {
        return pageMonth.minusDays(pageMonth.getDayOfWeek() - 1);
    }

    private float currentRowHeight() {
        return (getHeight() - headerHeight - weekHeight) / ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(rowHeight * 7), widthMeasureSpec);
        int height = resolveSize(Math.round(headerHeight + weekHeight + rowHeight * ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float columnWidth = getWidth() / 7f;

        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(dp(17));
        float headerBaseline = headerHeight / 2 + dp(6);
        canvas.drawText(pageMonth.toString("yyyy年M月"), getWidth() / 2f, headerBaseline, textPaint);
        canvas.drawText("‹", columnWidth / 2, headerBaseline, textPaint);
        canvas.drawText("›", getWidth() - columnWidth / 2, headerBaseline, textPaint);

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(dp(13));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], columnWidth * i + columnWidth / 2, headerHeight + weekHeight / 2 + dp(4), textPaint);
        }

        float height = currentRowHeight();
        LocalDate day = firstShownDay();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                float top = headerHeight + weekHeight + row * height;
                cell.set(col * columnWidth, top, (col + 1) * columnWidth, top + height);
                boolean currentMonth = day.getMonthOfYear() == pageMonth.getMonthOfYear();
                painter.onDrawDay(canvas, cell, day, currentMonth, day.equals(checkedDate));
                day = day.plusDays(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
