/*
 * Marker type with no members; ControlOverlay requires one to show ads.
 */
package com.cs.overlay;

public interface OverlayHost 
{
	
}
