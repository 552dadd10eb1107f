package dalnetia.fulive.nativeReporter.ui;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.reporter.TextPublishActivity;

/**
 * Own Report的文字报料按钮点击事件监听器
 */
class TextPublishClickListener implements View.OnClickListener {

    final ReporterMainFragment fragment;

    TextPublishClickListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Targets TextPublishActivity through the application context of fragment.getActivity(). Adds type
        // "onRepText" and hands the intent to fragment.startActivity.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity().getApplicationContext(), TextPublishActivity.class);
        intent.putExtra("type", "onRepText");
        fragment.startActivity(intent);
    }

}
