/*
 * Ties the camera to the preview surface's life: it is opened when the surface appears, if the
 * activity is ready, and released whenever the surface goes away, while size changes are ignored.
 */
package dalnetia.fulive.reporter;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoRecordActivity activity;

    VideoSurfaceCallback(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (activity.recordReady) {
            activity.openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.releaseCamera();
    }
}
