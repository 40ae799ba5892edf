package com.cs.camera.ui;

import android.widget.SeekBar;

import com.cs.overlay.OverlayListener;

public interface SeekBarCallback extends OverlayListener {
	
	void onSeekChanged(SeekBar s, int i);
	void onSeekStopped(SeekBar s, int i);
	
}
