// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * The activity that picks, asks for permissions and gets the results.
 */
public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
