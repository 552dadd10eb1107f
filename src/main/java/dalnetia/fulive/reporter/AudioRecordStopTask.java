/*
 * Runnable whose run only calls the recording activity's updateVolumeIcon.
 */
package dalnetia.fulive.reporter;

class AudioRecordStopTask implements Runnable
{

    final AudioRecordActivity activity;

    AudioRecordStopTask(AudioRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        activity.updateVolumeIcon();
    }

}
