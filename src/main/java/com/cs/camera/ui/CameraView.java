/*
 * Declares what a camera overlay view must offer: building the preview with a listener, attaching
 * a preview surface, adding the zoom seek bar and showing zoom and quality values.
 */
package com.cs.camera.ui;

import android.hardware.Camera;
import android.widget.SeekBar;

import com.cs.media.camera.CameraListener;
import com.cs.dial.PreviewSurface;
import com.cs.overlay.OverlayController;

public interface CameraView extends OverlayController {

	void setQualityProgress(double progress);

	void setZoomProgress(double progress);

	void setZoom(double zoom);

	SeekBar getZoomSeekBar();
	SeekBar getQualitySeekBar();
	
	void initPreview(Camera camera, CameraListener listener);

	void attachSurface(PreviewSurface surface);

	void addSeekBar(int zoomLevel, boolean supportsZoom);

}
