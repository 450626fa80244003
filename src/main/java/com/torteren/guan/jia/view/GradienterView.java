/*
 * Draws a spirit level from two tilt angles. setAngle stores roll and pitch in radians and
 * redraws, and onDraw paints the vial and centre ring sized to the view. bubbleOffset turns the
 * angles into the bubble's offset from the centre, kept inside the vial.
 */
package com.torteren.guan.jia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bubble level: a round vial with a centre ring and a bubble that moves from the centre by the
 * roll (across) and pitch (up and down) angles, reaching the rim at 90°.
 */
public class GradienterView extends View {

    private final Paint vialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double roll;
    private double pitch;

    public GradienterView(Context context) {
        this(context, null);
    }

    public GradienterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        vialPaint.setColor(Color.parseColor("#C8E6C9"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.parseColor("#2E7D32"));
        bubblePaint.setColor(Color.parseColor("#43A047"));
    }

    /**
     * @param roll  横向倾角（弧度）
     * @param pitch 纵向倾角（弧度）
     */
    public void setAngle(double roll, double pitch) {
        this.roll = roll;
        this.pitch = pitch;
        invalidate();
    }

    /** 气泡中心相对圆心的偏移，横向和纵向各为 半径×角度/90°，超出圆周时沿半径收回到圆周上 */
    float[] bubbleOffset(float maxDistance) {
        // The mapping is linear: 0 rad gives 0 and π/2 gives maxDistance. For example, roll π/6
        // with maxDistance 120 gives dx = 40.
        double dx = maxDistance * roll / (Math.PI / 2);
        double dy = maxDistance * pitch / (Math.PI / 2);
        double distance = Math.hypot(dx, dy);
        // Both parts are scaled by the same factor, so the direction stays. For example, dx = dy =
        // 120 with maxDistance 120 gives a distance of about 169.7, and each part becomes about
        // 84.9.
        if (distance > maxDistance) {
            dx = dx * maxDistance / distance;
            dy = dy * maxDistance / distance;
        }
        return new float[]{(float) dx, (float) dy};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The vial fills the smaller half-size of the view, and the bubble radius is a fifth of
        // it.
        float radius = Math.min(cx, cy);
        float bubbleRadius = radius / 5;
        canvas.drawCircle(cx, cy, radius, vialPaint);
        canvas.drawCircle(cx, cy, bubbleRadius * 1.3f, ringPaint);
        // Passing radius minus bubbleRadius keeps the whole bubble inside the vial when it sits at
        // the rim.
        float[] offset = bubbleOffset(radius - bubbleRadius);
        canvas.drawCircle(cx + offset[0], cy + offset[1], bubbleRadius, bubblePaint);
    }
}
