/*
 * Finds the launcher activity from the package manager's launch intent rather than naming a class,
 * and sets it up with that intent. It waits through FeedServer.await, which fails after 10 s,
 * until the loading view is hidden, then prints the visible state views and one line per list row.
 */
package com.syvador.mercato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, against the
 * stubs' server, lets its download finish and prints what the screen shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// Log output, such as the Ads lines, then goes to the console along with the printed rows.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View loading = activity.findViewById(R.id.loading);
		FeedServer.await(() -> loading.getVisibility() != View.VISIBLE);

		// Each of the four views is checked on its own, so more than one name may print.
		for (int id : new int[] {R.id.loading, R.id.error, R.id.empty, R.id.listView})
			if (activity.findViewById(id).getVisibility() == View.VISIBLE)
				System.out.println("Shown: " + activity.getResources().getResourceEntryName(id));
		ListView list = activity.findViewById(R.id.listView);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			TextView source = row.findViewById(R.id.source);
			// The mask drops the alpha byte, so an opaque 0xFF0000FF prints as #0000FF in six hex
			// digits.
			System.out.printf("%s | %s (#%06X) | %s | %s%n", text(row, R.id.title), source.getText(),
					source.getCurrentTextColor() & 0xFFFFFF, text(row, R.id.hour), text(row, R.id.date));
		}
	}

	private static CharSequence text(View row, int id)
	{
		return ((TextView)row.findViewById(id)).getText();
	}
}
