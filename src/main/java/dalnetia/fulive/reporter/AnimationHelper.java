/*
 * Loads an animation resource, registers itself as that animation's listener and offers chainable
 * setters for the interpolator and fill-after before startOn plays it on a view. The animation
 * framework then calls back into this object, which forwards each event to a stored callback only
 * when that field is non-null.
 */
package dalnetia.fulive.reporter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class AnimationHelper implements Animation.AnimationListener {
	
	private Animation animation;
	private AnimationCallback endListener;
	private AnimationEndListener startListener;
	private AnimationStartListener repeatListener;
	
	public AnimationHelper(Context context, int animationId) {
		// AnimationUtils throws if the resource id cannot be loaded, so a bad id fails here at
		// construction.
		animation = AnimationUtils.loadAnimation(context, animationId);
		animation.setAnimationListener(this);
	}
	
	public AnimationHelper setInterpolator(Interpolator pattern) {
		animation.setInterpolator(pattern);
		return this;
	}
	
	public AnimationHelper setFillAfter(boolean fillAfter) {
		animation.setFillAfter(fillAfter);
		return this;
	}
	
	public void startOn(View view) {
		view.startAnimation(animation);
	}
	

	@Override
	public void onAnimationEnd(Animation anim) {
		if(this.endListener != null) {
			endListener.onAnimation(anim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		if(this.repeatListener != null) {
			repeatListener.onAnimationStart(anim);
		}

	}

	@Override
	public void onAnimationStart(Animation anim) {
		if(this.startListener != null) {
			startListener.onAnimationEnd(anim);
		}
	}	
}
