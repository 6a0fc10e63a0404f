/*
 * Stand-in for the timelineview library's marker view: a dot with the line through it, the line
 * cut above the first row and below the last.
 */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    public static final int NORMAL = 0;
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4);
    }

    /**
     * The row's place in a list of total rows.
     */
    public static int getTimeLineViewType(int position, int total) {
        if (total == 1)
            return ONLYONE;
        if (position == 0)
            return BEGIN;
        if (position == total - 1)
            return END;
        return NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f, radius = Math.min(getWidth(), getHeight()) / 4f;
        if (lineType == NORMAL || lineType == END)
            canvas.drawLine(x, 0, x, y - radius, paint);
        if (lineType == NORMAL || lineType == BEGIN)
            canvas.drawLine(x, y + radius, x, getHeight(), paint);
        canvas.drawCircle(x, y, radius, paint);
    }
}
