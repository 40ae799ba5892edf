package com.cs.media.camera;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * Receives the camera's events: the preview surface changing, focus done and, in fallback mode,
 * each cropped preview frame as JPEG data.
 */
public interface CameraListener {
	Context getHostContext();
	void onCameraIdle();
	void showImage(byte[] data);
	void onSurfaceChanged(SurfaceHolder surfaceHolder);
}
