/*
 * Converts dp to pixels with the display density, rounded: 10dp at density 1.5 gives 15px.
 */
package com.eldaria.pattonutil1_0.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
