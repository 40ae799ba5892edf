/*
 * Builds the camera screen inside the inherited ad container: a camera preview, an attached
 * preview surface and a top-aligned zoom seek bar. It listens to its own seek bars and forwards
 * each progress change and touch release to the overlay listener, cast to SeekBarCallback, and
 * mirrors zoom values from the controller back onto the bar and the surface.
 */
package com.cs.dial;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cs.media.camera.CameraListener;
import com.cs.media.camera.CameraPreview;
import com.cs.camera.ui.CameraView;
import com.cs.camera.ui.SeekBarCallback;
import com.cs.overlay.AdsLayoutManager;
import com.cs.overlay.ZoomHandler;

public class CameraOverlay extends AdsLayoutManager implements
		SeekBar.OnSeekBarChangeListener, CameraView {

	protected CameraPreview cameraPreview = null;

	private ZoomHandler zoomView = null;

	private SeekBar zoomSeekBar = null;
	private SeekBar qualitySeekBar = null;

	public SeekBar getZoomSeekBar() {
		return zoomSeekBar;
	}

	public SeekBar getQualitySeekBar() {
		return qualitySeekBar;
	}

	private PreviewSurface previewSurface = null;

	public SeekBarCallback getController() {
		return (SeekBarCallback) overlayListener;
	}

	public CameraOverlay(Activity hostActivity) {
		super(hostActivity);
	}

	public void initPreview(Camera camera, CameraListener listener) {
		cameraPreview = new CameraPreview(activity, listener);
		// Drops the old container's children before replacing it; attachSurface and addSeekBar add
		// to the current container, so they take effect in the new one only when called after
		// initPreview.
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		adContainer = new RelativeLayout(activity);
		adContainer.removeAllViews();
		adContainer.addView(cameraPreview);
	}

	public void attachSurface(PreviewSurface previewSurface) {
		if (adContainer != null) {
			adContainer.addView(previewSurface);
			this.previewSurface = previewSurface;
		}
	}

	public void addSeekBar(int zoomLevel, boolean supportsZoom) {
		if (adContainer != null) {
			zoomSeekBar = new SeekBar(activity);
			zoomSeekBar.setProgress(zoomLevel);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adContainer.addView(zoomSeekBar, rp);
			// Tag 1 makes the controller treat this bar as the zoom bar.
			zoomSeekBar.setTag(1);
			zoomSeekBar.setOnSeekBarChangeListener(this);
		}
	}

	public void setZoom(double zoom) {
		if (previewSurface != null) {
			previewSurface.setZoom(zoom);
		}
	}

	public void setZoomProgress(double zoomProgress) {
		if (adContainer != null) {
			// Skipping an unchanged value stops setProgress from firing onProgressChanged again,
			// which would route back through the controller to this method.
			if (zoomSeekBar != null
					&& zoomSeekBar.getProgress() != (int) zoomProgress) {
				zoomSeekBar.setProgress((int) zoomProgress);
			}
		}
	}

	public void setQualityProgress(double qualityProgress) {
		if (adContainer != null) {
			if (qualitySeekBar != null
					&& qualitySeekBar.getProgress() != (int) qualityProgress) {
				qualitySeekBar.setProgress((int) qualityProgress);
			}
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (getController() != null) {
			if (seekBar != null) {
				// Forwards programmatic changes as well as user drags, since fromUser is not
				// checked.
				getController().onSeekChanged(seekBar, seekBar.getProgress());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (getController() != null) {
			if (seekBar != null) {
				getController().onSeekStopped(seekBar, seekBar.getProgress());
			}
		}
	}

}
