/*
 * Callback that MyGridView invokes when a touch ends over no item; the value it returns becomes
 * the grid's onTouchEvent result.
 */
package dalnetia.fulive.ui.customView;

public interface OnTouchBlankListener {
    public boolean onTouchBlank();

}
