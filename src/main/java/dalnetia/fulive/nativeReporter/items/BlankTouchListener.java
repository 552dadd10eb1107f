/*
 * Opens the owning item's details when the image grid reports a blank touch, and returns false.
 */
package dalnetia.fulive.nativeReporter.items;

import dalnetia.fulive.ui.customView.OnTouchBlankListener;

class BlankTouchListener implements OnTouchBlankListener {
    final ReporterItemView owner;

    BlankTouchListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public boolean onTouchBlank() {
        owner.openDetails();
        return false;
    }
}
