/*
 * Checks RssItem without the activity, on items built from a title and a link only. The source
 * name, its colour resource and the shortened title all come from the link's host and the title.
 * The date test shows pubDate is read as local wall time with its offset ignored, and that an item
 * with no pubDate gives the time at which getDate is called.
 */
package com.syvador.mercato.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvador.mercato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class RssItemTest
{
	@Test
	public void sourceAndColourComeFromTheLinksHost()
	{
		RssItem lequipe = item("Foot - Transfert - PSG", "http://www.lequipe.fr/Football/1");
		assertEquals("lequipe", lequipe.getSource());
		assertEquals(R.color.red, lequipe.getSourceColorResId());
		assertEquals("Transfert - PSG", lequipe.getTitle());

		// A feedproxy link takes its source from the path segment after "~r/" rather than from the
		// host.
		RssItem feedProxy = item("Fichaje", "http://feedproxy.google.com/~r/mundodeportivo/1");
		assertEquals("mundodeportivo", feedProxy.getSource());
		assertEquals(R.color.orange, feedProxy.getSourceColorResId());

		RssItem other = item("News", "http://www.example.net/1");
		assertEquals("example.net", other.getSource());
		assertEquals(R.color.unknown, other.getSourceColorResId());
	}

	@Test
	public void dateIsReadWithoutItsOffsetOrIsTheFirstCallsTime()
	{
		RssItem item = item("News", "http://www.example.net/1");
		item.setPubDate("2016-01-31T10:00:00+01:00");
		// 10:00 at +01:00 equals a local 10:00, whatever the test machine's time zone.
		assertEquals(new GregorianCalendar(2016, Calendar.JANUARY, 31, 10, 0).getTime(), item.getDate());

		long before = System.currentTimeMillis();
		long date = item("News", "http://www.example.net/1").getDate().getTime();
		// With no pubDate, the date falls between the two clock readings around the call.
		assertTrue(date >= before && date <= System.currentTimeMillis());
	}

	private static RssItem item(String title, String link)
	{
		RssItem item = new RssItem();
		item.setTitle(title);
		item.setLink(link);
		return item;
	}
}
