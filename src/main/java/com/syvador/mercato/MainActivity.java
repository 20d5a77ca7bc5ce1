/*
 * Shows the transfer-news list for the chosen country feed and switches among four views (list,
 * loading, error, empty) as a download moves through its states. onCreate initializes Preferences
 * before building SoccerFeeds, then either restores retained items or starts a download, and
 * finally requests an interstitial ad. Menu items choose the feed or refresh it. Every download
 * passes through setState, which fades the views and disables the menu while LOADING. The state
 * and items are carried across configuration changes in a NonConfigurationInstance.
 */
package com.syvador.mercato;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.syvador.android.Animations;
import com.syvador.android.Preferences;
import com.syvador.android.Statistics;
import com.syvador.mercato.adapter.RssItemAdapter;
import com.syvador.mercato.json.RssItem;

public class MainActivity extends FragmentActivity
{
	/**
	 * View states. setState maps any value outside these four to the empty view.
	 */
	private static final int ERROR = -1;
	private static final int EMPTY = 0;
	private static final int FILLED = 1;
	private static final int LOADING = 2;
	
	private SoccerFeeds feeds;
	private ListView listView;
	
	private RssItemAdapter adapter;
	private View errorView;
	private View loadingView;
	private View emptyView;
	
	private InterstitialAd interstitial;

	private MenuItem refreshItem;
	private MenuItem itemFrance;
	private MenuItem itemEngland;
	private MenuItem itemGermany;
	private MenuItem itemItaly;
	private MenuItem itemSpain;
	
	private int state = EMPTY;
	/**
	 * True only for a user-requested refresh, so that the list animates back to the top. Every
	 * callback path resets it.
	 */
	private boolean smoothScroll = false;
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() 
	{
		if (interstitial != null)
        { 
        	// Any error from stopping the ad is ignored, so the retained state is still returned.
        	try
        	{
        		interstitial.stopLoading();
        	}
        	catch (Throwable e)
        	{
        	}
        } 
        
		// In LOADING these items are not reused, because onCreate starts a new download instead.
		return new NonConfigurationInstance(state, adapter.getItems());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before SoccerFeeds, whose constructor reads the saved feed from Preferences.
		Preferences.initialize(this);
		feeds = new SoccerFeeds(this);
		
		setContentView(R.layout.activity_main);	
		listView = (ListView)findViewById(R.id.listView);
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.error);
		emptyView = findViewById(R.id.empty);
		
		adapter = new RssItemAdapter(this);
		listView.setAdapter(adapter);
		
		NonConfigurationInstance instance = (NonConfigurationInstance)getLastCustomNonConfigurationInstance();
		if (instance != null)
		{
			state = instance.state;
			
			// The callback of a download still in flight belongs to the previous activity
			// instance, so a new download is started here. Other states reuse the retained items
			// without a network call.
			if (state == LOADING)
				downloadRssFeed();
			else
			{
				adapter.setItems(instance.rssItems);
				setState(state);
			}
		}
		else
			downloadRssFeed();
		
		showFullScreenAd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		
		// Menu items
		refreshItem = menu.findItem(R.id.itemRefresh);
		itemFrance = menu.findItem(R.id.itemFeedFrance);
		itemEngland = menu.findItem(R.id.itemFeedEngland);
		itemGermany = menu.findItem(R.id.itemFeedGermany);
		itemItaly = menu.findItem(R.id.itemFeedItaly);
		itemSpain = menu.findItem(R.id.itemFeedSpain);
		
		// Set the check for the current feed item
		refreshMenuItemCheck();
		
		// Feed items
		itemFrance.setOnMenuItemClickListener(itemFeedClicked);
		itemEngland.setOnMenuItemClickListener(itemFeedClicked);
		itemGermany.setOnMenuItemClickListener(itemFeedClicked);
		itemItaly.setOnMenuItemClickListener(itemFeedClicked);
		itemSpain.setOnMenuItemClickListener(itemFeedClicked);
		
		refreshMenuItem();
		
