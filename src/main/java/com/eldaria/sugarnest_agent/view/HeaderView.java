/*
 * Builds a FrameLayout holding one centred TextView with fixed text at 12sp. Both constructors end
 * in the two-argument one, so creation from XML and from code look the same.
 */
package com.eldaria.sugarnest_agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The refresh header of a SwipeToLoadLayout (id swipe_refresh_header): a small "下拉刷新" text.
 */
public class HeaderView extends FrameLayout {

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView textView = new TextView(context);
        textView.setText("下拉刷新");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 12dp to pixels; density 2.0 gives 24 and density 1.5 gives 18, and the cast
        // drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
