package dalnetia.fulive.nativeReporter.ui;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.reporter.AudioRecordActivity;

/**
 * Own Report的语音录制按钮点击事件监听器
 */
class AudioRecordClickListener implements View.OnClickListener {

    final ReporterMainFragment fragment;

    AudioRecordClickListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Targets AudioRecordActivity through the application context of fragment.getActivity(). Hands the
        // intent to fragment.startActivity without extras.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity().getApplicationContext(),
                AudioRecordActivity.class);
        fragment.startActivity(intent);
    }

}
