/*
 * Walks the app screen by screen, starting from whichever activity the package manager resolves
 * for this package's launcher intent. Each activity is built through its full start-up lifecycle,
 * and then the loop follows whatever activity it started, until one starts nothing. The previous
 * screen is paused and stopped only after the next one is set up, and it is also destroyed if it
 * was finishing. For each screen the loop shows the surfaces, turns the display, and drains the
 * main looper before it prints anything, so the dump and the picture show the settled state.
 */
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
import android.hardware.Sensor;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity with Robolectric as the host, the way a device would:
 * `mvn -q test -Dtest=AppStart`. Prints each screen and writes a PNG of it under target/screens.
 * It plays the host's part only, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = {PreviewSurfaceShadow.class, DeviceCamera.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resets the app's static state so the run starts as a new process, gives the camera 30
		// zoom steps, and returns the accelerometer that the rotation step below drives.
		Sensor accelerometer = Device.start(30);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) throws IndexOutOfBoundsException if the manifest declares no launcher activity
		// for this package.
		ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// Turns the implicit launcher intent into an explicit one naming the resolved class, so
		// the loop can read the class name from the component the same way it does for later
		// intents.
		Intent next = launcher.setClassName(app, found.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<? extends Activity> previous = null;
		int screen = 0;
		while (next != null) {
			// getNextStartedActivity yields only an Intent, so the activity class is loaded by
			// name in order to build it.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
			// The old screen is stopped after the new one is resumed, so the new one comes up
			// while the old one is still alive.
			if (previous != null) {
				if (previous.get().isFinishing())
					previous.pause().stop().destroy();
				else
					previous.pause().stop();
			}
			Activity activity = controller.get();
			// Robolectric never calls surfaceChanged by itself, and the camera preview waits for
			// it, so this must come after setup and before the looper is drained.
			Device.showSurfaces(activity.getWindow().getDecorView());
			// held in landscape, as the camera screen asks
			Device.rotate(accelerometer, Surface.ROTATION_90);
			// Runs the main-thread work posted by setup, the surface callbacks and the sensor
			// event, so the printed views and camera state reflect them.
			shadowOf(Looper.getMainLooper()).idle();

			screen++;
			System.out.println("== Screen " + screen + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			// DeviceCamera.opened holds the last camera opened on any screen, so it can belong to
			// an earlier screen; it is null only if no screen has opened a camera since
			// Device.start.
			if (DeviceCamera.opened != null) {
				ShadowCamera camera = shadowOf(DeviceCamera.opened);
				System.out.println("  camera: released " + camera.isReleased() + ", previewing " + camera.isPreviewing()
						+ ", display orientation " + camera.getDisplayOrientation() + ", zoom " + DeviceCamera.opened.getParameters().getZoom());
			}
			// getLatestDialog may return a dialog from an earlier screen or one already dismissed,
			// so the isShowing check filters both out.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				// The cast assumes every showing dialog is an AlertDialog; any other Dialog type
				// would throw ClassCastException here.
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("  dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage()
						+ " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
			File png = writePng(activity, dialog != null && dialog.isShowing() ? dialog : null, screen);
			System.out.println("  picture: " + png.getPath());

			previous = controller;
			// Returns and consumes the intent the activity started, or null when it started none,
			// which ends the loop.
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	// Prints one line per view with its class, resource name, text, progress, turbo frames, size
	// and hidden state, then recurses into children, indenting two more spaces per level.
	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			// getResourceEntryName throws for ids that do not come from resources, such as
			// generated ids, so those fall back to hex.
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
		// The turbo frames are looked up by drawable name through getIdentifier, and only frames
		// this surface actually holds get a shown or hidden note.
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

	// The dialog has its own window, separate from the activity's decor, so it is drawn onto the
	// same canvas afterwards, centred; for example an 800x480 decor and a 400x200 dialog translate
	// by (200, 140). createBitmap throws if the decor has not been laid out to a nonzero size.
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
		// The path is relative to the working directory, which is the module root under Maven;
		// files named like 1-MenuActivity.png are overwritten on every run.
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
