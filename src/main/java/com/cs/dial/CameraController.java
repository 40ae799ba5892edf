/*
 * Drives a camera preview overlay: it opens the shared camera wrapper, routes seek bar events into
 * hardware or fallback zoom, follows device rotation and releases the camera across the overlay
 * lifecycle. The camera wrapper and both zoom values are static, so every instance shares them,
 * and destroyOverlay clears the camera so the next startPreview opens a new one. Seek bars are
 * told apart by their Integer tag: 2 drives zoom progress through setZoomPercent, while 1, any
 * other value or a null bar goes to setZoom. Errors are caught and logged through ExceptionLogger
 * rather than thrown, except that a failed open shows a dialog that ends the process.
 */
package com.cs.dial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.cs.media.camera.CameraListener;
import com.cs.camera.ui.CameraView;
import com.cs.camera.ui.SeekBarCallback;
import com.cs.exception.ExceptionLogger;
import com.cs.overlay.ControlOverlay;
import com.cs.overlay.OverlayHost;
import com.cs.sensor.OrientationListener;
import com.cs.sensor.RotationWatcher;

public class CameraController extends ControlOverlay implements CameraListener,
		SeekBarCallback, OrientationListener {

	/**
	 * Static, so one camera wrapper is shared by all controllers and outlives any one instance
	 * until destroyOverlay sets it to null.
	 */
	protected static com.cs.media.camera.CameraController camera = null;
	protected RotationWatcher sensor = null;

	/**
	 * Last zoom level applied; setCameraEnabled restores it onto a newly added seek bar and onto
	 * the camera.
	 */
	protected static int zoomLevel = 0;
	/**
	 * Last value of the tag 2 bar, which setZoom replays through onSeekStopped.
	 */
	protected static int zoomProgress = 0;

	protected PreviewSurface preview = null;

	public static com.cs.media.camera.CameraController getCamera() {
		return camera;
	}

	public CameraController(Activity hostActivity,
			CameraView overlayController, OverlayHost host,
			RotationWatcher sensor) {
		super(hostActivity, overlayController, host);
		this.sensor = sensor;
		// Rotation callbacks start as soon as the controller exists; onRotation ignores them while
		// the camera is null.
		sensor.startListening(this);
		activity = hostActivity;
	}

	public CameraView getView() {
		return (CameraView) overlayController;
	}

	@Override
	public void resumeOverlay() {
		if (sensor != null) {
			sensor.startListening(this);
		}
		super.resumeOverlay();
	}

	public void startPreview() {
		// If isReleased throws, the error is logged and needsOpen stays false, so a non-null
		// camera is not reopened.
		boolean needsOpen = false;
		try {
			if (camera != null) {
				needsOpen = camera.isReleased();
			} else {
				needsOpen = true;
			}
		} catch (Exception exCheck) {
			ExceptionLogger.getInstance().logException(activity, exCheck, false);
		}

		if ((camera == null || needsOpen) && overlayController != null) {
			try {
				// Has the view build its preview with this controller as listener before the
				// camera wrapper is created and opened.
				getView().initPreview(null, this);
				camera = new com.cs.media.camera.CameraController(this);
				camera.open();
			} catch (Exception ex) {
				// A failed open is logged with the flag set to true, unlike the other handlers
				// here, and leads to the exit dialog.
				ExceptionLogger.getInstance().logException(activity, ex, true);
				showErrorDialog();
			}
		}
	}

	public void showErrorDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("Sorry")
				.setMessage(
						"Your camera is not available or is in use by other applications...\n"
								+ " Closing those apps or restarting the device may help!")
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Pressing OK ends the whole process, so nothing else runs after a
								// failed camera open.
								System.exit(0);
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	public void attachPreview(PreviewSurface previewSurface) {
		preview = previewSurface;
		if (getView() != null)
			getView().attachSurface(previewSurface);
	}

	public void setCameraEnabled(boolean enabled) {
		try {
			if (getView() != null) {
				// Rebuilds the zoom bar at the stored level, then pushes that same level to the
				// camera and the preview surface so all three agree.
				getView().addSeekBar(zoomLevel, enabled);
				if (camera != null) {
					camera.setZoom((double) zoomLevel, referenceWidth, referenceHeight);
					if (getView() != null) {
						getView().setZoom(zoomLevel);
					}
				}
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	public void refreshPreview() {
		if (camera != null && camera.getCamera() != null) {
			camera.refocus();
		}
	}

	public void setZoom(int zoomLevel) {
		if (camera != null && camera.getCamera() != null) {
			// Hardware zoom path: fallback is switched off while the camera zooms, then switched
			// back on below if a zoom percent is still in effect.
			if (com.cs.media.camera.CameraController.supportsZoom(camera.getCamera())) {
				// Zoom of the camera.
				camera.setFallback(false);
				camera.setZoom((double) zoomLevel,
						this.referenceWidth, this.referenceHeight);
				CameraController.zoomLevel = zoomLevel;

				camera.refocus();
				if (getView() != null) {
					getView().setZoom(CameraController.zoomLevel);
					getView().setZoomProgress(CameraController.zoomLevel);
				}

				// Replays the stored zoom progress through the quality bar so its effect is
				// reapplied after the hardware zoom change.
				if (getView().getQualitySeekBar() != null) {
					this.onSeekStopped(getView().getQualitySeekBar(),
							zoomProgress);
					if (camera.getCamera() != null
							&& com.cs.media.camera.CameraController.supportsZoom(camera
									.getCamera()) && camera.getZoomPercent() > 0) {
						camera.setFallback(true);
					}
				}
			} else {
				// Camera does not support zoom. Bitmap zoom.
				applyZoom(zoomLevel, false);
			}
		}
	}

	/**
	 * Fallback zoom for cameras without hardware zoom: 0 turns fallback off and, when clearImage
	 * is set, empties the preview image; any other level turns it on. The level then goes to
	 * setZoomPercent, is stored and is mirrored on the view.
	 */
	private void applyZoom(int zoomLevel, boolean clearImage) {
		if (zoomLevel == 0) {
			getCamera().setFallback(false);
			if (clearImage) {
				preview.setImage(null);
			}

		} else {
			getCamera().setFallback(true);
		}

		camera.setZoomPercent(zoomLevel);

		camera.refocus();

		CameraController.zoomLevel = zoomLevel;

		if (getView() != null) {
			getView().setZoom(CameraController.zoomLevel);
			getView().setZoomProgress(CameraController.zoomLevel);
		}
	}

	/**
	 * Same pattern as applyZoom, but for the tag 2 value, which it stores in zoomProgress and
	 * shows on the quality bar.
	 */
	protected void applyZoomProgress(int zoomProgress,
			boolean clearImage) {
		if (zoomProgress == 0) {
			getCamera().setFallback(false);
			if (clearImage) {
				preview.setImage(null);
			}
		} else {
			getCamera().setFallback(true);
		}

		camera.setZoomPercent(zoomProgress);
		CameraController.zoomProgress = zoomProgress;
		if (getView() != null) {
			getView().setQualityProgress(CameraController.zoomProgress);
		}
		getCamera().refocus();
	}

	@Override
	public void onSeekStopped(SeekBar seekBar, int progress) {
		try {
			int seek = 1;
			if (seekBar != null) {
				// The tag must hold an Integer; a missing or differently typed tag throws here and
				// is caught and logged below.
				seek = (Integer) seekBar.getTag();
			}
			if (camera != null) {
				if (!camera.isReleased()) {
					switch (seek) {
					case 2:
						applyZoomProgress(progress, true);
						break;
					case 1:
					default:
						setZoom(progress);
						break;
					}
				}
			}
			// Runs even when the camera is released or null, since refreshPreview checks the
			// camera on its own.
			refreshPreview();
		} catch (Exception exZoom) {
			ExceptionLogger.getInstance().logException(activity, exZoom, false);
		}
	}

	@Override
	public void onSeekChanged(SeekBar seekBar, int progress) {
		int seek = 1;
		try {
			if (seekBar != null) {
				seek = (Integer) seekBar.getTag();
			}
			if (camera != null) {
				if (!camera.isReleased()) {
					switch (seek) {
					case 2:
						// Inline form of applyZoomProgress used while dragging: it always clears
						// the image at 0 and skips the refocus.
						if (progress == 0) {
							getCamera().setFallback(false);
							preview.setImage(null);
						} else {
							getCamera().setFallback(true);
						}
						camera.setZoomPercent(progress);
						zoomProgress = progress;
						if (getView() != null) {
							getView().setQualityProgress(zoomProgress);
						}
						break;
					case 1:
					default:
						setZoom(progress);
						break;
					}
				}
			}
		} catch (Exception exZoom) {
			ExceptionLogger.getInstance().logException(activity, exZoom, false);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder) {
		try {
			if (camera != null) {
				if (!camera.isReleased()) {
					// Rebinds the preview to the new holder, then starts the raw camera preview
					// when one is present.
					camera.restartPreview(surfaceHolder);
					if (camera.getCamera() != null) {
						camera.getCamera().startPreview();
					}
				} else {
					ExceptionLogger.getInstance().logError(
							"surface_changed_control", "CameraController",
							"onSurfaceChanged", "not_working");
				}
			}
		} catch (Exception exS) {
			ExceptionLogger.getInstance().logException(activity, exS, false);
		}
	}

	@Override
	public Context getHostContext() {
		return activity;
	}

	@Override
	public void onCameraIdle() {
	}

	@Override
	public void showImage(final byte[] data) {
		// Posts decoding and setImage to the UI thread through runOnUiThread, so the preview is
		// changed only there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				preview.setImage(bitmap);
			}
		});
	}

	public void resetCameraState() {
		try {
			sensor.stopListening();
			if (camera != null) {
				camera.release();
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	@Override
	public void stopOverlay() {
		// Calls super first, then does the same sensor stop and camera release as
		// resetCameraState.
		super.stopOverlay();
		try {
			sensor.stopListening();
			if (camera != null) {
				camera.release();
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	@Override
	public void pauseOverlay() {
		// Pausing only stops the preview and keeps the camera wrapper; stopOverlay releases it and
		// destroyOverlay also closes it.
		super.pauseOverlay();
		try {
			sensor.stopListening();
			if (camera != null) {
				camera.stopPreview();
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	@Override
	public void destroyOverlay() {
		super.destroyOverlay();
		try {
			if (camera != null) {
				camera.close();
				camera = null;
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	/**
	 * Orientation of the device in degrees, relative to its natural
	 * orientation.
	 */
	@Override
	public void onRotation(int orientation) {
		try {
			if (camera != null) {
				camera.setOrientation(orientation);
				if (!camera.isReleased()) {
					// Reads camera 0's mounting angle and facing to turn the device rotation into
					// a display rotation.
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(0, info);

					int degrees = 0;

					// info.facing tells whether the camera faces front or back
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						// Front camera example: mounting 270 and device 90 give (270 + 90) % 360 =
						// 0, and the mirror step gives (360 - 0) % 360 = 0.
						degrees = ((info.orientation + orientation) % 360);
						degrees = (360 - degrees) % 360; // compensate the
														// mirror
					} else { // back-facing
						// Back camera example: mounting 90 and device 270 give (90 - 270 + 360) %
						// 360 = 180; adding 360 keeps the value non-negative before the modulo.
						degrees = ((info.orientation - orientation) + 360) % 360;
					}

					camera.setDisplayOrientation(degrees);
					camera.refocus();
					if (preview != null) {
						preview.postInvalidate();
					}
				}
			}
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(activity, ex, false);
			ExceptionLogger.getInstance().logError("sensor_changed",
					"CameraController", "onSensorChanged", "ok");
		}
	}
}
