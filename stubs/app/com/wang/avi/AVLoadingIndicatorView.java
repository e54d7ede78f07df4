/*
 * Stand-in for AVLoadingIndicatorView (package com.wang.avi), a loading-indicator library that no
 * registry here serves. It has only the members the app calls: setIndicator picks an indicator by
 * name, smoothToShow fades the view in. It draws one plain indicator, three balls: on a triangle,
 * moving round it, for "BallTrianglePathIndicator"; in a row, pulsing, for any other name.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long CYCLE_MS = 1200;
    private static final long FADE_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean triangle;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub only passes the attributes to super and fixes the colour, unlike the library,
        // whose constructor reads its own styled attributes such as indicator name and colour.
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setIndicator(String indicatorName) {
        // Any other name draws the pulsing row here, whereas the library looks up and instantiates
        // the indicator class that the name gives.
        triangle = "BallTrianglePathIndicator".equals(indicatorName);
        invalidate();
    }

    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_MS).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 10f;
        for (int ball = 0; ball < 3; ball++) {
            if (triangle) {
                // Each ball walks the corners top, bottom right, bottom left, a third apart.
                float at = (phase + ball / 3f) % 1f * 3f;
                int from = (int) at;
                float step = at - from;
                float x0 = corner(from, w, radius, true), y0 = corner(from, h, radius, false);
                float x1 = corner(from + 1, w, radius, true), y1 = corner(from + 1, h, radius, false);
                canvas.drawCircle(x0 + (x1 - x0) * step, y0 + (y1 - y0) * step, radius, paint);
            } else {
                float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase + ball / 3f)));
                canvas.drawCircle(w * (ball + 1) / 4f, h / 2f, radius * scale, paint);
            }
        }
        postInvalidateOnAnimation();
    }

    private static float corner(int index, float size, float radius, boolean x) {
        switch (index % 3) {
            case 0:
                return x ? size / 2f : radius;
            case 1:
                return size - radius;
            default:
                return x ? radius : size - radius;
        }
    }
}
