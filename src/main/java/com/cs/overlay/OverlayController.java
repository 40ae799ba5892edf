/*
 * Contract for placing an ad view in a layout and relaying lifecycle calls.
 */
package com.cs.overlay;

import com.cs.core.AdCallback;
import com.cs.core.Displayable;

public 	interface OverlayController
{
	void showOverlay(Displayable view,AdCallback listener, Object tag, int rule);
	void stopOverlay();
	void pauseOverlay();
	void resumeOverlay();
	void destroyOverlay();

}
