/*
 * Sends the install-referrer broadcast to the app's receiver and checks that it writes exactly one
 * log entry under the tag "Referrer: ". The entry's message is the referrer extra when one is
 * present; a broadcast without the extra still produces an entry.
 */
package com.cs.fieldglasses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
	/**
	 * The receiver gets this broadcast only if the manifest registers it for this action.
	 */
	private static final String ACTION = "com.android.vending.INSTALL_REFERRER";

	private List<ShadowLog.LogItem> deliver(Intent broadcast) {
		Device.start(0);
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		// Robolectric queues broadcast delivery on the main looper, so idling is what makes the
		// receiver run before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("Referrer: ");
	}

	@Test
	public void installReferrerIsLogged() {
		List<ShadowLog.LogItem> logged = deliver(new Intent(ACTION).putExtra("referrer", "utm_source=promo"));
		assertEquals(1, logged.size());
		assertEquals("utm_source=promo", logged.get(0).msg);
	}

	@Test
	public void broadcastWithoutReferrerIsStillLogged() {
		// Only the number of entries is checked here; what the message says when the extra is
		// missing is not.
		assertEquals(1, deliver(new Intent(ACTION)).size());
	}
}
