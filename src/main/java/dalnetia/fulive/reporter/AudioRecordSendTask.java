/*
 * Runnable that sends an empty message with what value 2 to the recording activity's handler.
 */
package dalnetia.fulive.reporter;

class AudioRecordSendTask implements Runnable
{

    final AudioRecordActivity activity;

    AudioRecordSendTask(AudioRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        activity.handler.sendEmptyMessage(2);
    }

}
