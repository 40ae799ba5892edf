/*
 * Checks that the Application Robolectric creates from the manifest hands out one cached tracker
 * for APP_TRACKER and returns null for GLOBAL_TRACKER.
 */
package com.cs.fieldglasses;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cs.fieldglasses.AnalyticsApplication.TrackerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {

	@Test
	public void applicationHandsOutOneAppTrackerAndNoOthers() {
		// The cast relies on the manifest naming AnalyticsApplication as the application class.
		AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.getTracker(TrackerType.APP_TRACKER));
		assertSame(app.getTracker(TrackerType.APP_TRACKER), app.getTracker(TrackerType.APP_TRACKER));
		assertNull(app.getTracker(TrackerType.GLOBAL_TRACKER));
	}
}
