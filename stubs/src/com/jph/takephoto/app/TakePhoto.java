// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Takes a picture with the camera or picks one from the gallery, optionally crops and
 * compresses it, and reports the file to a TakeResultListener.
 */
public interface TakePhoto {

    /**
     * Opens the camera; the picture is kept at outUri's file when that can be written.
     */
    void onPickFromCapture(Uri outUri);

    void onPickFromGallery();

    /**
     * As onPickFromCapture, then writes the centre crop of the picture to outUri's file.
     */
    void onPickFromCaptureWithCrop(Uri outUri, CropOptions options);

    /**
     * As onPickFromGallery, then writes the centre crop of the picture to outUri's file.
     */
    void onPickFromGalleryWithCrop(Uri outUri, CropOptions options);

    /**
     * Compresses the pictures that arrive from now on; showProgress is accepted and ignored.
     */
    void onEnableCompress(CompressConfig config, boolean showProgress);

    /**
     * Takes the camera's or gallery's activity result; TakePhotoActivity hands every result on.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
