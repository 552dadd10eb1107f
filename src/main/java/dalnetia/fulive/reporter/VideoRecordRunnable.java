/*
 * Posts message code 2 so the recording is stopped on the UI handler's thread rather than the
 * caller's.
 */
package dalnetia.fulive.reporter;

class VideoRecordRunnable implements Runnable {

    final VideoRecordActivity activity;

    VideoRecordRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(2);
    }
}
