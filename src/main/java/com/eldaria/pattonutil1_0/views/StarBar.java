/*
 * Draws five stars in equal square cells across the padded width and maps touches to a mark from 1
 * to 5. onDraw and onTouchEvent both use cell, so each star's drawn slot and touch slot line up. A
 * change made by touch redraws the bar and notifies the listener, while setStarMark only redraws.
 * The mark starts at 5.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of five stars; tapping star n sets the mark to n. */
public class StarBar extends View {

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    /**
     * Stars whose index is below starMark are filled and the rest outlined, so 0 shows every star
     * empty.
     */
    private int starMark = COUNT;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(255, 170, 0));
        paint.setStrokeWidth(1.5f * density);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStarMark(int starMark) {
        this.starMark = starMark;
        invalidate();
    }

    public int getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /** The side of one star's square cell. */
    private float cell() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
        // The smaller of a fifth of the inner width and the inner height, and at least 1 so the
        // touch division never divides by zero; at 300 by 40 px with no padding, the cell is 40.
        return Math.max(1, Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp per star, so at density 2 a bar with no padding requests 240 by 48 px
        // before resolveSize applies the specs.
        int size = (int) (24 * density);
        setMeasuredDimension(resolveSize(size * COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // The 2dp inset keeps the stroke inside the cell.
        float outer = cell / 2 - 2 * density;
        float cy = getPaddingTop() + cell / 2;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points, 36 degrees apart, start straight up at -90 degrees, because screen y
                // grows downward.
                double angle = Math.PI * (k / 5.0 - 0.5);
                // Even points sit on the outer radius and odd ones at 0.4 of it, which makes the
                // notches.
                float r = k % 2 == 0 ? outer : outer * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setStyle(i < starMark ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The cell index plus one: with 40px cells and no padding, x = 95 falls in cell 2 and
            // gives mark 3; the clamp holds drags past either end at 1 or 5.
            int mark = (int) ((event.getX() - getPaddingLeft()) / cell()) + 1;
            mark = Math.max(1, Math.min(COUNT, mark));
            if (mark != starMark) {
                setStarMark(mark);
                if (onStarChangeListener != null) {
                    onStarChangeListener.onStarChange(mark);
                }
            }
        }
        // Returns true for every action, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(int starCount);
    }
}