		return true;
	}

	/**
	 * Unchecks all five feed items and then checks the current one. Any feed id not matched falls
	 * to the England item, mirroring the URL fallback in SoccerFeeds.
	 */
	private void refreshMenuItemCheck()
	{
		// Begin by unchecking all
		itemFrance.setChecked(false);
		itemEngland.setChecked(false);
		itemGermany.setChecked(false);
		itemSpain.setChecked(false);
		itemItaly.setChecked(false);

		// Check the current one
		switch (feeds.getCurrentFeed())
		{
		case SoccerFeeds.FRANCE:
			itemFrance.setChecked(true);
			break;
			
		default: // ENGLAND
			itemEngland.setChecked(true);
			break;
			
		case SoccerFeeds.GERMANY:
			itemGermany.setChecked(true);
			break;
			
		case SoccerFeeds.ITALY:
			itemItaly.setChecked(true);
			break;
			
		case SoccerFeeds.SPAIN:
			itemSpain.setChecked(true);
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.itemRefresh:
			// Marks this download as user-requested, so that success scrolls smoothly.
			smoothScroll = true;
			downloadRssFeed();
			break;
			
		case R.id.itemContact:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dev.example/contact.php?mrct"));
			startActivity(browserIntent);
		
			break;
		}
		
		return true;
	}
	
	 private final MenuItem.OnMenuItemClickListener itemFeedClicked = new MenuItem.OnMenuItemClickListener() 
	 {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) 
	        {
	        	// Any item other than the four compared below, which here is the England item,
	        	// selects ENGLAND.
	        	int feed = SoccerFeeds.ENGLAND;
	        	
	        	if (item == itemFrance)
	        		feed = SoccerFeeds.FRANCE;
	        	else if (item == itemSpain)
	        		feed = SoccerFeeds.SPAIN;
	        	else if (item == itemGermany)
	        		feed = SoccerFeeds.GERMANY;
	        	else if (item == itemItaly)
	        		feed = SoccerFeeds.ITALY;
	        		
	        	// Choosing the feed already shown does nothing and returns false, leaving the
	        	// event unconsumed.
	        	if (feed != feeds.getCurrentFeed())
	        	{
	        		feeds.setCurrentFeed(feed);
	        		refreshMenuItemCheck();
		        	downloadRssFeed();
		        	
	        		return true;
	        	}
	        	
	        	return false;
	        }
	    };

	private void downloadRssFeed()
	{
		// Reports statistics on each download; Statistics itself sends at most once per process.
		Statistics.count(4);
		// Entering LOADING first disables the menu, so no second download can be started from it
		// until the callback arrives.
		setState(LOADING);
		feeds.downloadFeed(new IFeedListener() 
		{	
			@Override
			public void success(RssItem[] items) 
			{
				adapter.setItems(items);
				if (adapter.getCount() == 0)
				{
					smoothScroll = false;
					setState(EMPTY);
				}
				else
				{
					setState(FILLED);
					
					// Scroll the list to the top
					if (smoothScroll)
					{
						listView.smoothScrollToPosition(0);
						smoothScroll = false;
					}
					else
						listView.setSelection(0);
				}
			}

			@Override
			public void failure() 
			{
				smoothScroll = false;
				setState(ERROR);
			}
		});
	}
	
	/**
	 * Stores the state, fades in exactly one of the four views and fades out the rest, then
	 * updates which menu items are enabled.
	 */
	private void setState(int state)
	{
		this.state = state;
		switch (state)
		{
		case EMPTY:
		default:
			hide(listView);
			hide(errorView);
			hide(loadingView);
			show(emptyView);
			break;
		case LOADING:
			hide(listView);
			hide(errorView);
			show(loadingView);
			hide(emptyView);
			break;
		case FILLED:
			show(listView);
			hide(errorView);
			hide(loadingView);
			hide(emptyView);
			break;
		case ERROR:
			hide(listView);
			show(errorView);
			hide(loadingView);
			hide(emptyView);
			break;
		}		
		
		refreshMenuItem();
	}

	private void hide(View view)
	{
		Animations.fadeOut(view);
	}
	
	private void show(View view)
	{
		Animations.fadeIn(view);
	}
	
	/**
	 * refreshItem is null until the options menu is created; onCreateOptionsMenu calls this method
	 * again once the menu exists.
	 */
	private void refreshMenuItem()
	{
		if (refreshItem != null)
		{
			boolean enabled = (state != LOADING);
			
			refreshItem.setEnabled(enabled);
			itemFrance.setEnabled(enabled);
			itemEngland.setEnabled(enabled);
			itemGermany.setEnabled(enabled);
			itemItaly.setEnabled(enabled);
			itemSpain.setEnabled(enabled);
		}
	}
	
	/**
	 * Requests an interstitial and shows it as soon as it arrives. If none is received, falls back
	 * to loading the banner in the layout's adView.
	 */
	private void showFullScreenAd()
	{
        // Sets the ad unit id.
        interstitial  = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
        
        AdRequest adRequest = new AdRequest();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() 
        {
			@Override
			public void onReceiveAd(Ad ad) 
			{
				interstitial.show();	
			}
			
			@Override
			public void onPresentScreen(Ad ad) 
			{
			}
			
			@Override
			public void onLeaveApplication(Ad ad) 
			{		
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode err) 
			{
				AdView adView = (AdView)findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest();
				adView.loadAd(adRequest);
			}
			
			@Override
			public void onDismissScreen(Ad ad) 
			{		
			}
		});
	}
	
    /**
     * Holds the view state and list items handed from one activity instance to the next across a
     * configuration change.
     */
    class NonConfigurationInstance 
    {
    	public int state;
    	public RssItem[] rssItems;
    	
    	public NonConfigurationInstance(int state, RssItem[] rssItems)
    	{
    		this.state = state;
    		this.rssItems = rssItems;
    	}
    } 
}
