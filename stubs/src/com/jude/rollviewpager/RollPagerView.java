// Stand-in for the RollViewPager library (com.jude.rollviewpager); covers only what this app calls.
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * A banner: a ViewPager with the hint view along its bottom. While attached and holding more
 * than one page it moves to the next page every play delay, sliding for the animation duration,
 * and from the last page back to the first. A touch pauses the play until the finger lifts.
 */
public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private final GestureDetector tapDetector;
    private ColorPointHintView hintView;
    private OnItemClickListener itemClickListener;
    private int playDelay;
    private int animationDuration;
    private ValueAnimator slide;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            next();
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // Attributes reach only FrameLayout here, while the library also reads its own XML
        // attributes, such as the play delay.
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemClickListener != null && getCount() > 0) {
                    itemClickListener.onItemClick(pager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setAdapter(DynamicPagerAdapter adapter) {
        stopPlay();
        pager.setAdapter(adapter);
        updateHint();
        schedule();
    }

    public void setHintView(ColorPointHintView view) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            updateHint();
        }
    }

    /**
     * Milliseconds each page stays before the next one; 0 or less stops the play.
     */
    public void setPlayDelay(int ms) {
        playDelay = ms;
        schedule();
    }

    /**
     * Milliseconds an automatic slide to the next page takes.
     */
    public void setAnimationDurtion(int ms) {
        animationDuration = ms;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int getCount() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void updateHint() {
        if (hintView != null) {
            hintView.setCount(getCount());
            hintView.setCurrent(pager.getCurrentItem());
        }
    }

    private void schedule() {
        removeCallbacks(advance);
        if (playDelay > 0 && getCount() > 1 && isAttachedToWindow()) {
            postDelayed(advance, playDelay);
        }
    }

    private void stopPlay() {
        removeCallbacks(advance);
        if (slide != null) {
            slide.cancel();
            slide = null;
        }
    }

    /**
     * Slides to the next page by dragging the pager for the animation duration, so that duration
     * is kept; the way back to the first page is the pager's own smooth scroll.
     */
    private void next() {
        int count = getCount();
        int current = pager.getCurrentItem();
        if (count < 2) {
            return;
        }
        if (current + 1 >= count) {
            pager.setCurrentItem(0, true);
            return;
        }
        final int width = pager.getWidth();
        if (animationDuration <= 0 || width == 0 || !pager.beginFakeDrag()) {
            pager.setCurrentItem(current + 1, true);
            return;
        }
        slide = ValueAnimator.ofInt(0, width);
        slide.setDuration(animationDuration);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int dragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (pager.isFakeDragging()) {
                    pager.fakeDragBy(dragged - value);
                }
                dragged = value;
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        slide.start();
    }
}
