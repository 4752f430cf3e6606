/*
 * Draws an already opened camera's preview on a SurfaceView: the surface callbacks registered in
 * the constructor start the preview when the surface appears and restart it whenever the surface
 * changes. Each start points the camera at the surface, installs the frame callback, starts the
 * preview and then asks for one autofocus pass. The camera passed in must stay open for as long as
 * the surface lives, because nothing here opens or reopens it.
 */
package nl.bellevik.qr;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import nl.bellevik.utils.MyLog;

/**
 * Shows the camera preview and feeds its frames to the preview callback. The camera itself is
 * opened and released by the activity.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String LOG_TAG = "CameraPreview";

    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
            Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCallback;
        mAutoFocusCallback = autoFocusCallback;

        // get told when the surface is created and changed
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }

        // the preview must be stopped before it is pointed at the changed surface
        try {
            // Any exception from stopping is swallowed, so the restart below always runs on the
            // changed surface.
            mCamera.stopPreview();
        } catch (Exception e) {
            // preview was not running
        }

        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity releases the camera.
    }

    /**
     * Shows the preview on the holder's surface and starts feeding frames and focusing.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // Autofocus is requested only after startPreview, because the camera can only focus
            // while a preview is running; the focus callback is the one supplied by the caller.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (IOException e) {
            MyLog.e(LOG_TAG, "Error setting camera preview", e);
        }
    }
}
