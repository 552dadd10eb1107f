/*
 * Any list item, whatever its position or id, first closes the browser menu and then opens the
 * native reporter main screen.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

class BrowserReporterItemClickListener implements AdapterView.OnItemClickListener {
    final BrowserApp browserApp;

    BrowserReporterItemClickListener(BrowserApp aBrowserApp) {
        browserApp = aBrowserApp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        browserApp.dissmissMenu();
        browserApp.openReporterNativeMainUI();
    }
}
