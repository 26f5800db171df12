/*
 * Shows a short toast with the given text on the given context.
 */
package com.eldaria.pattonutil1_0.util;

import android.content.Context;
import android.widget.Toast;

public class Mytoast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
