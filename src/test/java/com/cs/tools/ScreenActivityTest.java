/*
 * Robolectric tests for the splash ScreenActivity. Online, it shows the app name, a loading line
 * and a rotating name. It moves on to FieldGlassesActivity and finishes only once the main looper
 * runs the interstitial's no-fill result. Offline, it does both during create.
 */
package com.cs.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cs.Device;
import com.cs.fieldglasses.FieldGlassesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

	@Test
	public void onlineSplashMovesOnToTheCameraScreenWhenTheInterstitialHasNoFill() {
		Device.start(0);
		ScreenActivity splash = Robolectric.buildActivity(ScreenActivity.class).create().get();
		TextView name = splash.findViewById(Res.IdRes.txtview);
		assertEquals("Field Glasses", name.getText().toString());
		assertEquals("Loading…", ((TextView) splash.findViewById(Res.IdRes.txtLoading)).getText().toString());
		assertTrue(name.getAnimation() instanceof RotateAnimation);
		// Right after create nothing has been started, because the no-fill result is still waiting
		// on the main looper.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// Runs the no-fill callback posted by InterstitialAd.loadAd, which the splash answers by
		// starting the camera screen and finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FieldGlassesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineSplashMovesOnAtOnce() {
		Device.start(0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash counts as offline, so it moves on during create and no
		// looper idle is needed.
		shadowOf(cm).setActiveNetworkInfo(null);
		ScreenActivity splash = Robolectric.buildActivity(ScreenActivity.class).create().get();
		assertEquals(FieldGlassesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
