/*
 * Clears stale apps on an AsyncTask worker thread, then on the UI thread shows a success toast and
 * sends message 120 to the application context's handler.
 */
package dalnetia.fulive.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;

class ClearCacheTask extends AsyncTask<String, String, String> {
    final BrowserApp browser;

    ClearCacheTask(BrowserApp browser) {
        super();
        this.browser = browser;
    }

    @Override
    protected String doInBackground(String... params) {
        // Params are passed through, but clearCache ignores them.
        return this.clearCache(params);
    }

    @Override
    protected void onPostExecute(String result) {

        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 后台开启清理缓存
    protected String clearCache(String... params) {
        AppUtil.removeStaleApps(BrowserApp.mAppContext);
        // Always null, so showResult runs the same way whatever happened in the background step.
        return null;
    }

    // 清理完缓存后执行结果
    protected void showResult(String result) {
        Toast.makeText(BrowserApp.mAppContext, R.string.cache_clear_success,
                Toast.LENGTH_SHORT).show();
        BrowserApp.mAppContext.GetHandler().sendEmptyMessage(120);
        super.onPostExecute(result);
    }
}
