/*
 * Callback interface whose single method receives an Animation.
 */
package dalnetia.fulive.reporter;

import android.view.animation.Animation;

public interface AnimationCallback {

	void onAnimation(Animation animation);
}
