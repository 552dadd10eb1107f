/*
 * Turns a list of RightMenuItemBean items into rows of an expandable list, with one group per
 * item. iniData copies the names into two parallel lists when the adapter is built: group names,
 * and a list of child names for each group. Every adapter callback reads only those copies, so
 * later changes to the menu list show up only after iniData runs again. Items of type MENU give
 * their sub-item names as children. Any other item gets one empty string, which getChildrenCount
 * reports as zero children, so its group is drawn without an arrow.
 */
package dalnetia.fulive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.RightMenuType;
import dalnetia.fulive.manager.bean.RightMenuItemBean;

import java.util.ArrayList;
import java.util.List;

public class RightMenuExpandableListViewApdapter extends BaseExpandableListAdapter {

    public RightMenuExpandableListViewApdapter(final Context context,
            final ArrayList mMenu) {
        this.mMenu = mMenu;
        this.context = context;
        // iniData must run before the adapter is used, because the name lists stay null until
        // then; it reads mMenu, so the assignment above has to come first.
        iniData();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's name string, not its RightMenuItemBean; for a non-MENU group, index
        // 0 holds the empty placeholder.
        return ((ArrayList) childsListName.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every visible property must be set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rightlist_layout_child,
                    null);
        }
        TextView childTextView = (TextView) convertView
                .findViewById(R.id.expandablelistview_child_text);
        String name = ((String) ((ArrayList) childsListName.get(groupPosition)).get(
                childPosition)).toString();
        // The empty placeholder stored for non-MENU items ends up here and is hidden rather than
        // shown as a blank row.
        if (name == null || name.equals("")) {
            childTextView.setVisibility(View.GONE);
        } else {
            childTextView.setVisibility(View.VISIBLE);
            childTextView.setText(name);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a MENU item with sub-items "A" and "B" gives 2; a non-MENU item stores [""] and
        // gives 0; a MENU item with a null sub-menu stores [] and gives 0. Only the first name is
        // checked, so a MENU whose first sub-item name is empty also gives 0.
        if (((ArrayList) childsListName.get(groupPosition)).isEmpty()) {
            return 0;
        }
        String str = (String) ((ArrayList) childsListName.get(groupPosition)).get(0);
        if (str == null || str.equals("")) {
            return 0;
        } else {
            return ((ArrayList) childsListName.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's list of child names, not the group's display name.
        return childsListName.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupListName.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rightlist_layout_group,
                    null);
        }
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.expandablelistview_group_image);
        // Visibility is reset on every bind because a recycled row may have hidden the arrow for a
        // childless group.
        arrowImage.setVisibility(View.VISIBLE);
        // Expanded groups show arrow_2 and collapsed groups switch to arrow_1.
        arrowImage.setImageResource(R.drawable.right_menu_arrow_2);
        if (!isExpanded) {
            arrowImage.setImageResource(R.drawable.right_menu_arrow_1);
        }

        TextView groupTextView = (TextView) convertView.findViewById(R.id.expandablelistview_group_text);
        groupTextView.setText((CharSequence) groupListName.get(groupPosition));
        // INVISIBLE rather than GONE keeps the arrow's space, so group text stays aligned across
        // rows.
        if (getChildrenCount(groupPosition) <= 0) {
            arrowImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Index i of groupListName and childsListName always refers to mMenu item i, and each call
     * replaces both lists rather than appending.
     */
    public void iniData() {
        groupListName = new ArrayList();
        childsListName = new ArrayList();
        for (int i = 0; i < mMenu.size(); i++) {
            RightMenuItemBean item = (RightMenuItemBean) mMenu.get(i);

            groupListName.add(item.getName()); // get group name
            ArrayList childName = new ArrayList();
            if (item.getType() == RightMenuType.MENU) {
                ArrayList tempSubMenu = item.getSubMenuItem();

                if (tempSubMenu != null) {
                    for (int j = 0; j < tempSubMenu.size(); j++) {
                        childName.add(((RightMenuItemBean) tempSubMenu.get(j)).getName()); // get child name
                    }
                }

            } else {
                // Adding a placeholder, instead of leaving the list empty, keeps the two lists the
                // same length and marks the group as a leaf.
                childName.add("");
            }

            childsListName.add(childName);

        }
    }

    private LayoutInflater inflater;
    private List groupListName;
    private List childsListName;

    private ArrayList mMenu;
    private Context context;
}
