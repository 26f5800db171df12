/*
 * Keeps a single static ProgressDialog that the user cannot cancel. start dismisses any previous
 * dialog before showing a new one, and stop does nothing when no dialog is open.
 */
package com.eldaria.pattonutil1_0.views;

import android.app.ProgressDialog;
import android.content.Context;

/** One blocking "loading" dialog at a time, shown while a request runs. */
public class LoadDialog {

    private static ProgressDialog dialog;

    public static void start(Context context) {
        stop();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void stop() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The activity that owned the window is already gone.
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so the next start begins fresh.
        dialog = null;
    }
}
