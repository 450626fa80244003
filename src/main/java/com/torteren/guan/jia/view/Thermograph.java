/*
 * Draws a thermometer inside the view's padded area. setValue stores a temperature and redraws.
 * onDraw lays out a tube above a bulb, fills mercury up to the level for the value and marks every
 * ten degrees. The mercury top and the ticks use the same linear mapping, so they line up.
 */
package com.torteren.guan.jia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thermometer: a tube with a scale from MIN to MAX degrees over a bulb, the mercury filled up to
 * the value given with setValue (clamped to the scale).
 */
public class Thermograph extends View {
    private static final int MIN = -30;
    private static final int MAX = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value = 0;

    public Thermograph(Context context) {
        this(context, null);
    }

    public Thermograph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Thermograph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until layout leaves room inside the padding.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        // The bulb radius is the smaller of a sixth of the width and an eighth of the height, and
        // the tube is as wide as that radius. For example, w 120 and h 400 give bulbR 20.
        float bulbR = Math.min(w / 6, h / 8);
        float tubeW = bulbR;
        float bulbCy = getPaddingTop() + h - bulbR;
        float top = getPaddingTop() + tubeW / 2;
        float bottom = bulbCy - bulbR;

        // glass
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E0E0E0"));
        rect.set(cx - tubeW / 2, top - tubeW / 2, cx + tubeW / 2, bulbCy);
        canvas.drawRoundRect(rect, tubeW / 2, tubeW / 2, paint);
        canvas.drawCircle(cx, bulbCy, bulbR, paint);

        // mercury
        float v = Math.max(MIN, Math.min(MAX, value));
        // MIN maps to bottom and MAX to top. With top 30 and bottom 330, a value of 10 gives level
        // 330 − 300·40/80 = 180, the middle.
        float level = bottom - (bottom - top) * (v - MIN) / (MAX - MIN);
        paint.setColor(Color.parseColor("#E53935"));
        rect.set(cx - tubeW / 4, level, cx + tubeW / 4, bulbCy);
        canvas.drawRect(rect, paint);
        canvas.drawCircle(cx, bulbCy, bulbR * 0.75f, paint);

        // scale every 10 degrees
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        paint.setTextSize(Math.max(12, tubeW * 0.8f));
        for (int t = MIN; t <= MAX; t += 10) {
            float y = bottom - (bottom - top) * (t - MIN) / (MAX - MIN);
            canvas.drawLine(cx + tubeW / 2, y, cx + tubeW, y, paint);
            // The baseline is moved down by a third of the text size, so each number sits roughly
            // centred on its tick.
            canvas.drawText(String.valueOf(t), cx + tubeW * 1.2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
