/*
 * Robolectric tests for how CameraOverlay places banner ad chains in its container. The banner's
 * view must sit at index 1, next to one other child. Each banner load is counted by the log lines
 * under the tag AdmobListenerBanner. Loads only report back once the main looper is idled, because
 * AdView.loadAd posts its no-fill result there.
 */
package com.cs.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cs.Device;
import com.cs.admob.BannerAd;
import com.cs.ads.AdManager;
import com.cs.core.ViewChain;
import com.cs.dial.CameraOverlay;
import com.google.android.gms.ads.AdSize;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsLayoutManagerTest {
	private Activity activity;
	private CameraOverlay overlay;

	/**
	 * Each test gets a new activity and an overlay whose preview is set up before any banner is
	 * shown.
	 */
	@Before
	public void showCameraOverlay() {
		Device.start(0);
		activity = Robolectric.buildActivity(Activity.class).create().get();
		overlay = new CameraOverlay(activity);
		overlay.initPreview(null, null);
	}

	@Test
	public void aNewBannerReplacesTheOldOneAndAFailedAddSkipsItsLoad() {
		for (int i = 0; i < 2; i++) {
			ViewChain banner = AdManager.getInstance().createBanner(activity, "unit", AdSize.SMART_BANNER, MoPubAdapter.class, new Bundle());
			overlay.showOverlay(banner, banner, null, RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout container = overlay.getContainer();
			// Two children on both rounds means the second banner took the first one's place
			// instead of being added beside it.
			assertEquals(2, container.getChildCount());
			assertSame(banner.getView(), container.getChildAt(1));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// One log line for each of the two banners' loads.
		assertEquals(2, ShadowLog.getLogsForTag("AdmobListenerBanner").size());

		ViewChain elsewhere = AdManager.getInstance().createBanner(activity, "unit", AdSize.SMART_BANNER, MoPubAdapter.class, new Bundle());
		// Gives the view a parent, so adding it to the overlay's container fails. The log count
		// staying at 2 shows no load was made for it.
		new FrameLayout(activity).addView(elsewhere.getView());
		overlay.showOverlay(elsewhere, elsewhere, null, RelativeLayout.ALIGN_PARENT_BOTTOM);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowLog.getLogsForTag("AdmobListenerBanner").size());
	}

	@Test
	public void aBannerAddedWithoutCallbackIsStillShown() {
		// Built by hand and given a null callback in addChild, unlike the banners AdManager
		// creates.
		ViewChain banner = new ViewChain(activity, AdManager.getInstance());
		banner.addChild(new BannerAd(activity, MoPubAdapter.class, new Bundle()), null);
		overlay.showOverlay(banner, banner, null, RelativeLayout.ALIGN_PARENT_BOTTOM);
		assertSame(banner.getView(), overlay.getContainer().getChildAt(1));
	}
}
