// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); covers only what this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain container for the load-more footer of a SwipeToLoadLayout; its children are what shows.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    /**
     * This class lacks the trigger callbacks that the library's footer layout offers subclasses to
     * follow the pull.
     */
    public SwipeLoadMoreFooterLayout(Context context) {
        super(context);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
