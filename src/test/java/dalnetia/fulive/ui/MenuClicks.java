package dalnetia.fulive.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.R;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: taps a row of the main screen's left menu or an item of its right menu, as a user does. */
public class MenuClicks {

    /** Opens the left menu and taps row i (0 plaza, 1 radar, 2 favorites, 3 messages, 4 assistant). */
    public static void leftMenu(BrowserApp main, int i) {
        main.findViewById(R.id.title_left).performClick();
        ListView menu = main.mPopoUpWindow.getContentView().findViewById(R.id.menu_list);
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the right menu and taps the item (group or sub-item) with this label. */
    public static void rightMenu(BrowserApp main, String label) {
        main.findViewById(R.id.title_more).performClick();
        ExpandableListView list = main.mRightListExpandableListView;
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            View gv = a.getGroupView(g, false, null, list);
            if (label.equals(((TextView) gv.findViewById(R.id.expandablelistview_group_text)).getText().toString())) {
                main.rightListGroupClickListener.onGroupClick(list, gv, g, g);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View cv = a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list);
                if (label.equals(((TextView) cv.findViewById(R.id.expandablelistview_child_text)).getText().toString())) {
                    main.rightListChildClickListener.onChildClick(list, cv, g, c, c);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        fail("no right menu item " + label);
    }
}
