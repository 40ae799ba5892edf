/*
 * Base overlay controller that holds the activity, an OverlayController and an OverlayHost. It
 * forwards ad loading and pause, resume, stop and destroy calls to the controller, catching and
 * logging any exception so the lifecycle continues. Each AdCallback and OverlayListener method
 * here is an empty no-op, and getResult returns null. enableFullscreen is meant to run before the
 * activity sets its content, as FieldGlassesActivity does.
 */
package com.cs.overlay;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.core.AdCallback;
import com.cs.core.AdStateListener;
import com.cs.core.Displayable;
import com.cs.exception.ExceptionLogger;

public class ControlOverlay implements AdCallback, OverlayListener
{
	protected OverlayController overlayController = null;
	protected OverlayHost overlayHost = null;
	protected Activity activity = null;
	protected int referenceWidth = 1024;
	protected int referenceHeight = 780;
	protected Displayable adView = null;

	
	public ControlOverlay(Activity activity, OverlayController overlayController, OverlayHost overlayHost)
	{
		this.overlayController = overlayController;
		this.overlayHost = overlayHost;
		this.activity = activity;
	}
	
	public void enableFullscreen()
	{		
		if(activity!=null)	
		{
			// Removing the title bar and enabling full screen mode
		    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    								WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	}
	
	
	public void loadAd(Displayable view,AdCallback executionCallback, Object param, int rule)
	{
		try
		{
			this.adView = view;
			
			// The view is stored either way but shown only when both controller and host exist.
			if(this.overlayController!=null && this.overlayHost!=null)
			{
				this.overlayController.showOverlay(this.adView, executionCallback, param,rule);
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}
	
	
	public void pauseOverlay()
	{
		try
		{
			if(overlayController!=null) overlayController.pauseOverlay();
		}
		catch(Exception ex) 
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}
	
	
	public void resumeOverlay()
	{
		try
		{
			if(overlayController !=null) overlayController.resumeOverlay();
		}
		catch(Exception ex) 
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}
	
	public void destroyOverlay()
	{
		try
		{
			if(overlayController !=null) overlayController.destroyOverlay();
		}
		catch(Exception ex) 
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}
	
	
	public void stopOverlay()
	{
		try
		{
			if(overlayController !=null) overlayController.stopOverlay();
		}
		catch(Exception ex) 
		{
			ExceptionLogger.getInstance().logException(activity, ex, false);
		}
	}

	@Override
	public void setParent(AdCallback parent)
	{
		
	}

	@Override
	public void onClick(View view) {
		
	}

	
	@Override
	public void init(Activity activity, String unitId, AdStateListener listener)
	{
		
	}

	@Override
	public Boolean getResult()
	{
		// Returns null rather than a Boolean value, so a caller that unboxes it gets a
		// NullPointerException.
		return null;
	}

	@Override
	public void onProgress(Integer i)
	{
		
	}
	
}
