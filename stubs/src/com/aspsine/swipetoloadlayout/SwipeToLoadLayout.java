// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); covers only what this app calls.
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a header, a scrolling target and a footer, found among its children by the ids
 * swipe_refresh_header, swipe_target and swipe_load_more_footer. The header sits above the target
 * and the footer below it, both out of sight. Pulling down while the target is at its top shows
 * the header, and letting go past the header's height starts a refresh; pulling up at the bottom
 * does the same with the footer and loading more. The header or footer stays shown until
 * setRefreshing(false) or setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING_MORE = 2;
    /** Share of the finger's travel that moves the content, so a pull feels resistant. */
    private static final float DRAG_RATE = 0.5f;
    /** Pull needed when the header or footer has no height of its own. */
    private static final int DEFAULT_TRIGGER_DP = 60;
    private static final int ANIMATION_MS = 250;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private final int touchSlop;
    /** Vertical shift of all three children: above 0 the header shows, below 0 the footer. */
    private int offset;
    private ValueAnimator animator;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downY;
    /** 1 while the finger pulls the header down, -1 while it pulls the footer up, else 0. */
    private int dragDirection;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * true shows the header and calls onRefresh, as a pull would; false hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        // The library starts a refresh this way only from its idle state, so a request during
        // loading more is ignored there; this version switches straight from LOADING_MORE to
        // REFRESHING. It also calls onRefresh at once, while the library waits until the header
        // has slid into place.
        if (refreshing == (state == REFRESHING)) {
            return;
        }
        // On false, the library first tells the header it is complete and waits a short delay
        // before sliding back. Here the slide back starts at once.
        state = refreshing ? REFRESHING : IDLE;
        animateTo(restingOffset());
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * true shows the footer and calls onLoadMore, as a pull would; false hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        // Like setRefreshing, this calls onLoadMore before the footer has slid in. It also slides
        // the footer back with no delay, unlike the library.
        if (loadingMore == (state == LOADING_MORE)) {
            return;
        }
        state = loadingMore ? LOADING_MORE : IDLE;
        animateTo(restingOffset());
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library throws IllegalStateException when it has more than three children. Here any
        // other children are never measured or laid out.
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
    }

    private View findChild(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        if (state != IDLE && (animator == null || !animator.isRunning())) {
            setOffset(restingOffset());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
        setOffset(restingOffset());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                int index = ev.findPointerIndex(activePointerId);
                if (dragDirection != 0 && index >= 0) {
                    int o = (int) ((ev.getY(index) - downY) * DRAG_RATE);
                    setOffset(dragDirection > 0 ? Math.max(o, 0) : Math.min(o, 0));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragDirection = 0;
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        downY = ev.getY();
        dragDirection = 0;
    }

    /**
     * A drag starts once the finger has moved past the touch slop toward an edge the target
     * cannot scroll past, and only while nothing is refreshing or loading.
     */
    private void startDragIfNeeded(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (dragDirection != 0 || state != IDLE || target == null || index < 0) {
            return;
        }
        float dy = ev.getY(index) - downY;
        if (dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && loadMoreListener != null && !target.canScrollVertically(1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            downY += dragDirection * touchSlop;
            cancelAnimation();
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            // Rebases the start so the content does not jump to the remaining finger.
            downY += ev.getY(newIndex) - ev.getY(index);
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    private void release(boolean lifted) {
        if (lifted && dragDirection > 0 && offset >= triggerDistance(header)) {
            setRefreshing(true);
        } else if (lifted && dragDirection < 0 && -offset >= triggerDistance(footer)) {
            setLoadingMore(true);
        } else {
            animateTo(0);
        }
    }

    private int restingOffset() {
        if (state == REFRESHING) {
            return triggerDistance(header);
        }
        return state == LOADING_MORE ? -triggerDistance(footer) : 0;
    }

    private int triggerDistance(View v) {
        int height = v == null ? 0 : v.getMeasuredHeight();
        return height > 0 ? height : (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int o) {
        offset = o;
        View[] views = {header, target, footer};
        for (View v : views) {
            if (v != null) {
                v.setTranslationY(o);
            }
        }
    }

    private void animateTo(int to) {
        cancelAnimation();
        if (offset == to) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
