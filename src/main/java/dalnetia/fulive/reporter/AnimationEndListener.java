/*
 * Callback contract invoked with the Animation that has just ended.
 */
package dalnetia.fulive.reporter;

import android.view.animation.Animation;

public interface AnimationEndListener {
    void onAnimationEnd(Animation animation);
}
