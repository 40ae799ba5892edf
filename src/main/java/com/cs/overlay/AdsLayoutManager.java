/*
 * OverlayController that places a banner view into a RelativeLayout container and relays pause,
 * resume and destroy to it. The banner and container are static, so every instance shares them.
 * showOverlay does nothing while the container is null. When the container exists, it swaps out
 * any existing AdView child, adds the new view, and loads the ad only if adding succeeded.
 */
package com.cs.overlay;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.core.AdCallback;
import com.cs.core.Displayable;
import com.cs.exception.ExceptionLogger;

import java.util.List;
import java.util.Vector;

public class AdsLayoutManager implements OverlayController{

	protected OverlayListener overlayListener;
	protected Activity activity=null;
	/**
	 * Static and shared: it holds the last banner passed to showOverlay on any instance.
	 */
	public static Displayable adBanner=null;
	protected static RelativeLayout adContainer=null;
	private List<View> viewList=null;
	
	public AdsLayoutManager(Activity act)
	{
		activity = act;
		viewList = new Vector<View>();
	}

	public void setListener(OverlayListener listener)
	{
		this.overlayListener=listener;
	}
	
	public void stopOverlay()
	{
	}

	public void pauseOverlay()
	{
		if(adBanner!=null)
		{
			adBanner.pause();
		}
	}


	public void resumeOverlay()
	{
		if(adBanner!=null)
		{
			adBanner.resume();
		}
		
		// Brings the container to the front so the banner stays above the other views after
		// resume.
		if(adContainer!=null)adContainer.bringToFront();
	}

	public void destroyOverlay()
	{
		if(adBanner!=null)
		{
			adBanner.destroy();
		}
		
		// Destroys the banner, then empties the container.
		if(adContainer!=null)adContainer.removeAllViews();
	}

	public void showOverlay(Displayable view,AdCallback executionCallback, Object param, int rule)
	{
		if(adContainer!=null)
		{
			this.adBanner = view;
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// rule is a RelativeLayout alignment verb, such as ALIGN_PARENT_BOTTOM from the
			// activity.
			params.addRule(rule);
			View adView=this.adBanner.getView();
			boolean failed=false;
			if(adView!=null)
			{
				adView.setLayoutParams(params);
				adView.setId(AppResources.ViewIds.adbaner_view);
				//Replace the ad view here.
				int childAdIndex=-1;
				boolean adfound=false;
				// Stops at the first child whose class name contains "AdView" and removes it, so
				// repeated calls keep one banner in the container.
				for(int index=0;index<adContainer.getChildCount();index++)
				{
					
					View child=adContainer.getChildAt(index);
					if(child.getClass().toString().contains("AdView"))
					{
						adfound=true;
						childAdIndex=index;
						break;
					}
				}
				if(adfound)
				{
					adContainer.removeViewAt(childAdIndex);
				}
				failed=false;
				try
				{
					adContainer.addView(adView);
					adView.bringToFront();
				}
				catch(Exception ex)
				{
					ExceptionLogger.getInstance().logDebug(Log.ERROR, "setAdsLayout", "Error catched");
					ExceptionLogger.getInstance().logException(activity, ex, false);
					// A failed add skips load below. When the banner has no view, failed stays
					// false and load still runs.
					failed=true;
				}
			}
			
			// The callback is handed itself as its parent.
			executionCallback.setParent(executionCallback);
			if(!failed) this.adBanner.load();
		}
	}

	public RelativeLayout getContainer()
	{
		return adContainer;
	}

}
