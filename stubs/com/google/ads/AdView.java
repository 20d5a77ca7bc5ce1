/*
 * Stand-in for the AdMob SDK's banner view, which no registry here serves. It has no ads to give:
 * it logs each request and stays hidden, taking no room from the list.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request)
	{
		// No listener is told of the failure, where the SDK's AdView reports it through its
		// AdListener.
		Log.i("Ads", "banner requested: " + AdRequest.ErrorCode.NO_FILL);
	}
}
