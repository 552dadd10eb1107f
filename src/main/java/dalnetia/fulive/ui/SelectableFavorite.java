/*
 * A FavoriteBean with a checked flag, false until set, used for multi-select in the favorites
 * list.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.manager.bean.FavoriteBean;

class SelectableFavorite extends FavoriteBean {
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
