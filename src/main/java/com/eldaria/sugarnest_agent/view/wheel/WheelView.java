/*
 * Draws its adapter's rows around a fractional position pos, with a grey band behind the middle
 * row. Drags, flings run by the Scroller, and taps all move pos. setPos() clamps pos to the items
 * and tells the listeners when the rounded index changes. When motion ends, scrollTo() animates to
 * the nearest whole item. computeScroll() advances each animation one frame at a time until the
 * wheel rests on an item.
 */
package com.eldaria.sugarnest_agent.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/** Vertical picker wheel: shows visibleItems rows of its adapter with the current one in the middle. */
public class WheelView extends View {
    private AddressAdapter adapter;
    /**
     * The view height is divided by this to get the row height, so it must not be 0.
     */
    private int visibleItems = 5;
    /**
     * Always Math.round(pos) once setPos() has run; listeners hear about changes to this value.
     */
    private int currentItem;
    private float pos; // position in items; item k is in the middle when pos == k
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint band = new Paint();
    private final Scroller scroller;
    private final GestureDetector detector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        band.setColor(0xFFE8E8E8);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // distanceY is the previous y minus the current y, so moving the finger up raises
                // pos. With 60px rows, a 30px drag up adds 0.5.
                setPos(pos + dy / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = itemHeight();
                // Works in pixels: it starts at pos*h, negates the velocity so a downward fling
                // lowers the index, and bounds the travel at 0..maxItem*h. With 10 items and 60px
                // rows, that is 0..540.
                scroller.fling(0, Math.round(pos * h), 0, (int) -vy, 0, 0, 0, maxItem() * h);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the centre: a tap 70px below it with 60px rows gives
                // round(1.17) = 1, the next item, clamped to the items.
                int row = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                scrollTo(Math.max(0, Math.min(maxItem(), currentItem + row)));
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setAdapter(AddressAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        // pos jumps to currentItem without animation and without notifying listeners.
        pos = currentItem;
        invalidate();
    }

    public AddressAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener l) {
        listeners.add(l);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        // Goes through setPos(), so the index is clamped and listeners hear about any change.
        setPos(index);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int maxItem() {
        // 0 for an empty or missing adapter, so the clamp pins pos at 0.
        return Math.max(0, count() - 1);
    }

    private int defaultItemHeight() {
        // Two and a half text heights; 16sp at density 2 is 32px, which gives 80px rows.
        return Math.round(paint.getTextSize() * 2.5f);
    }

    private int itemHeight() {
        // Before layout the height is 0, so the default row height is used.
        int h = (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems;
        return h > 0 ? h : defaultItemHeight();
    }

    // Moves the wheel to p (clamped) and tells the listeners when the middle item changes.
    private void setPos(float p) {
        pos = Math.max(0, Math.min(maxItem(), p));
        // Math.round sends 2.4 to 2 and 2.5 to 3.
        int item = Math.round(pos);
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Iterates over a copy, so a listener may add listeners during the callback without
            // breaking the loop.
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    // Animates the wheel to the given item.
    private void scrollTo(int item) {
        int h = itemHeight();
        int from = Math.round(pos * h);
        // Already on the item means no animation is started, and that is what ends the
        // fling-then-snap cycle in computeScroll().
        if (from != item * h) {
            scroller.startScroll(0, from, 0, item * h - from);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setPos(scroller.getCurrY() / (float) itemHeight());
            if (scroller.isFinished()) {
                // When a fling ends, pos is snapped to the nearest item; when that snap ends, pos
                // is whole and scrollTo() does nothing.
                scrollTo(Math.round(pos));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release snaps only when nothing is animating; a fling started by this gesture snaps in
        // computeScroll() once it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            scrollTo(Math.round(pos));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems default rows plus padding; resolveSize keeps the height within the
        // parent's spec.
        int height = visibleItems * defaultItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawRect(0, cy - h / 2f, getWidth(), cy + h / 2f, band);
        // One extra row on each side, so partly visible rows at the edges are drawn. With 5
        // visible rows and pos 3.4, half is 3, so rows 0 through min(count-1, 7) are drawn.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, (int) Math.floor(pos) - half);
        // With no items, last is -1, so the loop never runs and a missing adapter is never
        // touched.
        int last = Math.min(count() - 1, (int) Math.ceil(pos) + half);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width / 2f;
        for (int i = first; i <= last; i++) {
            // Taking half of ascent plus descent off the row centre puts the text's vertical
            // middle on that centre.
            float y = cy + (i - pos) * h - (paint.descent() + paint.ascent()) / 2f;
            paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == currentItem);
            // Text wider than the padded width is cut short with an ellipsis at the end.
            CharSequence text = TextUtils.ellipsize(adapter.getItem(i), paint, width, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), x, y, paint);
        }
    }
}
