/*
 * Counts down a time set by setTime, redrawing HH:MM:SS each second from a main-thread Handler.
 * start fixes an end moment on the elapsed-real-time clock, and tick recomputes the seconds left
 * from it, so late ticks do not build up drift. Each tick reports the split time to CallBack, and
 * finish fires once at zero. Detaching from the window stops the ticking.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows HH:MM:SS and counts it down once a second. */
public class DownTimerView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private long endAt;
    private CallBack callBack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Adding 500 rounds to the nearest second: 2400ms left shows 2, and 2600ms shows 3.
            int left = (int) ((endAt - SystemClock.elapsedRealtime() + 500) / 1000);
            if (left <= 0) {
                show(0);
                callBack.finish();
                return;
            }
            show(left);
            // left / 60 % 60 keeps minutes below 60, so 3725 seconds splits into 1, 2 and 5.
            callBack.countDowning(left / 3600, left / 60 % 60, left % 60);
            handler.postDelayed(this, 1000);
        }
    };

    public DownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        show(0);
    }

    /** Throws IllegalArgumentException unless 0-999 hours and 0-59 minutes and seconds. */
    public void setTime(int hour, int min, int sec) {
        if (hour < 0 || hour > 999 || min < 0 || min > 59 || sec < 0 || sec > 59) {
            throw new IllegalArgumentException("time out of range: " + hour + ":" + min + ":" + sec);
        }
        seconds = hour * 3600 + min * 60 + sec;
        show(seconds);
    }

    /** Counts down from the last time set; a running countdown is replaced. */
    public void start(CallBack callBack) {
        handler.removeCallbacks(tick);
        this.callBack = callBack;
        // 1000L keeps the product in long; the largest allowed time, 999:59:59, is about 3.6
        // billion ms, which is above int range.
        endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
        show(seconds);
        // A zero time shows 00:00:00 and never calls finish.
        if (seconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void show(int left) {
        setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    public interface CallBack {
        void countDowning(int hour, int min, int sec);

        void finish();
    }
}
