/*
 * Provides half-second alpha fades that show or hide a view. fadeIn plays a decelerating 0-to-1
 * fade and leaves the view VISIBLE; fadeOut plays an accelerating 1-to-0 fade and leaves it GONE.
 */
package com.syvador.android;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class Animations 
{
	/**
	 * Both animations are built once in the static block and shared by every view that fades.
	 */
	static Animation fadeInAnimation;
	static Animation fadeOutAnimation;
	
	static 
	{
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(500);
			
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(500);
	}

	public static void fadeIn(View view)
	{
		view.startAnimation(fadeInAnimation);
		view.setVisibility(View.VISIBLE);
	}
	
	public static void fadeOut(View view)
	{
		view.startAnimation(fadeOutAnimation);
		view.setVisibility(View.GONE);
	}
}
