/*
 * Owns one android.hardware.Camera: it opens it, picks picture and preview sizes, sets the focus
 * mode and zoom, and stops and releases it. restartPreview runs when the preview surface changes.
 * It stops the preview, reconfigures the camera, reattaches this object as preview and autofocus
 * callback, and starts again. Zoom goes through camera parameters at first. Once that fails past
 * the single retry, fallback mode crops each preview frame by zoomPercent, compresses it to JPEG
 * and hands it to the listener's showImage.
 */
package com.cs.media.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cs.exception.ExceptionLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens and configures the camera and, in fallback mode, passes cropped
 * preview frames as JPEG data to the listener.
 */
public class CameraController implements Camera.AutoFocusCallback,
		Camera.PreviewCallback {

	private Camera camera = null;
	private CameraListener callback = null;
	private boolean zoomApplied = false;
	/**
	 * focusSupported, zoomLevel and firstZoom are static and shared by every instance, so the
	 * retry in setZoom is used only once across all of them.
	 */
	private static boolean focusSupported = false;
	private static double zoomLevel = 0;
	private Rect focusArea = null;
	private boolean frameSent = false;
	/**
	 * Drives only the fallback crop. setZoom does not change it, so callers set it through
	 * setZoomPercent.
	 */
	protected double zoomPercent = 0;
	private boolean useFallback = false;
	/**
	 * open sets this to false, and release or close set it back to true; the methods check it
	 * before touching the camera.
	 */
	private boolean released = true;
	static boolean firstZoom = true;

	public CameraController(CameraListener callback) {
		this.callback = callback;
		released = true;
		focusArea = new Rect();
	}

	public double getZoomPercent() {
		return zoomPercent;
	}

	public void setZoomPercent(double z) {
		zoomPercent = z;
	}

	public boolean isFallback() {
		return useFallback;
	}

	public void setFallback(boolean f) {
		useFallback = f;
	}

	public boolean isReleased() {
		return released;
	}

	public void open() {
		camera = CameraOpener.open();
		released = false;
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (callback != null) {
			try {
				callback.onCameraIdle();
			} catch (Exception exc) {
				ExceptionLogger.getInstance().logException(getContext(), exc, false);
				ExceptionLogger.getInstance().logError("focus_restored", 
						"MCamera", "onAutoFocus", "ok");			
			}			
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] imgData, Camera camera) {
		if (!useFallback)
			return;
		try {
			int width;
			int height;
			try {
				Camera.Parameters p = camera.getParameters();		
				width = p.getPreviewSize().width;
				height = p.getPreviewSize().height;
			} catch (Exception e) {
				// When the parameters cannot be read, an 800x600 frame is assumed for decoding the
				// NV21 data.
				width = 800;
				height = 600;
				ExceptionLogger.getInstance().logError("wh_default", 
						"MCamera", "onPreviewFrame", "ok");
			}
			YuvImage yuvImage = new YuvImage(imgData, ImageFormat.NV21,
					width, height, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// crop the frame symmetrically according to the zoom percentage
			final Double zv = (180d - zoomPercent) / 100d;
			final Double wFrac = width / 200d, hFrac = height / 200d;
			final Double l = wFrac*zv*zoomPercent, t = hFrac*zv*zoomPercent;
			final Double r = width - wFrac*zv*zoomPercent, b = height - hFrac*zv*zoomPercent;
			if (focusArea != null) {
				focusArea.set(l.intValue(), t.intValue(), r.intValue(), b.intValue());			
				yuvImage.compressToJpeg(focusArea, 100, out);
			}
			callback.showImage(out.toByteArray());
			frameSent = true;
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logException(getContext(), ex, true);
			ExceptionLogger.getInstance().logError("preview_frame", 
					"MCamera", "onPreviewFrame", "error");
		}
	}

	int orientation = 0;

	public void setOrientation(int ori) {
		orientation = ori;
	}

	public void stopPreview() {
		if (camera != null && !isReleased()) { 
			camera.stopPreview();
		}
	}

	@SuppressWarnings("deprecation")
	public void release() {
		// Detaches the preview callback first, then stops and releases the camera. The reference
		// stays set, so a later close only nulls it.
		if (camera != null && !released) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			released = true;
		}
	}

	@SuppressWarnings("deprecation")
	public void close() {
		// Unlike release, this neither stops the preview nor clears the callback before releasing.
		// It also drops the reference, so open must be called before the camera is used again.
		if (camera != null) {
			if (!released) {
				camera.release();
				released = true;
			}
			camera = null;
		}
	}

	public static boolean supportsZoom(Camera camera) {
		Camera.Parameters params = camera.getParameters();
		boolean canZoom = (params != null) && params.isZoomSupported()
				&& params.getMaxZoom() > 0;
		return canZoom;
	}

	/**
	 * lv is a percentage of the camera's maximum zoom: with lv = 50 and getMaxZoom() = 30, the
	 * index set is 15. The static zoomLevel keeps the raw percentage.
	 */
	public void setZoom(Double lv, int x, int y) {
		zoomLevel = lv;
		if (camera != null && !isReleased()) {
			Camera.Parameters params = camera.getParameters();
			boolean canZoom = (params != null) && params.isZoomSupported()
					&& params.getMaxZoom() > 0;
			if (!canZoom)
				return;
			zoomApplied = true;
			int maxZoom = params.getMaxZoom();
			if (maxZoom > 0) {
				int zoomLevel = (int) ((lv / 100d) * maxZoom);
				params.setZoom(zoomLevel);
				// In fallback mode the parameters are changed locally but never applied; the crop
				// in onPreviewFrame takes the place of camera zoom.
				if (!useFallback) {
					try {
						camera.setParameters(params);
					} catch (Exception exc) {
						// The first failure across all instances retries once with the same
						// values. Any later failure is logged and switches this controller to
						// fallback mode, which only setFallback turns off.
						if (firstZoom) {
							firstZoom = false;
							this.setZoom(lv, x, y);
						} else {
							ExceptionLogger.getInstance().logException(getContext(), exc, false);
							ExceptionLogger.getInstance().logError	(
									"set_zoom", "MCamera", "setZoom", "change_to_pv");
							useFallback = true;
						}
					}
					
				}
			}
		}
	}

	private int area(int w, int h) {
		return w * h;
	}

	/**
	 * Starts at the first entry and walks the list, taking any entry whose area is at least the
	 * current pick's. On lists of six or more, a match at positions 0 to 3 jumps ahead by divisor
	 * and takes that entry. For a list sorted largest first with distinct areas, index 0 jumps to
	 * index divisor and nothing later matches, so divisor 2 picks the third-largest size. Shorter
	 * lists give the largest area. Any exception falls back to the first entry.
	 */
	private Camera.Size pickSize(ArrayList<Camera.Size> ls, int divisor) {
		int index = 0;
		Camera.Size res = ls.get(index);
		try {
			for (index = 0; index < ls.size(); index++) {
				Camera.Size nextSize = ls.get(index);
				double f = area(res.height, res.width);
				double s = area(nextSize.height, nextSize.width);
				if (s >= f) {
					// on longer lists, jump ahead by the given step
					if (ls.size() > 5 && index < 4) {						
						index += divisor;
						res = ls.get(index);
					} else						
						res = nextSize;
				}
			}
		} catch (Exception exc) {
			ExceptionLogger.getInstance().logException(getContext(), exc, false);
			index = 0;
			res = ls.get(index);
		}
		return res;
	}
	
	/** Returns manufacturer and model joined by "_", with spaces replaced by "_" */
	public String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    return (manufacturer + "_" + model).replaceAll(" ", "_");
	}

	@SuppressWarnings("deprecation")
	private void configureCamera() {
		if (camera != null) { // configure parameters here
			Camera.Parameters params = camera.getParameters();

			if (params != null) {
				ArrayList<Camera.Size> pictureSizes = (ArrayList<Camera.Size>) params.getSupportedPictureSizes();
				ArrayList<Camera.Size> previewSizes = (ArrayList<Camera.Size>) params.getSupportedPreviewSizes();
				
				// largest picture size first
				Collections.sort(pictureSizes, new Comparator<Camera.Size>() {
			        @Override
			        public int compare(Camera.Size s1, Camera.Size s2) {				
			            return compareSizes(s1, s2);
			        };

			        int compareSizes(Camera.Size s1, Camera.Size s2){
			            int s1Area = area(s1.height, s1.width);
			            int s2Area = area(s2.height, s2.width);
			            return s2Area - s1Area;
			        }
			    });
			    
			    // A missing or empty preview list is replaced by the sorted picture sizes, so
			    // pickSize below only ever receives non-empty lists.
			    if (previewSizes == null)
			    	previewSizes = pictureSizes;
			    else if (previewSizes.size() == 0)
			    	previewSizes = pictureSizes;
					
				if (pictureSizes != null && pictureSizes.size() > 0) {
					// Picture sizes use step 2 and preview sizes use step 1. Preview sizes are not
					// sorted, so their pick follows the order the camera reports unless the
					// picture list was substituted.
					Camera.Size size = pickSize(pictureSizes, 2);
					try {
						Camera.Size ps = pickSize(previewSizes, 1);
						String res = ps.width + "x" + ps.height +
			            		"__" + size.width + "x" + size.height;
						try {
							// Logs the chosen sizes with the device name, in the form
							// "640x480__2048x1536". A logging failure does not prevent
							// setPreviewSize.
							ExceptionLogger.getInstance().logError("mcamera_optsize", "MCamera", getDeviceName(), res);
						} catch (Exception ex) {
						    
						}
						params.setPreviewSize(ps.width,ps.height);
					} catch (Exception ex) {
						ExceptionLogger.getInstance()
								.logError("configure_camera", "MCamera",
										"configureCamera", "setPreviewSize");
					}
					
					params.setPictureSize(size.width, size.height);
					params.setFlashMode("off");
					if (params.getPictureSize() != size) {
						// Focus modes are tried in this order: auto, continuous picture, macro,
						// continuous video. focusSupported is set only when one of them is found,
						// and refocus and restartPreview skip autofocus without it.
						List<String> modes = params.getSupportedFocusModes();
				        if (modes != null) {
				        	if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				        		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				        		focusSupported = true;
				        	} else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				        		params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				        		focusSupported = true;
				        	} else if (modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
				        		params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
				        		focusSupported = true;
				        	} else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				        		params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				        		focusSupported = true;			        		
				        	}
				        }
						camera.setParameters(params);
					}
				}
			}
		}
	}
	
	private void autoFocusSafe() {
		try {
			if (camera != null)
				camera.autoFocus(this);
		} catch (Exception ex) {
			ExceptionLogger.getInstance().logDebug(Log.ERROR, 
					"try_autofoucs", "try_autofoucs_exception");
		}
	}

	public void refocus() {
		// focusSupported is static, so it reflects the last configureCamera run by any instance.
		if (!focusSupported || camera == null || isReleased())
			return;
		autoFocusSafe();			
	}

	public void restartPreview(SurfaceHolder holder) {
		// With no camera, this call only opens one; configuration and preview start on the next
		// call.
		if (camera == null) {
			ExceptionLogger.getInstance().logError("camera_null", "MCamera",
					"surfaceChanged", "frozen screen");
			this.open();
		} else {
			try {
				camera.stopPreview();
			} catch (Exception exc) {
				ExceptionLogger.getInstance().logException(getContext(), exc, false);
			}
			// Configuration errors are logged, and the preview is still started with whatever
			// parameters the camera holds.
			try {
				configureCamera();
			} catch (Exception exc) {
				ExceptionLogger.getInstance().logError("surface_changed",
						"MCamera", "surfaceChanged",
						"recoverable");
				ExceptionLogger.getInstance().logException(getContext(), exc, false);
		
			}
			try {
				// The display surface has to be set before startPreview, and autoFocus works only
				// while the preview runs, so this order is kept.
				camera.setPreviewCallback(this);
				camera.setPreviewDisplay(holder);
				try {
					camera.startPreview();
					if (focusSupported) {
						camera.cancelAutoFocus();
						camera.autoFocus(this);
					}
				} catch (Exception exc) {
					ExceptionLogger.getInstance().logError("surface_changed2",
							"MCamera", "surfaceChanged",
							"recoverable2_focus_starpreview");
		
				}
			} catch (Exception exc) {
				// When attaching the callback or the surface fails, the error is logged as not
				// recoverable and the preview stays stopped.
				ExceptionLogger.getInstance().logError("surface_changed3",
						"MCamera", "surfaceChanged",
						"not_recoverable");
				ExceptionLogger.getInstance().logException(getContext(), exc, true);
			}
		}
	}

	public Context getContext() {
		return callback != null ? callback.getHostContext() : null;
	}

	public void setDisplayOrientation(int degrees) {
		if (camera != null && !isReleased()) {
			camera.setDisplayOrientation(degrees);
		}
	}
}
