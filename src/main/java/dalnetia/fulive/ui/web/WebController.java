/*
 * Operations a hosting screen uses on the browser, such as loading, back handling, sharing, file
 * results and teardown; BrowserWebController implements them.
 */
package dalnetia.fulive.ui.web;

import android.content.Intent;

public interface WebController {
	public void handleActivityResult(int resultCode, Intent intent);

	public void loadUrl(String url);

	public String getShareInfo();

	public void reload();

	public boolean canGoBackInApp();

	public void destroyWebView();

	public void resetHistoryFlag();

	public void restoreHome();

	public String getCurrentUrl();

	public String getTouchIconUrl();

	public void clearFileCallbacks();
}
