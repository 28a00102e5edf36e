// Plain stand-in for the camera code-scanner library, used because no registry here serves it.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A device stand-in: it opens no camera and decodes nothing itself. A code reaches the app only
 * when its decode callback is called with a Result (a test does that through
 * {@link #getDecodeCallback()}). It keeps the camera choice and whether a preview is running.
 */
public class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;

    private int camera = CAMERA_BACK;
    @Nullable
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
    }

    public int getCamera() {
        return camera;
    }

    /** CAMERA_BACK, CAMERA_FRONT or a camera id (0 or more). */
    public void setCamera(int cameraId) {
        camera = cameraId;
    }

    @Nullable
    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(@Nullable DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void stopPreview() {
        previewActive = false;
    }

    /** Stops the preview and lets the camera go; startPreview starts it again. */
    public void releaseResources() {
        previewActive = false;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
