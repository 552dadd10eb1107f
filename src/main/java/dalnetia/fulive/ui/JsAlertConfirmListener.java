/*
 * Confirms the pending JavaScript alert result when the dialog's button is pressed, letting the
 * page continue past its alert.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final WebChromeClientImpl chromeClient;
    final JsResult result;

    JsAlertConfirmListener(WebChromeClientImpl chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
