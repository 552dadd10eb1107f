/*
 * Caches a list row's child views so AppListAdapter can rebind a recycled row without looking them
 * up again.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    public ImageView line;
    public View moreLayout;
    public View pinLayout;
    public View unpinLayout;
    public ImageView icon;
    public TextView title;
}
