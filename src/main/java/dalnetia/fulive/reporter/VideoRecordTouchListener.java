/*
 * Implements press-and-hold video recording on one view: a press starts a take, releasing ends it
 * and either publishes or discards it, and sliding above the view arms cancellation. recordValid
 * doubles as the ready-for-a-new-take flag that VideoRecordHandler sets again, and recordFinished
 * marks a gesture that did not start a take so its later events are ignored.
 */
package dalnetia.fulive.reporter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;

class VideoRecordTouchListener implements View.OnTouchListener {

    final VideoRecordActivity activity;

    VideoRecordTouchListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!activity.canRecord) {
                Toast.makeText(activity.getApplicationContext(), R.string.video_permiess,
                        Toast.LENGTH_SHORT).show();
            } else if (activity.recordValid) {
                activity.recordFinished = false;
                activity.slideCancelText.setVisibility(View.VISIBLE);
                activity.recordValid = false;
                activity.startRecording();
            } else {
                activity.recordFinished = true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (!activity.canRecord) {
                if (null != activity.timer) {
                    activity.timer.cancel();
                }
                activity.resetRecording();
            } else if (!activity.recordFinished) {
                if (null != activity.timer) {
                    activity.timer.cancel();
                }
                // recordValid is false only while the take is unfinished; if the handler already
                // stopped it, the release does nothing more.
                if (!activity.recordValid) {
                    // Released above the view, the take is kept only if getElapsed equals
                    // maxDuration; otherwise it must exceed 300, so 250 resets and 301 publishes
                    // via message 1.
                    if (activity.loosenCancelText.getVisibility() == View.VISIBLE && activity.slideCancelText.getVisibility() == View.GONE) {
                        if (activity.getElapsed() == activity.maxDuration) {
                            activity.uiHandler.sendEmptyMessage(1);
                        } else {
                            activity.resetRecording();
                        }
                    } else {
                        if (activity.getElapsed() > 300) {
                            activity.uiHandler.sendEmptyMessage(1);
                        } else {
                            activity.resetRecording();
                        }
                    }
                }
            } else {
                Log.i("lhh", "no up!");
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (!activity.recordFinished) {
                // A negative y means the finger has moved above the view's top edge.
                if (motionEvent.getY() < 0) {
                    activity.loosenCancelText.setVisibility(View.VISIBLE);
                    activity.slideCancelText.setVisibility(View.GONE);
                } else {
                    activity.slideCancelText.setVisibility(View.VISIBLE);
                    activity.loosenCancelText.setVisibility(View.GONE);
                }
            } else {
                Log.i("lhh", "no move!");
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (null != activity.timer) {
                activity.timer.cancel();
            }
            activity.resetRecording();
        }
        // Returning true consumes the press, which the framework needs in order to keep sending
        // the move and release events here.
        return true;
    }
}
