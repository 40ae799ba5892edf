package com.cs.camera.ui;

/**
 * Colours and sizes of a styled dial drawn over the preview.
 */
public interface DialStyle {
	int getFaceColor();
	int getRimColor();
	int getTickColor();
	int getTextColor();
	int getTextSize();
	int getTickLength();
	int getStrokeWidth();
	int getIndicatorColor();
}
