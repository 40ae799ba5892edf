package com.cs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cs.core.LicenseChecker;
import com.cs.exception.ExceptionLogger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device that the tests and the start present to the app, each time as a new process: a back
 * camera (DeviceCamera), an accelerometer, and surfaces that the window shows.
 */
public final class Device {
	private Device() {
	}

	/** A fresh process on a device whose camera zooms up to maxZoom steps; gives the accelerometer. */
	public static Sensor start(int maxZoom) {
		ReflectionHelpers.setStaticField(LicenseChecker.class, "sInstance", null);
		ReflectionHelpers.setStaticField(ExceptionLogger.class, "instance", null);
		ReflectionHelpers.setStaticField(com.cs.dial.CameraController.class, "camera", null);
		ReflectionHelpers.setStaticField(com.cs.dial.CameraController.class, "zoomLevel", 0);
		ReflectionHelpers.setStaticField(com.cs.dial.CameraController.class, "zoomProgress", 0);
		ReflectionHelpers.setStaticField(com.cs.dial.PreviewSurface.class, "overlayFrame", null);
		ReflectionHelpers.setStaticField(com.cs.dial.PreviewSurface.class, "placeholderFrame", null);
		ReflectionHelpers.setStaticField(com.cs.media.camera.CameraController.class, "firstZoom", true);
		ReflectionHelpers.setStaticField(com.cs.media.camera.CameraController.class, "focusSupported", false);
		DeviceCamera.maxZoom = maxZoom;
		DeviceCamera.refusals = 0;
		DeviceCamera.opened = null;
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
		return accelerometer;
	}

	public static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The display turns to a Surface.ROTATION_* and the accelerometer reports it. */
	public static void rotate(Sensor accelerometer, int rotation) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		shadowOf(wm.getDefaultDisplay()).setRotation(rotation);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0, 9.8f, 0}).setTimestamp(System.nanoTime()).build());
	}

	/** The window shows each surface under view: Android calls surfaceChanged on its holder's callbacks. */
	public static void showSurfaces(View view) {
		if (view instanceof SurfaceView)
			((PreviewSurfaceShadow) shadowOf((SurfaceView) view)).getFakeSurfaceHolder()
					.emitSurfaceChanged(PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				showSurfaces(((ViewGroup) view).getChildAt(i));
	}
}
