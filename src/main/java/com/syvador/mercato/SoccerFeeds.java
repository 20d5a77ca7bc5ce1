/*
 * Tracks which country feed is selected, persisting its id in Preferences and resolving its URL
 * from string resources, and downloads that feed asynchronously. The response is parsed as JSON
 * with Gson, retried once after trimming a truncated tail, and filtered before the listener
 * receives the items. Preferences must be initialized before construction.
 */
package com.syvador.mercato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syvador.android.Preferences;
import com.syvador.mercato.json.RssFeed;
import com.syvador.mercato.json.RssItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class SoccerFeeds 
{
	/**
	 * Feed ids stored in Preferences and matched by the activity's menu; any other value falls
	 * back to the England URL.
	 */
	public static final int FRANCE = 1;
	public static final int ENGLAND = 0;
	public static final int GERMANY = 2;
	public static final int SPAIN = 3;
	public static final int ITALY = 4;
	
	private static final String PREF_FEED = "PREF_FEED";
	
	private final Context context;
	private int currentFeed;
	private String currentFeedUrl;

	public SoccerFeeds(Context context)
	{
		this.context = context;
		
		if (Preferences.contains(PREF_FEED))
			setCurrentFeed(Preferences.getInt(PREF_FEED));
		else
		{
			try
			{
				// The default feed comes from a string resource; a non-numeric value throws and
				// drops to ENGLAND.
				int defaultFeed = Integer.parseInt(context.getString(R.string.default_feed));
				setCurrentFeed(defaultFeed);
			}
			catch (Throwable e) // Just to be sure not crash
			{
				// Default value to England
				setCurrentFeed(ENGLAND);
			}
		}
	}
	
	public int getCurrentFeed()
	{
		return currentFeed;
	}
	
	public void setCurrentFeed(int currentFeed)
	{
		this.currentFeed = currentFeed;
		// The raw id is saved even when it maps to no feed: setCurrentFeed(7) stores 7 but loads
		// the England URL.
		Preferences.put(PREF_FEED, currentFeed);
		
		int currentFeedUrlResId;
		switch (currentFeed)
		{		
		case FRANCE:
			currentFeedUrlResId = R.string.feed_france;
			break;
			
		case GERMANY:
			currentFeedUrlResId = R.string.feed_germany;
			break;
			
		case ITALY:
			currentFeedUrlResId = R.string.feed_italy;
			break;
			
		case SPAIN:
			currentFeedUrlResId = R.string.feed_spain;
			break;
			
		default: // ENGLAND:
			currentFeedUrlResId = R.string.feed_england;
			break;
		}
		
		this.currentFeedUrl = context.getString(currentFeedUrlResId);
	}
	
	public void downloadFeed(final IFeedListener listener)
	{
		AsyncHttpClient http = new AsyncHttpClient();
		http.get(currentFeedUrl, new AsyncHttpResponseHandler() 
		{
			@Override
	        public void onSuccess(String response) 
			{
	        	try
				{
					// Wraps the response in braces to form a JSON object, so the body is expected
					// to hold its members without the outer braces.
					RssFeed rssFeed = new Gson().fromJson("{" + response + "}", RssFeed.class);            			
					listener.success(filter(rssFeed.getChannel().getItem()));	
				}
				catch (Throwable firstThrowable) // Second attempt : the end of the feed may be broken, so cut after the last complete item
				{
					try 
					{
						// Keeps the text up to and including the closing brace of the last item
						// that is followed by a comma, then closes the items array, the channel
						// and the root with ]}}. If no such item exists, lastIndexOf returns -1,
						// the cut is empty and parsing fails.
						int lastItem = response.lastIndexOf("},") + 1;
						response = response.substring(0, lastItem);

						RssFeed rssFeed = new Gson().fromJson("{" + response + "]}}", RssFeed.class);            			
						listener.success(filter(rssFeed.getChannel().getItem()));	
					}
					catch (Throwable secondThrowable) // If there is again a parsing error the loading failed
					{
						onFailure(secondThrowable, null);
					}
				} 
	        }
			
			@Override
			public void onFailure(Throwable e, String response) 
			{
				listener.failure();
				Log.e("EXAMPLE", "Unable to retrieve feeds", e);
			}
		});
	}
	
	@SuppressLint("DefaultLocale")
	private static RssItem[] filter(RssItem[] rssItems)
	{
		List<RssItem> newRssItems = new ArrayList<RssItem>();
		
		for (RssItem rssItem : rssItems)
		{
			// Decoding &quot; before &amp; decodes the text only once: &amp;quot; becomes &quot;,
			// not a quote.
			rssItem.setTitle(rssItem.getTitle().replace("&quot;", "\"").replace("&amp;", "&"));
			
			// Items from these two sources are kept only if their lowercased title mentions a
			// transfer; items from all other sources pass unfiltered.
			if (rssItem.getSource().equals("lequipe"))
			{
				String title = rssItem.getTitle().toLowerCase();
				if (title.contains("transfert") || title.contains("mercato"))
				{
					newRssItems.add(rssItem);
					// Strips the prefix from the object already added. The space after the dash
					// stays, so "Transferts - Foo" becomes " Foo".
					rssItem.setTitle(rssItem.getTitle().replaceAll("Transferts -|Transfert -", ""));
				}
			}
			else if (rssItem.getSource().equals("le10sport"))
			{
				String title = rssItem.getTitle().toLowerCase();
				if (title.contains("transfert") || title.contains("mercato"))
				{
					newRssItems.add(rssItem);
					rssItem.setTitle(rssItem.getTitle().replaceAll("Mercato -|Mercato :", ""));
				}
			}
			else
				newRssItems.add(rssItem);
		}
		
		return newRssItems.toArray(new RssItem[0]);
	}
}
