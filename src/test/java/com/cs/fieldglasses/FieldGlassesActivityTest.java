package com.cs.fieldglasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cs.PreviewSurfaceShadow;
import com.cs.dial.CameraController;
import com.cs.overlay.AppResources;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewSurfaceShadow.class)
public class FieldGlassesActivityTest {
	private ActivityController<FieldGlassesActivity> controller;

	@Before
	public void addBackCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
	}

	@After
	public void destroy() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private ViewGroup container() {
		return (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private <T extends View> T child(Class<T> type) {
		ViewGroup container = container();
		for (int i = 0; i < container.getChildCount(); i++)
			if (type.isInstance(container.getChildAt(i)))
				return type.cast(container.getChildAt(i));
		return null;
	}

	@Test
	public void cameraScreenOpensCameraRoutesSeekBarAndShowsBanner() {
		controller = Robolectric.buildActivity(FieldGlassesActivity.class).setup();

		Camera camera = CameraController.getCamera().getCamera();
		assertNotNull(camera);
		assertFalse(CameraController.getCamera().isReleased());

		Camera.Parameters p = camera.getParameters();
		p.set("zoom-supported", "true");
		p.set("max-zoom", 30);
		camera.setParameters(p);
		child(SeekBar.class).setProgress(50);
		assertEquals(15, camera.getParameters().getZoom());

		AdView banner = child(AdView.class);
		assertNotNull(banner);
		assertEquals(AppResources.ViewIds.adbaner_view, banner.getId());
	}
}
