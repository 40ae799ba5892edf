/*
 * Robolectric tests for CameraController, run with the DeviceCamera and YuvJpegShadow shadows.
 * Each test opens a controller through open, then drives it with preview frames, a preview restart
 * or zoom requests, and checks the camera parameters or the JPEG it hands back. The listener's
 * showImage stores its bytes in the jpeg field, which is how a test sees whether a frame became an
 * image.
 */
package com.cs.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cs.Device;
import com.cs.DeviceCamera;
import com.cs.YuvJpegShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceCamera.class, YuvJpegShadow.class})
public class CameraControllerTest {
	// Holds the last image given to showImage. It stays null until the controller emits one, so
	// null means no frame was shown.
	private byte[] jpeg = null;

	private CameraController open(int maxZoom) {
		// The zoom test opens with 30 and expects 50 percent to come out as camera zoom 15, which
		// ties this argument to the zoom range.
		Device.start(maxZoom);
		CameraController controller = new CameraController(new CameraListener() {
			public Context getHostContext() {
				return RuntimeEnvironment.getApplication();
			}

			public void onCameraIdle() {
			}

			public void showImage(byte[] data) {
				jpeg = data;
			}

			public void onSurfaceChanged(SurfaceHolder surfaceHolder) {
			}
		});
		controller.open();
		return controller;
	}

	@Test
	public void fallbackFramesAreCroppedSymmetricallyByTheZoomPercent() throws Exception {
		CameraController controller = open(0);
		Camera camera = controller.getCamera();
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(800, 600);
		camera.setParameters(p);
		// 800 * 600 * 3 / 2 = 720000 bytes, the size of one 12-bit-per-pixel YUV 4:2:0 frame at
		// this preview size.
		byte[] frame = new byte[800 * 600 * 3 / 2];
		controller.setZoomPercent(20);
		controller.onPreviewFrame(frame, camera);
		// With fallback off, a frame is not turned into an image, even at zoom percent 20.
		assertNull(jpeg);

		controller.setFallback(true);
		controller.onPreviewFrame(frame, camera);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
		// 544 of 800 and 408 of 600 are both 0.68 of the frame, so width and height lose the same
		// share and the 4:3 shape holds.
		assertEquals(544, image.getWidth());
		assertEquals(408, image.getHeight());
	}

	@Test
	public void restartPicksTheThirdLargestOfManyPictureSizesAndTheLargestOfFewPreviewSizes() {
		CameraController controller = open(0);
		Camera camera = controller.getCamera();
		Camera.Parameters p = camera.getParameters();
		// Eight sizes. By width the third largest is 1600x1200, after 2592x1944 and 2048x1536.
		p.set("picture-size-values", "320x240,640x480,800x600,1024x768,1280x960,1600x1200,2048x1536,2592x1944");
		camera.setParameters(p);
		controller.restartPreview(null);
		assertEquals(1600, camera.getParameters().getPictureSize().width);
		assertEquals(640, camera.getParameters().getPreviewSize().width);
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void refusedZoomIsRetriedOncePerProcessThenCroppingTakesOver() {
		CameraController controller = open(30);
		DeviceCamera.refusals = 1;
		// 50 percent of maximum zoom 30 is 15. After the single refusal the controller retries,
		// the camera takes it, and cropping stays off.
		controller.setZoom(50d, 0, 0);
		assertEquals(15, controller.getCamera().getParameters().getZoom());
		assertFalse(controller.isFallback());

		DeviceCamera.refusals = 1;
		// The one retry has been used, so this refusal switches the controller to cropping.
		controller.setZoom(20d, 0, 0);
		assertTrue(controller.isFallback());
	}
}
