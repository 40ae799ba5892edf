/*
 * Checks that the menu screen installs FirebaseReporter as the ExceptionLogger, and that its
 * analytics events and reported exceptions come out. The test reads them back from Robolectric's
 * ShadowLog under the FirebaseAnalytics and FirebaseCrash tags.
 */
package com.cs.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.Device;
import com.cs.exception.ExceptionLogger;
import com.cs.tools.MenuActivity;
import com.cs.tools.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseReporterTest {

	/**
	 * Matches the event name followed by a space, so looking for installer does not match an entry
	 * for installer_source.
	 */
	private static boolean eventLogged(String name) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
			if (item.msg.startsWith(name + " "))
				return true;
		return false;
	}

	@Test
	public void menuReportsEventsWithUnderscoresAndExceptionsToTheCrashReporter() {
		Device.start(0);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertTrue(ExceptionLogger.getInstance() instanceof FirebaseReporter);
		assertTrue(eventLogged("installer"));

		menu.findViewById(Res.IdRes.btRate).performClick();
		// The expected event name has underscores in place of dots, which is what the test name
		// asserts.
		assertTrue(eventLogged("comments_com_cs_fieldglasses"));

		ExceptionLogger.getInstance().logException(menu, new IllegalStateException("camera busy"), false);
		// get(0) throws IndexOutOfBoundsException if nothing was logged under the crash tag, so
		// the test fails either way when no exception was reported.
		ShadowLog.LogItem crash = ShadowLog.getLogsForTag("FirebaseCrash").get(0);
		assertEquals("camera busy", crash.throwable.getMessage());
	}
}
