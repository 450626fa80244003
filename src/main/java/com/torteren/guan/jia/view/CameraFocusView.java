/*
 * Draws a focus square over the camera preview. setTouchFoucusRect stores the touch point, turns
 * the flag on and redraws. onDraw paints the square only while the flag is on, and
 * disDrawTouchFocusRect turns it off and redraws.
 */
package com.torteren.guan.jia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent layer over the camera preview that draws a square frame where the user touched,
 * until the focus finishes.
 */
public class CameraFocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float halfSize;
    private float touchX;
    private float touchY;
    private boolean drawRect = false;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Half the side in pixels is 36 dp, so the square is 72 dp wide; at a density of 2 that is
        // 144 px.
        halfSize = 36 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.parseColor("#FFC107"));
    }

    /**
     * 在触摸点显示对焦框
     */
    public void setTouchFoucusRect(float x, float y) {
        touchX = x;
        touchY = y;
        drawRect = true;
        invalidate();
    }

    /**
     * 隐藏对焦框
     */
    public void disDrawTouchFocusRect() {
        drawRect = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRect) {
            // The square is centred on the touch point, so near an edge part of it falls outside
            // the view and is clipped.
            canvas.drawRect(touchX - halfSize, touchY - halfSize, touchX + halfSize, touchY + halfSize, paint);
        }
    }
}
