package com.cs.overlay;

/**
 * Has no methods; it only types the zoom view an overlay may hold.
 */
public interface ZoomHandler 
{
	
}
