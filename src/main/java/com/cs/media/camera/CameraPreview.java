/*
 * A SurfaceView that registers for its own holder's callbacks and, on each surface change while a
 * surface exists, hands the holder to the CameraListener's onSurfaceChanged.
 */
package com.cs.media.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private CameraListener controller;

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, CameraListener controller) {
		super(context);
		this.controller = controller;
		holder = getHolder();
		if (holder != null) {
			holder.addCallback(this);
			// Deprecated setting, hence the suppressed warning.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {	
	}

	public void surfaceDestroyed(SurfaceHolder holder) {		
		// Unregisters, so no further surfaceChanged calls reach the listener once the surface is
		// gone; nothing here registers it again.
		if (this.holder != null)
			this.holder.removeCallback(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {		
		if (this.holder.getSurface() == null) {
			// preview surface does not exist
		} else if (controller != null) {
			SurfaceHolder target = holder != null ? holder : this.holder;
			controller.onSurfaceChanged(target);
		}
	}

}
