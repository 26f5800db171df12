// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or the gallery from the activity and, when its result comes back, copies the
 * picture to a file, crops it when asked, compresses it when a CompressConfig was given, and
 * calls the listener. Files it makes go to the activity's cache directory.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;
    /** Longest side a picture is decoded at for cropping. */
    private static final int CROP_MAX_PIXEL = 2048;
    private static final int QUALITY = 90;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outUri;
    /**
     * Where the camera writes: outUri itself before Android 7, else a MediaStore entry, since
     * from then on a file Uri may not be handed to another app.
     */
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outUri) {
        capture(outUri, null);
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outUri, CropOptions options) {
        capture(outUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions options) {
        pick(outUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        compressConfig = config;
    }

    private void capture(Uri outUri, CropOptions options) {
        this.outUri = outUri;
        cropOptions = options;
        captureUri = outUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri == null) {
            listener.takeFail(new TResult(null), "no place for the camera to write to");
            return;
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CAPTURE);
    }

    private void pick(Uri outUri, CropOptions options) {
        this.outUri = outUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(null), "no app for " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        boolean capture = requestCode == REQUEST_CAPTURE;
        try {
            if (resultCode == Activity.RESULT_CANCELED) {
                listener.takeCancel();
                return;
            }
            File picked;
            File original;
            File compressed;
            try {
                if (resultCode != Activity.RESULT_OK) {
                    throw new IOException("result code " + resultCode);
                }
                picked = copyPicked(capture ? captureUri : data == null ? null : data.getData(), capture);
                original = cropOptions == null ? picked : crop(picked, new File(outUri.getPath()));
                compressed = compressConfig == null ? original : compress(original);
            } catch (IOException | RuntimeException e) {
                listener.takeFail(new TResult(null), e.toString());
                return;
            }
            listener.takeSuccess(new TResult(new TImage(original.getPath(), compressed.getPath())));
        } finally {
            if (capture && captureUri != null && captureUri != outUri) {
                activity.getContentResolver().delete(captureUri, null, null);
            }
            captureUri = null;
        }
    }

    /**
     * The picked picture as a file: a plain capture stays at outUri's file when that can be
     * written, anything else is copied into the cache.
     */
    private File copyPicked(Uri source, boolean capture) throws IOException {
        if (source == null) {
            throw new IOException("no picture was returned");
        }
        File file = null;
        if (capture && cropOptions == null) {
            try {
                file = copy(source, new File(outUri.getPath()));
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null) {
            file = copy(source, cacheFile("picked"));
        }
        if (file.length() == 0) {
            throw new IOException("the picture is empty");
        }
        return file;
    }

    /**
     * Cuts the largest centred region of the aspect ratio with no screen for the user, whereas the
     * library opens a crop screen, its own or another app's, where the user chooses the region.
     */
    private File crop(File source, File dest) throws IOException {
        Bitmap bitmap = decode(source, CROP_MAX_PIXEL);
        if (bitmap == null) {
            return copy(Uri.fromFile(source), dest);
        }
        int aspectX = Math.max(1, cropOptions.getAspectX());
        int aspectY = Math.max(1, cropOptions.getAspectY());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = Math.max(1, (int) Math.min(width, (long) height * aspectX / aspectY));
        int cropHeight = Math.max(1, (int) Math.min(height, (long) width * aspectY / aspectX));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        write(encode(cropped, QUALITY), dest);
        return dest;
    }

    /**
     * Scales the picture so neither side exceeds maxPixel, then lowers the JPEG quality, and past
     * the lowest quality halves the sides, until it fits maxSize.
     */
    private File compress(File source) throws IOException {
        File dest = cacheFile("compressed");
        Bitmap bitmap = decode(source, compressConfig.getMaxPixel());
        if (bitmap == null) {
            return copy(Uri.fromFile(source), dest);
        }
        int quality = QUALITY;
        ByteArrayOutputStream out = encode(bitmap, quality);
        while (compressConfig.isQualityCompress() && out.size() > compressConfig.getMaxSize()
                && (quality > 10 || bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
            }
            out = encode(bitmap, quality);
        }
        write(out, dest);
        return dest;
    }

    /**
     * Decodes the file upright (by its EXIF orientation) with neither side above maxPixel, or
     * returns null when it is no picture that can be decoded.
     */
    private static Bitmap decode(File file, int maxPixel) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            return null;
        }
        int limit = maxPixel > 0 ? maxPixel : longest;
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= limit) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) limit / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = rotation(file);
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int rotation(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static ByteArrayOutputStream encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out;
    }

    private static void write(ByteArrayOutputStream data, File dest) throws IOException {
        try (OutputStream out = new FileOutputStream(dest)) {
            data.writeTo(out);
        }
    }

    private File copy(Uri source, File dest) throws IOException {
        if ("file".equals(source.getScheme()) && dest.equals(new File(source.getPath()))) {
            return dest;
        }
        InputStream input = activity.getContentResolver().openInputStream(source);
        if (input == null) {
            throw new IOException("cannot read " + source);
        }
        try (InputStream in = input; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return dest;
    }

    private File cacheFile(String prefix) {
        return new File(activity.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}
