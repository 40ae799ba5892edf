/*
 * Camera zoom handler for seek events. Both change and stop events return early while the camera
 * is null or released. They then route the progress value to applyZoomProgress when the camera is
 * in fallback mode, or to setZoom otherwise. Errors are logged with the crash flag off.
 */
package com.cs.fieldglasses;

import android.app.Activity;
import android.widget.SeekBar;

import com.cs.camera.ui.CameraView;
import com.cs.dial.CameraController;
import com.cs.exception.ExceptionLogger;
import com.cs.overlay.OverlayHost;
import com.cs.sensor.RotationWatcher;

public class ControlSeekListener extends CameraController
{	
	public ControlSeekListener(Activity activity, CameraView overlayController, OverlayHost overlayHost,RotationWatcher watcher) 
	{
		super(activity, overlayController, overlayHost, watcher);
	}

	@Override
	public void onSeekChanged(SeekBar seekBar, int progress) 
	{
		try
		{
			if(camera==null)return;
			if(camera.isReleased())return;
			
			// ZoomGestureView switches fallback on and off with its turbo frame, so this branch
			// follows that toggle.
			if(getCamera().isFallback())
			{
				applyZoomProgress(progress, true);				
			}
			else
			{
				setZoom(progress);
			}
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}

	}

	@Override
	public void onSeekStopped(SeekBar seekBar, int progress)
	{	
		try
		{
			if(camera==null)return;
			if(camera.isReleased())return;
			
			if(getCamera().isFallback())
			{
				applyZoomProgress(progress, true);				
			}
			else
			{
				setZoom(progress);
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}

	}
	
}
