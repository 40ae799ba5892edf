/*
 * Drives the camera screen on the fake device, where shadows stand in for the camera, the preview
 * surface and the JPEG encoder. Each test begins with Device.start, so static camera and zoom
 * state from earlier tests is cleared. start builds the activity through resume and then shows its
 * surfaces, which is what lets the preview run. Tests read the camera back through
 * DeviceCamera.opened and CameraController, and destroy tears down whatever activity a test leaves
 * running.
 */
package com.cs.fieldglasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.cs.Device;
import com.cs.DeviceCamera;
import com.cs.PreviewSurfaceShadow;
import com.cs.ProcessExit;
import com.cs.YuvJpegShadow;
import com.cs.dial.CameraController;
import com.cs.media.camera.CameraPreview;
import com.cs.overlay.AppResources;
import com.cs.tools.MenuActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = {PreviewSurfaceShadow.class, DeviceCamera.class, YuvJpegShadow.class})
public class FieldGlassesActivityTest {
	private ActivityController<FieldGlassesActivity> controller;
	private Sensor accelerometer;

	// With maxZoom at 0 the camera reports no zoom support, which the zoom tests use to force
	// cropped-frame fallback.
	private FieldGlassesActivity start(int maxZoom) {
		accelerometer = Device.start(maxZoom);
		controller = Robolectric.buildActivity(FieldGlassesActivity.class).setup();
		Device.showSurfaces(controller.get().getWindow().getDecorView());
		return controller.get();
	}

