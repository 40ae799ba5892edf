package com.cs.sensor;

/**
 * Told by RotationWatcher of each allowed display rotation, in degrees.
 */
public interface OrientationListener {
	void onRotation(int degrees);
}
