/*
 * Drives MainActivity under Robolectric against FeedServer. The server starts once for the class,
 * and each test begins as a new install whose France feed answers one Arsenal item. launch builds
 * the activity, attaches its options menu to a popup and waits until the loading view is hidden.
 * Tests then tap menu items, wait again, and read the list through its adapter, the visible state
 * view and the requests FeedServer recorded.
 */
package com.syvador.mercato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static final String FRANCE = "/mercato/france.json";
	private static final String GERMANY = "/mercato/germany.json";
	/**
	 * Its pubDate is 18:30 at +01:00 on 15/12/2026, which the start test expects to see unchanged
	 * whatever the machine's time zone.
	 */
	private static final String ARSENAL = item("Arsenal sign a striker", "www.guardian.co.uk");

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Menu menu;

	@BeforeClass
	public static void startServer() throws Exception
	{
		FeedServer.start();
	}

	@AfterClass
	public static void stopServer()
	{
		FeedServer.stop();
	}

	@Before
	public void newInstall() throws Exception
	{
		FeedServer.reset();
		// Tests that need another France answer put theirs after this and replace it.
		FeedServer.answers.put(FRANCE, feed(ARSENAL));
	}

	@Test
	public void startListsTheDefaultFeedsItems() throws Exception
	{
		launch();

		assertEquals(List.of(FRANCE), feedRequests());
		assertTrue(visible(R.id.listView));
		View row = row(0);
		assertEquals("Arsenal sign a striker", text(row, R.id.title));
		assertEquals("guardian", text(row, R.id.source));
		assertEquals(activity.getResources().getColor(R.color.blue), ((TextView)row.findViewById(R.id.source)).getCurrentTextColor());
		assertEquals("18:30", text(row, R.id.hour));
		assertEquals("15/12/2026", text(row, R.id.date));
	}

	@Test
	public void feedRulesFilterDecodeAndReadACutFeed() throws Exception
	{
		// Five items and, through replace, a sixth left cut off after its title. Three rows
		// survive: the two "Ligue 1" items are dropped, "Foot - Transfert - " and "Mercato - " are
		// taken off, and &quot; and &amp; are decoded.
		FeedServer.answers.put(FRANCE, feed(
				item("Foot - Transfert - PSG : accord", "www.lequipe.fr"),
				item("Foot - Ligue 1 : résultats", "www.lequipe.fr"),
				item("Mercato - OM : &quot;Rien&quot;", "www.le10sport.com"),
				item("Ligue 1 : OM &amp; OL", "www.le10sport.com"),
				item("Lille &amp; Rennes", "www.maxifoot.fr")).replace("]}", ",{\"title\":\"Cut off"));
		launch();

		// The cut sixth item costs nothing: the complete items before it still show.
		assertEquals(List.of("PSG : accord", "OM : \"Rien\"", "Lille & Rennes"), titles());
	}

	@Test
	public void emptyFeedShowsEmptyAndFailuresShowError() throws Exception
	{
		// The only item is a "Ligue 1" one, which is filtered out, so the feed reads but leaves
		// nothing to list.
		FeedServer.answers.put(FRANCE, feed(item("Foot - Ligue 1 : résultats", "www.lequipe.fr")));
		launch();
		assertTrue(visible(R.id.empty));
		assertFalse(visible(R.id.listView));

		FeedServer.status = 500;
		tapAndWait(R.id.itemRefresh);
		assertTrue(visible(R.id.error));

		FeedServer.status = 200;
		// A body that is cut inside its first item has nothing whole to read, so, unlike the cut
		// tail above, it shows the error view.
		FeedServer.answers.put(FRANCE, "\"channel\":{\"item\":[{\"title\":\"Cut off");
		tapAndWait(R.id.itemRefresh);
		assertTrue(visible(R.id.error));
	}

	@Test
	public void refreshDownloadsAgainWithTheMenuDisabled() throws Exception
	{
		launch();

		// Tapped without waiting, so the loading view and the disabled items can be seen before
		// the answer is idled in.
		menu.performIdentifierAction(R.id.itemRefresh, 0);
		assertTrue(visible(R.id.loading));
		assertFalse(menu.findItem(R.id.itemRefresh).isEnabled());
		assertFalse(menu.findItem(R.id.itemFeedSpain).isEnabled());

		awaitDownload();
		// One request from the launch and one from the refresh.
		assertEquals(List.of(FRANCE, FRANCE), feedRequests());
		assertTrue(menu.findItem(R.id.itemRefresh).isEnabled());
		assertTrue(menu.findItem(R.id.itemFeedSpain).isEnabled());
	}

	@Test
	public void choosingAFeedSavesChecksAndDownloadsIt() throws Exception
	{
		FeedServer.answers.put(GERMANY, feed(item("Bayern holt einen Stürmer", "www.welt.de")));
		launch();
		assertTrue(menu.findItem(R.id.itemFeedFrance).isChecked());

		tapAndWait(R.id.itemFeedGermany);
		assertTrue(menu.findItem(R.id.itemFeedGermany).isChecked());
		assertFalse(menu.findItem(R.id.itemFeedFrance).isChecked());
		assertEquals(List.of(FRANCE, GERMANY), feedRequests());
		assertEquals(List.of("Bayern holt einen Stürmer"), titles());

		// Choosing the feed already shown starts no download; the request count after the relaunch
		// below proves no request was made.
		menu.performIdentifierAction(R.id.itemFeedGermany, 0);
		assertFalse(visible(R.id.loading));

		// Preferences were not reset, so the new activity reads the saved choice: it downloads
		// Germany and checks it.
		launch();
		assertEquals(List.of(FRANCE, GERMANY, GERMANY), feedRequests());
		assertTrue(menu.findItem(R.id.itemFeedGermany).isChecked());
	}

	@Test
	public void contactOpensTheContactPage() throws Exception
	{
		launch();

		menu.performIdentifierAction(R.id.itemContact, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://dev.example/contact.php?mrct", intent.getDataString());
	}

	@Test
	public void rotationKeepsTheItemsAndDownloadsAgainOnlyWhileLoading() throws Exception
	{
		launch();
		// This rotation comes after the download has ended, so the new instance keeps the items
		// without asking again.
		rotate();
		assertTrue(visible(R.id.listView));
		assertEquals(List.of("Arsenal sign a striker"), titles());

		menu.performIdentifierAction(R.id.itemRefresh, 0);
		rotate();
		awaitDownload();
		assertEquals(List.of("Arsenal sign a striker"), titles());
		// The launch, the refresh, and the download of the instance that took over the loading.
		assertEquals(3, feedRequests().size());
	}

	@Test
	public void launchCountIsSentOncePerProcessWithFirstOnlyOnce() throws Exception
	{
		launch();
		// The first launch of an install sends "&first".
		FeedServer.await(() -> FeedServer.requests.contains("/statistics/count.php?app=4&first"));

		tapAndWait(R.id.itemRefresh);
		// Statistics.ignore is cleared as if the process had restarted, while the preferences
		// stay, so the next count goes without "&first".
		FeedServer.newProcess();
		launch();
		FeedServer.await(() -> FeedServer.requests.contains("/statistics/count.php?app=4"));
		// Exactly two counts: one per process, none from the refresh.
		assertEquals(2, FeedServer.requests.stream().filter(request -> request.startsWith("/statistics/")).count());
	}

	@Test
	public void bannerLoadsWhenNoInterstitialComes() throws Exception
	{
		launch();

		List<String> ads = ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList());
		// The order shows the banner is asked for only after the interstitial's NO_FILL has come
		// back on the main looper.
		assertEquals(List.of("interstitial requested", "interstitial: NO_FILL", "banner requested: NO_FILL"), ads);
	}

	@Test
	public void menuShowsTheVersion() throws Exception
	{
		launch();

		String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertTrue(menu.findItem(R.id.itemVersion).getTitle().toString().endsWith(versionName));
	}

	private void launch() throws InterruptedException
	{
		// setup takes the activity through create, start and resume, so its first download has
		// started by the time it returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		showMenu();
		awaitDownload();
	}

	private void rotate()
	{
		// recreate makes a new instance, so showMenu must run again to point activity and menu at
		// it.
		controller.recreate();
		showMenu();
	}

	/** Robolectric builds no options menu: the activity fills a popup's, whose taps reach it as the bar's do. */
	private void showMenu()
	{
		activity = controller.get();
		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.listView));
		popup.setOnMenuItemClickListener(activity::onOptionsItemSelected);
		menu = popup.getMenu();
		activity.onCreateOptionsMenu(menu);
	}

	private void tapAndWait(int itemId) throws InterruptedException
	{
		menu.performIdentifierAction(itemId, 0);
		awaitDownload();
	}

	private void awaitDownload() throws InterruptedException
	{
		// Returns at once when the loading view was never shown, so it is also safe after a tap
		// that starts no download.
		FeedServer.await(() -> !visible(R.id.loading));
	}

	private boolean visible(int id)
	{
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private View row(int position)
	{
		ListView list = activity.findViewById(R.id.listView);
		// Passing no convertView makes the adapter inflate a fresh row each time.
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> titles()
	{
		ListAdapter adapter = ((ListView)activity.findViewById(R.id.listView)).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(text(row(i), R.id.title));
		return titles;
	}

	private static String text(View row, int id)
	{
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	private static List<String> feedRequests()
	{
		return FeedServer.requests.stream().filter(request -> request.startsWith("/mercato/")).collect(Collectors.toList());
	}

	private static String item(String title, String host)
	{
		// Every item has the same link path and pubDate; only the title and host vary.
		return "{\"title\":\"" + title + "\",\"link\":\"http://" + host + "/news\",\"pubDate\":\"2026-12-15T18:30:00+01:00\"}";
	}

	private static String feed(String... items)
	{
		// The body has no outer braces; startListsTheDefaultFeedsItems shows it is still read as a
		// whole feed.
		return "\"channel\":{\"item\":[" + String.join(",", items) + "]}";
	}
}
