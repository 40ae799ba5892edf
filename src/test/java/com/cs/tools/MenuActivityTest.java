/*
 * Robolectric tests for MenuActivity's buttons and for AppConfig's checks. Most tests build a
 * fully set-up menu, click a view and read the data of the intent it started, and the promoted-app
 * links carry the REFERRER suffix. AppConfig is one shared instance. The init call in the first
 * test changes the store and promoted apps it serves to the menu. The last test feeds it a bad
 * store and a bad main class.
 */
package com.cs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import com.cs.Device;
import com.cs.ProcessExit;
import com.cs.ads.AdManager;
import com.cs.fieldglasses.FieldGlassesActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GetInstallerPackageNameMode;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	/**
	 * Suffix that every promoted-app and share link ends with.
	 */
	private static final String REFERRER = "&referrer=utm_source_1.0_1";

	private MenuActivity menu() {
		Device.start(0);
		// setup drives the activity through create, start and resume, so its views and click
		// handlers are in place.
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private static String click(MenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		// Returns the data string of the intent the click started. getNextStartedActivity also
		// takes that intent off the queue, so each call sees the next one.
		return shadowOf(menu).getNextStartedActivity().getDataString();
	}

	@Test
	public void promotedAppsOpenTheirStorePageWithReferrer() throws Exception {
		MenuActivity menu = menu();
		assertEquals("market://details?id=com.example.promoted.one" + REFERRER, click(menu, Res.IdRes.ivApp1));

		// With store SAMSUNG the links use the Samsung app store page, and ivApp2 takes the second
		// entry, c.d.
		AppConfig.getInstance().init(menu, FieldGlassesActivity.class.getName(), 0, new AppEntry(0, "a.b"),
				new AppEntry(0, "c.d"), new AppEntry(0, "e.f"), new AdConfig(AdManager.getInstance(), null, null), "SAMSUNG");
		assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=c.d" + REFERRER, click(menu, Res.IdRes.ivApp2));
	}

	@Test
	public void promotedAppOpensTheWebPageWhereNoStoreAppIsInstalled() {
		MenuActivity menu = menu();
		String web = "http://play.google.com/store/apps/details?id=com.example.promoted.three" + REFERRER;
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, starting an intent that nothing resolves throws. Only the web
		// link registered above for the browser can be opened, and the menu is expected to end up
		// there.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web, click(menu, Res.IdRes.ivApp3));
	}

	@Test
	public void startRateShareAndFacebookSendTheirIntents() {
		MenuActivity menu = menu();
		LinearLayout adLayout = menu.findViewById(Res.IdRes.adLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);

		menu.findViewById(Res.IdRes.btStart).performClick();
		assertEquals(FieldGlassesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Rating opens the app's own market page, without the referrer.
		assertEquals("market://details?id=com.cs.fieldglasses", click(menu, Res.IdRes.btRate));

		menu.findViewById(Res.IdRes.btshare).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the
		// app name and store link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Field Glasses https://play.google.com/store/apps/details?id=com.cs.fieldglasses" + REFERRER,
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Called directly with a null view; only the started intent is checked.
		menu.OnFacebookClick(null);
		assertEquals("https://www.facebook.com/sampledeveloper/", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	@GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
	public void menuThatCannotBeBuiltFallsThroughToTheMainClass() {
		Device.start(0);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.cs.fieldglasses");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).create().get();
		assertEquals(FieldGlassesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitAndBackEndTheProcess() throws Exception {
		// Run in a child JVM because ending the process here would end the test run too. Each case
		// must end with exit code 0.
		assertEquals("exit 0", ProcessExit.runInChildJvm("menuExit"));
		assertEquals("exit 0", ProcessExit.runInChildJvm("menuBack"));
	}

	@Test
	public void unknownStoreOrMainClassIsRefused() {
		AppConfig config = AppConfig.getInstance();
		try {
			// Only the store is wrong here, since the main class exists. Catching both types means
			// a ClassNotFoundException fails the instanceof check instead of escaping.
			config.init(null, FieldGlassesActivity.class.getName(), 0, null, null, null, null, "AMAZON");
			throw new AssertionError("store accepted");
		} catch (IllegalArgumentException | ClassNotFoundException expected) {
			assertTrue(expected instanceof IllegalArgumentException);
		}
		try {
			// A valid store with a main class that does not exist must raise
			// ClassNotFoundException.
			config.init(null, "com.cs.NoSuchActivity", 0, null, null, null, null, "GOOGLE");
			throw new AssertionError("main class accepted");
		} catch (ClassNotFoundException expected) {
		}
	}
}
