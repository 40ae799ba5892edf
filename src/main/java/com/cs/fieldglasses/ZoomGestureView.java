/*
 * Preview surface that turns pinch gestures into zoom values from 0 to 100. Those values go to the
 * callback as seek change and stop events. A tap on the turbo frames toggles camera fallback mode,
 * and any other tap refreshes the preview. zoomValue accumulates across gestures, turboEnabled
 * mirrors the fallback flag, and tapTime debounces taps. The callback is cast to
 * ControlSeekListener to reach the camera, so it must be one.
 */
package com.cs.fieldglasses;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.cs.camera.ui.SeekBarCallback;
import com.cs.dial.PreviewSurface;
import com.cs.exception.ExceptionLogger;

public class ZoomGestureView extends PreviewSurface implements ScaleGestureDetector.OnScaleGestureListener {

	private SeekBarCallback glassesController = null;
	protected ScaleGestureDetector scaleDetector = null;
	/**
	 * Accumulated zoom, clamped to 0–100; it starts at 0 and is kept apart from the seek bar's
	 * progress.
	 */
	protected float zoomValue = 0;
	private long tapTime=0;
	/**
	 * Mirrors the camera's fallback flag; initPaints resets it to false.
	 */
	private Boolean turboEnabled=false;
		
	public ZoomGestureView(Context context, SeekBarCallback callback, int columns, int rows, boolean invertLayout)
	{
		super(context, callback, columns, rows, invertLayout);
		
		this.glassesController = callback;
		scaleDetector = new ScaleGestureDetector(context, this);
	}
	
	@Override
	public void initPaints()
	{
		super.initPaints();
		// Both turbo frames get the same arguments, and visibility alone decides which one shows.
		addFrame(R.drawable.turbo_off,8,1);
		addFrame(R.drawable.turbo_on,8,1);
		turboEnabled=false;
		getFrame(R.drawable.turbo_on).setVisible(turboEnabled);
		
		try
		{
			if(glassesController!=null)
			{
				((ControlSeekListener)glassesController).getCamera().setFallback(turboEnabled);
				if(turboEnabled)
				{
					((ControlSeekListener)glassesController).getCamera().setZoomPercent(((ControlSeekListener)glassesController).getView().getZoomSeekBar().getProgress());
				}
				else
				{
					setImage(null);
				}
			}
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(getContext(), ex, true);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) 
	{
		
		// Example: a factor of 1.1 adds 5.5 and a factor of 0.9 subtracts 4.5. The sum is clamped
		// to 0–100 and truncated when sent, so 37.9 becomes 37.
		float scaleFactor = detector.getScaleFactor();
		if (scaleFactor != 1){
			float multiplier = 5f;
			float increment = scaleFactor * multiplier;
			float change = (detector.getScaleFactor() < 1) ? -increment : increment;
			zoomValue+=change;
			zoomValue = Math.max(0, Math.min(zoomValue, 100));
			if(glassesController!=null)glassesController.onSeekChanged(null, (int)zoomValue);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) 
	{
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{	
		// The final accumulated value is sent as the stop event.
		if(glassesController!=null)glassesController.onSeekStopped(null, (int)zoomValue);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The scale detector sees every event before the tap check runs.
		scaleDetector.onTouchEvent(event);
		
		try
		{
			// Only a first finger's down event acts as the tap, and taps within 600 ms after it are
			// skipped.
			if(event.getActionMasked()==MotionEvent.ACTION_DOWN && (System.currentTimeMillis()-tapTime)>600)
			{
				tapTime =System.currentTimeMillis();
				float x = event.getX();
				float y = event.getY();
				// Frame visibility is changed while holding the surface holder's lock.
				synchronized (this.getHolder())
				{
					if(!getFrame(R.drawable.turbo_off).contains(x, y) && !getFrame(R.drawable.turbo_on).contains(x, y))
					{
						if(glassesController!=null)
						{
							((ControlSeekListener)glassesController).refreshPreview();							
						}
					}
					else
					{
						if(glassesController!=null)
						{
							turboEnabled=!turboEnabled;
							getFrame(R.drawable.turbo_on).setVisible(turboEnabled);
							getFrame(R.drawable.turbo_off).setVisible(!turboEnabled);
							
							((ControlSeekListener)glassesController).getCamera().setFallback(turboEnabled);
							// Turning turbo on pushes the seek bar's current progress as the zoom
							// percent; turning it off clears the image.
							if(turboEnabled)
							{
								((ControlSeekListener)glassesController).getCamera().setZoomPercent(((ControlSeekListener)glassesController).getView().getZoomSeekBar().getProgress());
							}
							else
							{
								setImage(null);
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			ExceptionLogger.getInstance().logException(getContext(), ex, false);
		}
		
		// Returning true keeps this view receiving the rest of each gesture.
		return true;		
	}
}
