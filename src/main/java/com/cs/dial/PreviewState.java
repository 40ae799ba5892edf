/*
 * Implements OverlayHost for a host activity and holds flash and scene mode strings, which both
 * setters set to an empty string.
 */
package com.cs.dial;

import android.app.Activity;

import com.cs.overlay.OverlayHost;

public class PreviewState implements OverlayHost {

	private Activity hostActivity = null;
	private String flashMode = null;
	private String sceneMode = null;

	public PreviewState(Activity activity) {
		hostActivity = activity;
	}

	public void setFlashMode(Integer flashMode) {
		this.flashMode = "";
	}

	public void setSceneMode(Integer sceneMode) {
		this.sceneMode = "";
	}

}
