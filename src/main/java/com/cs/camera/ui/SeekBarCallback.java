/*
 * Overlay listener that receives seek bar changes and releases with their progress.
 */
package com.cs.camera.ui;

import android.widget.SeekBar;

import com.cs.overlay.OverlayListener;

public interface SeekBarCallback extends OverlayListener {
	
	void onSeekChanged(SeekBar seekBar, int progress);
	void onSeekStopped(SeekBar seekBar, int progress);
	
}
