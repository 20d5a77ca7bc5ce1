/*
 * Stand-in for the AdMob SDK's InterstitialAd, which no registry here serves. It has no ads to
 * give: each request is logged and answered with NO_FILL on the main thread, after the caller has
 * returned, as the SDK answers. stopLoading drops an answer not yet given.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	private final Runnable noFill = new Runnable()
	{
		@Override
		public void run()
		{
			Log.i("Ads", "interstitial: " + AdRequest.ErrorCode.NO_FILL);
			if (listener != null)
				listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
		}
	};

	/**
	 * Both arguments are ignored, where the SDK keeps them for its requests.
	 */
	public InterstitialAd(Activity activity, String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		Log.i("Ads", "interstitial requested");
		handler.removeCallbacks(noFill);
		handler.post(noFill);
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Does nothing, where the SDK shows a loaded ad full screen.
	 */
	public void show()
	{
	}

	public void stopLoading()
	{
		handler.removeCallbacks(noFill);
	}
}
