/*
 * Callback contract invoked with the Animation that has just started.
 */
package dalnetia.fulive.reporter;

import android.view.animation.Animation;

public interface AnimationStartListener {
    void onAnimationStart(Animation animation);
}
