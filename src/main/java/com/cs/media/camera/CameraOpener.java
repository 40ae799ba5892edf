package com.cs.media.camera;

import android.hardware.Camera;

public class CameraOpener {

	/**
	 * Opens the first back-facing camera; null when the device has none.
	 */
	public static Camera open() {
		return Camera.open();
	}
}
