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
        // Targets TextPublishActivity through the application context of fragment.c(). Adds type
        // "onRepText" and hands the intent to fragment.a.
        Intent intent = new Intent();
        intent.setClass(fragment.c().getApplicationContext(), TextPublishActivity.class);
        intent.putExtra("type", "onRepText");
        fragment.a(intent);
    }

}
