/*
 * Runs once the top grid has laid out. When every grid app has a child view and the list is not
 * empty, it hides the previous underline, shows the first cell's underline and keeps it in
 * adImageView.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;

import dalnetia.fulive.R;

class GridLineUpdater implements Runnable {

    final PlazaFragment plaza;

    GridLineUpdater(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void run() {
        // Equal counts mean the child views exist, so getChildAt(0) has a view to search.
        if (plaza.gridAppList.size() == plaza.gridView.getChildCount()
                && plaza.gridAppList.size() != 0) {
            if (plaza.adImageView != null) {
                plaza.adImageView.setVisibility(View.GONE);
            }
            plaza.adImageView = (ImageView) (plaza.gridView
                    .getChildAt(0).findViewById(R.id.img_plaza_grid_line));
            plaza.adImageView.setVisibility(View.VISIBLE);
        }
    }
}
