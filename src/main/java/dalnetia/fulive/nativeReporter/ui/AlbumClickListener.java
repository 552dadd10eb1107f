package dalnetia.fulive.nativeReporter.ui;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.reporter.ReporterAlbumActivity;

/**
 * Own Report的相册按钮点击事件监听器
 */
class AlbumClickListener implements View.OnClickListener {

    final ReporterMainFragment fragment;

    AlbumClickListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Targets ReporterAlbumActivity through the application context of fragment.getActivity(). Hands the
        // intent to fragment.startActivity without extras.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity().getApplicationContext(),
                ReporterAlbumActivity.class);
        fragment.startActivity(intent);
    }

}
