package dalnetia.fulive.nativeReporter.ui;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.reporter.VideoRecordActivity;

/**
 * Own Report的录像按钮点击事件监听器
 */
class VideoRecordClickListener implements View.OnClickListener {

    final ReporterMainFragment fragment;

    VideoRecordClickListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Targets VideoRecordActivity through the application context of fragment.getActivity(). Hands the
        // intent to fragment.startActivity without extras.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity().getApplicationContext(),
                VideoRecordActivity.class);
        fragment.startActivity(intent);
    }

}
