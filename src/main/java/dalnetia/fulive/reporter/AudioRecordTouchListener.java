/*
 * Drives press-to-record on a view. A press starts recording when none is running and locks an
 * ongoing one instead. Release or cancel hands control to handleRelease, and moves switch between
 * the two cancel hints.
 */
package dalnetia.fulive.reporter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class AudioRecordTouchListener implements View.OnTouchListener
{

    final AudioRecordActivity activity;

    AudioRecordTouchListener(AudioRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            Log.i("MotionEvent", "ACTION_DOWN");
            // When stopped, a press clears the lock and creates the file path, starts the recorder
            // and starts the timer only if prepareRecorder succeeds. A press during recording sets
            // locked instead.
            if (activity.recordingStopped)
            {
                activity.locked = false;
                if (activity.prepareRecorder())
                {
                    activity.createFilePath();
                    activity.startRecording();
                    activity.startTimeCount();
                }
            }
            else
            {
                activity.locked = true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            Log.i("MotionEvent", "ACTION " + event.getAction());
            activity.handleRelease();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            Log.i("MotionEvent", "ACTION_MOVE");
            // While locked, moves leave both hints as they are.
            if (!activity.locked)
            {
                // Dragging above the button shows the cancel hint
                if (event.getY() < 0)
                {
                    activity.looseCancelText.setVisibility(View.VISIBLE);
                    activity.slideCancelText.setVisibility(View.GONE);
                }
                else
                {
                    activity.slideCancelText.setVisibility(View.VISIBLE);
                    activity.looseCancelText.setVisibility(View.GONE);
                }
            }
        }

        // Returning true consumes the gesture, so the later MOVE, UP and CANCEL events keep
        // reaching this listener.
        return true;
    }

}
