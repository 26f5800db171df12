/*
 * Reads the current display width and height in pixels from the context's resources; both getters
 * share one lookup helper.
 */
package com.eldaria.pattonutil1_0.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Display size in px. */
public class MyWindowUtil {

    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
