// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;

/**
 * An activity that picks pictures through its TakePhoto: every activity result is handed to it.
 */
public abstract class TakePhotoActivity extends Activity {

    /**
     * Abstract in this stub; in the library getTakePhoto is concrete and builds its own
     * TakePhotoImpl behind a TakePhotoInvocationHandler.
     */
    public abstract TakePhoto getTakePhoto();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }
}
