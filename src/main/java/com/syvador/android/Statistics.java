/*
 * Sends one HTTP GET per process, with no response handler, that reports an app id. The
 * first-launch flag is added only while PREF_LAUNCHED is absent from Preferences, which must
 * already be initialized.
 */
package com.syvador.android;

import com.loopj.android.http.AsyncHttpClient;

public class Statistics 
{
	private static String STATS_BASE_URL = "http://dev.example/statistics/count.php?";
	
	private static String STATS_ARG_APPID = "app=";
	private static String STATS_ARG_FIRSTLAUNCH = "&first";
	
	private static final String PREF_LAUNCHED = "PREF_LAUNCHED";
		
	private static boolean ignore = false;
	
	public static void count(int appId)
	{
		if (ignore)
			return;
		
		try
		{
			String url = STATS_BASE_URL + STATS_ARG_APPID + appId;
			
			if (!Preferences.contains(PREF_LAUNCHED))
			{
				url += STATS_ARG_FIRSTLAUNCH;
				Preferences.put(PREF_LAUNCHED, true);
			}
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, null);
		
			// Set only after the request has started, so an exception thrown earlier lets a later
			// call try again.
			ignore = true;
		}
		catch (Throwable e) // Just to be sure not crash
		{
		}
	}
}
