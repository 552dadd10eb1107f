/*
 * Dispatches taps on the side menu by position. The row's text becomes the shared title, positions
 * 0 to 4 open plaza, radar, favorites, messages or the assistant, and the menu is always dismissed
 * afterwards.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import dalnetia.fulive.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final BrowserApp browser;

    MenuItemClickListener(BrowserApp browser) {
        this.browser = browser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Concatenating with an empty string turns the row's CharSequence into a String.
        BrowserApp.mNowtitle = ((TextView) view.findViewById(R.id.menu_item_content))
                .getText() + "";
        switch (position) {
            case 0:
                browser.openPlaza();
                break;
            case 1:// 雷达
                browser.txtTitle.setText(BrowserApp.mNowtitle);
                browser.openUrl("http://portal.example:8080/RadarScanning/");
                browser.rightMenu_type = "radarScanning";
                break;
            case 2:// 收藏
                browser.txtTitle.setText(BrowserApp.mNowtitle);
                browser.showCollectionContent();
                browser.rightMenu_type = "FavoriteListFragment";
                break;
            // Positions 3 and 4 do not set txtTitle here, and position 0 sets neither the title
            // view nor rightMenu_type.
            case 3:
                browser.handleMyMessage();
                browser.rightMenu_type = "Message";
                break;
            case 4:
                browser.openAssistant();
                browser.rightMenu_type = "Assistant";
                break;
            // Any other position only updates mNowtitle and closes the menu.
            default:
                break;
        }
        browser.dissmissMenu();
    }

}
