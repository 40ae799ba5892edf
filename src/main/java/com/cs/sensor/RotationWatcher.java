/*
 * Uses accelerometer events only as a trigger to read the display's current rotation, and passes
 * each change of rotation to an OrientationListener in degrees when that rotation is in the
 * allowed list. startListening registers for sensor events and then sets the listener, and
 * stopListening unregisters and drops the manager, which the next startListening fetches again.
 * The allowed list is static, so all watchers share it and each new watcher empties it.
 */
package com.cs.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;
import java.util.Vector;

public class RotationWatcher implements SensorEventListener
{
	private static List<Integer> allowedRotations = null;
	private Sensor sensor = null;
	private SensorManager manager = null;
	private Activity activity = null;
	private OrientationListener listener = null;
	private int lastRotation = -1;
	
	public RotationWatcher(Activity activity)
	{
		this.manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		
		if (manager != null)
		    this.sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		this.activity = activity;
		RotationWatcher.allowedRotations = new Vector<Integer>();
	}

	public void addRotation(int rotation)
	{
		// Adds while the list holds four or fewer entries, so it can end up with five; duplicates
		// are kept.
		if(allowedRotations.size() <= 4)
			allowedRotations.add(rotation);
	}

	public void startListening(OrientationListener listener)
	{
		// Reset so that the first event after a start reports the current rotation even when it
		// has not changed.
		lastRotation = -1;
		
		if (manager == null)
		    this.manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		
		manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		this.listener = listener;
	}

	public void stopListening()
	{
		if (manager != null)
		{
		    manager.unregisterListener(this, sensor); 
		    manager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (listener != null)
		{
			WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
			
			Display display = wm.getDefaultDisplay();
			int rotation = display.getRotation();
			
			if(this.lastRotation != rotation)
			{
				switch (rotation)
				{
					case Surface.ROTATION_0:
						if(allowedRotations.contains(Surface.ROTATION_0))
							listener.onRotation(0);
						break;
					case Surface.ROTATION_90:
						// The list holds codes and the listener gets degrees: addRotation(1) enables
						// onRotation(90), while addRotation(90) never matches.
						if(allowedRotations.contains(Surface.ROTATION_90))
							listener.onRotation(90);
						break;
					case Surface.ROTATION_180:
						if(allowedRotations.contains(Surface.ROTATION_180))
							listener.onRotation(180);
						break;
					case Surface.ROTATION_270:
						if(allowedRotations.contains(Surface.ROTATION_270))
							listener.onRotation(270);
						break;
				}
			}
			// Recorded even when the rotation is not allowed, so coming back to an allowed
			// rotation still counts as a change.
			this.lastRotation = rotation;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

}
