/*
 * Caches a favorites row's icon, title and checkbox in the row's tag so the views are looked up
 * only once.
 */
package dalnetia.fulive.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView icon;

    public TextView title;

    public CheckBox checkBox;
}