	@After
	public void destroy() {
		// The controller is null when no test built an activity, or when a test has already
		// destroyed its own.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private ViewGroup container() {
		// The first child of the content view is the root the activity set; child searches only
		// that root's direct children, not deeper levels.
		return (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private <T extends View> T child(Class<T> type) {
		ViewGroup container = container();
		for (int i = 0; i < container.getChildCount(); i++)
			if (type.isInstance(container.getChildAt(i)))
				return type.cast(container.getChildAt(i));
		return null;
	}

	private void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sends only ACTION_DOWN, straight to onTouchEvent and bypassing dispatch; the tap tests
		// depend on the view acting on the down event alone.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void cameraScreenOpensCameraAndRunsPreviewWhenTheSurfaceChanges() {
		accelerometer = Device.start(0);
		controller = Robolectric.buildActivity(FieldGlassesActivity.class).setup();
		FieldGlassesActivity activity = controller.get();
		Camera camera = CameraController.getCamera().getCamera();
		assertNotNull(camera);
		// The camera is opened during setup, but the preview starts only once the surface reports
		// a change.
		assertFalse(shadowOf(camera).isPreviewing());

		Device.showSurfaces(activity.getWindow().getDecorView());
		assertTrue(shadowOf(camera).isPreviewing());
		assertNotNull(child(CameraPreview.class));
		assertTrue(child(ZoomGestureView.class).getFrame(R.drawable.turbo_off).isVisible());
		assertFalse(child(ZoomGestureView.class).getFrame(R.drawable.turbo_on).isVisible());
		assertNotNull(child(SeekBar.class));
		assertEquals(AppResources.ViewIds.adbaner_view, child(AdView.class).getId());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The navigation bar must be hidden through the decor's system UI flags, not through
		// window flags.
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void policyDialogShowsOnFirstRunAndAcceptingIsRemembered() {
		start(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Field Glasses", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets work posted by the click run before the activity is destroyed, so that the second
		// launch sees the acceptance.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();

		// Counting shown dialogs before and after the second launch proves that no new policy
		// dialog appeared.
		int shown = ShadowDialog.getShownDialogs().size();
		controller = Robolectric.buildActivity(FieldGlassesActivity.class).setup();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void policyExitEndsTheProcess() throws Exception {
		// Runs in a child JVM because the exit path calls System.exit; exit 0 means the app ended
		// the process, while 3 would mean the job returned without exiting.
		assertEquals("exit 0", ProcessExit.runInChildJvm("policyExit"));
	}

	@Test
	public void seekBarSetsZoomAsPercentOfMaxZoom() {
		start(30);
		child(SeekBar.class).setProgress(50);
		// 50 percent of 30 zoom steps gives 15, set on the camera directly, with no fallback.
		assertEquals(15, DeviceCamera.opened.getParameters().getZoom());
		assertFalse(CameraController.getCamera().isFallback());
	}

	@Test
	public void seekBarWithoutCameraZoomCropsTheFrames() {
		start(0);
		child(SeekBar.class).setProgress(40);
		assertTrue(CameraController.getCamera().isFallback());
		// Without camera zoom the seek bar progress becomes the crop percentage, 40, and the
		// camera's own zoom stays at 0.
		assertEquals(40, CameraController.getCamera().getZoomPercent(), 0);
		assertEquals(0, DeviceCamera.opened.getParameters().getZoom());
	}

	@Test
	public void pinchZoomsLikeTheSeekBarAndItsEndCommits() {
		start(30);
		ZoomGestureView view = child(ZoomGestureView.class);
		ScaleGestureDetector pinch = new ScaleGestureDetector(controller.get(), view) {
			@Override
			public float getScaleFactor() {
				return 2f;
			}
		};
		view.onScale(pinch);
		view.onScale(pinch);
		// After two pinch steps at factor 2 the camera sits at 6 of 30 steps; onScaleEnd keeps
		// that zoom and moves the seek bar to 6/30 = 20 percent.
		assertEquals(6, DeviceCamera.opened.getParameters().getZoom());
		view.onScaleEnd(pinch);
		assertEquals(6, DeviceCamera.opened.getParameters().getZoom());
		assertEquals(20, child(SeekBar.class).getProgress());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void turboTapShowsCroppedFramesOnThePreviewAndSecondTapClearsThem() throws Exception {
		start(30);
		child(SeekBar.class).setProgress(20);
		ZoomGestureView view = child(ZoomGestureView.class);
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// These are the centre of column 8, row 1 in a 9x9 grid: (8 + 0.5)/9 = 17/18 and (1 +
		// 0.5)/9 = 3/18, the turbo cell that GridLayoutTest keys as 81.
		float turboX = view.getWidth() * 17f / 18, turboY = view.getHeight() * 3f / 18;

		tap(view, turboX, turboY);
		assertTrue(view.getFrame(R.drawable.turbo_on).isVisible());
		assertFalse(view.getFrame(R.drawable.turbo_off).isVisible());
		// Turbo switches to fallback even though the camera supports zoom, and it carries the 20
		// percent over as the crop.
		assertTrue(CameraController.getCamera().isFallback());
		assertEquals(20, CameraController.getCamera().getZoomPercent(), 0);

		// Sized as a 640x480 YUV 4:2:0 frame, with a full luminance plane plus half as much
		// chroma; YuvJpegShadow writes the luminance of 200 as grey, so green comes back as 200
		// within JPEG rounding of 2.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		shadowOf(DeviceCamera.opened).invokePreviewCallback(frame);
		screen.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(screen));
		int center = screen.getPixel(view.getWidth() / 2, view.getHeight() / 2);
		assertEquals(200, Color.green(center), 2);
		assertEquals(255, Color.alpha(center));

		Thread.sleep(601);
		tap(view, turboX, turboY);
		assertFalse(CameraController.getCamera().isFallback());
		assertTrue(view.getFrame(R.drawable.turbo_off).isVisible());
		screen.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(screen));
		// Once fallback is off, nothing is painted at the centre, so the cropped frame is no
		// longer drawn.
		assertEquals(0, Color.alpha(screen.getPixel(view.getWidth() / 2, view.getHeight() / 2)));
	}

	@Test
	public void tapOutsideTurboAsksForFocus() {
		start(0);
		ZoomGestureView view = child(ZoomGestureView.class);
		// Completing the autofocus request already pending from start-up clears it, so a later
		// requested state can only come from the tap.
		shadowOf(DeviceCamera.opened).invokeAutoFocusCallback(true, DeviceCamera.opened);
		assertFalse(shadowOf(DeviceCamera.opened).hasRequestedAutoFocus());
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
		assertTrue(shadowOf(DeviceCamera.opened).hasRequestedAutoFocus());
		assertFalse(CameraController.getCamera().isFallback());
	}

	@Test
	public void allowedRotationTurnsTheCameraAndOtherRotationsAreIgnored() {
		start(0);
		// 180 equals (90 - 270 + 360) mod 360 for the back camera mounted at 90 degrees, as
		// Device.start sets it up; ROTATION_180 then leaves the orientation unchanged.
		Device.rotate(accelerometer, Surface.ROTATION_270);
		assertEquals(180, shadowOf(DeviceCamera.opened).getDisplayOrientation());
		Device.rotate(accelerometer, Surface.ROTATION_180);
		assertEquals(180, shadowOf(DeviceCamera.opened).getDisplayOrientation());
	}

	@Test
	public void pauseStopRestartAndDestroyFollowTheCamera() {
		start(0);
		Camera first = DeviceCamera.opened;
		ViewGroup firstContainer = container();
		assertTrue(shadowOf(first).isPreviewing());

		controller.pause();
		assertFalse(shadowOf(first).isPreviewing());
		// Pausing stops the preview and unregisters every sensor listener; stopping then releases
		// the camera.
		assertTrue(shadowOf(Device.sensors()).getListeners().isEmpty());
		controller.stop();
		assertTrue(shadowOf(first).isReleased());

		// Restarting opens a new camera and builds a new container with its views; the preview
		// again waits until the surfaces are shown.
		controller.restart().resume();
		Camera second = DeviceCamera.opened;
		assertNotSame(first, second);
		assertFalse(CameraController.getCamera().isReleased());
		assertNotSame(firstContainer, container());
		assertNotNull(child(SeekBar.class));
		Device.showSurfaces(controller.get().getWindow().getDecorView());
		assertTrue(shadowOf(second).isPreviewing());
		assertFalse(shadowOf(Device.sensors()).getListeners().isEmpty());

		controller.pause().stop().destroy();
		controller = null;
		// After destroy, the controller holds no camera, and the second camera has been released.
		assertNull(CameraController.getCamera());
		assertTrue(shadowOf(second).isReleased());
	}

	@Test
	public void backWithNoInterstitialOpensTheMenu() {
		FieldGlassesActivity activity = start(0);
		activity.onBackPressed();
		// No interstitial is loaded in the test, so back goes straight to MenuActivity.
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
