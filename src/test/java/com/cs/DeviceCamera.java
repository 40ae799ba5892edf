package com.cs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's back camera: Robolectric's, with a zoom of maxZoom steps (none at 0), keeping the
 * camera last opened, and refusing the next `refusals` parameter changes as some drivers do.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
	public static int maxZoom = 0;
	public static int refusals = 0;
	public static Camera opened = null;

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
		if (maxZoom > 0 && p.get("max-zoom") == null) {
			p.set("zoom-supported", "true");
			p.set("max-zoom", maxZoom);
			p.set("zoom", 0);
		}
		return p;
	}

	@Implementation
	@Override
	protected void setParameters(Camera.Parameters params) {
		if (refusals > 0) {
			refusals--;
			throw new RuntimeException("setParameters failed");
		}
		super.setParameters(params);
	}
}
