/*
 * Inflates every layout in R.layout by reflection, each with no parent, and collects the failures
 * so that one run reports all the broken layouts at once. activity_main gets a MapViewActivity
 * context that is created but not set up; every other layout uses a plain activity.
 */
package com.qualelin.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

	@Test
	public void everyLayoutTheCodeNamesInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the city panel in activity_main takes its screen from the context
		Activity mapActivity = Robolectric.buildActivity(MapViewActivity.class).get();
		List<String> failed = new ArrayList<String>();
		for (Field layout : R.layout.class.getFields()) {
			Context context = layout.getName().equals("activity_main") ? mapActivity : activity;
			try {
				// Each field is a static int, hence getInt(null); InflateException is a
				// RuntimeException, so an inflation error goes into the list instead of ending the
				// loop.
				LayoutInflater.from(context).inflate(layout.getInt(null), null);
			} catch (RuntimeException e) {
				failed.add(layout.getName() + ": " + e);
			}
		}
		// Comparing against an empty list makes a failure message print every collected name and
		// error.
		assertEquals(new ArrayList<String>(), failed);
	}
}
