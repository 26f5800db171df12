// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); covers only what this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain container for the pull-to-refresh header of a SwipeToLoadLayout; its children are what shows.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * This class lacks the trigger callbacks that the library's header layout offers subclasses to
     * follow the pull.
     */
    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
