package com.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity with Robolectric as the host, the way a device would:
 * `mvn -q test -Dtest=AppStart`. Prints each screen and writes a PNG of it under target/screens.
 * It plays the host's part only, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = {PreviewSurfaceShadow.class, AppStart.ZoomCameraShadow.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The device's back camera: Robolectric's, with a zoom of up to 30 steps. */
	@Implements(Camera.class)
	public static class ZoomCameraShadow extends ShadowCamera {
		static Camera opened = null;

		@Implementation
		protected static Camera open() {
			return open(0);
		}

		@Implementation
		protected static Camera open(int cameraId) {
			opened = ShadowCamera.open(cameraId);
			return opened;
		}

		@Implementation
		@Override
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			if (p.get("max-zoom") == null) {
				p.set("zoom-supported", "true");
				p.set("max-zoom", 30);
				p.set("zoom", 0);
			}
			return p;
		}
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// held in landscape, as the camera screen asks
		shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Intent next = launcher.setClassName(app, found.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<? extends Activity> previous = null;
		int screen = 0;
		while (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
			if (previous != null) {
				if (previous.get().isFinishing())
					previous.pause().stop().destroy();
				else
					previous.pause().stop();
			}
			Activity activity = controller.get();
			showSurfaces(activity.getWindow().getDecorView());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).setTimestamp(1).build());
			shadowOf(Looper.getMainLooper()).idle();

			screen++;
			System.out.println("== Screen " + screen + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			if (ZoomCameraShadow.opened != null) {
				ShadowCamera camera = shadowOf(ZoomCameraShadow.opened);
				System.out.println("  camera: released " + camera.isReleased() + ", previewing " + camera.isPreviewing()
						+ ", display orientation " + camera.getDisplayOrientation() + ", zoom " + ZoomCameraShadow.opened.getParameters().getZoom());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("  dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage()
						+ " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
			File png = writePng(activity, dialog != null && dialog.isShowing() ? dialog : null, screen);
			System.out.println("  picture: " + png.getPath());

			previous = controller;
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** The window shows each surface: Android calls surfaceChanged on its holder's callbacks. */
	private static void showSurfaces(View view) {
		if (view instanceof SurfaceView)
			((PreviewSurfaceShadow) shadowOf((SurfaceView) view)).getFakeSurfaceHolder()
					.emitSurfaceChanged(PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				showSurfaces(((ViewGroup) view).getChildAt(i));
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
				line.append(" #").append(Integer.toHexString(view.getId()));
			}
		}
		if (view instanceof TextView)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		if (view instanceof android.widget.ProgressBar)
			line.append(" progress ").append(((android.widget.ProgressBar) view).getProgress());
		if (view instanceof com.cs.dial.PreviewSurface) {
			com.cs.dial.PreviewSurface surface = (com.cs.dial.PreviewSurface) view;
			for (String name : new String[] {"turbo_off", "turbo_on"}) {
				int id = view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
				if (surface.getFrame(id) != null)
					line.append(" [").append(name).append(surface.getFrame(id).isVisible() ? " shown]" : " hidden]");
			}
		}
		line.append(" ").append(view.getWidth()).append('x').append(view.getHeight());
		if (view.getVisibility() != View.VISIBLE)
			line.append(" hidden");
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static File writePng(Activity activity, Dialog dialog, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
