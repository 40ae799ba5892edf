/*
 * Tests that RotationWatcher passes on only the rotations added to it, only when the rotation
 * changes, and reports them in degrees.
 */
package com.cs.sensor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.hardware.Sensor;
import android.view.Surface;

import com.cs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotationWatcherTest {

	@Test
	public void reportsOnlyAllowedRotationsAndOnlyWhenTheyChange() {
		Sensor accelerometer = Device.start(0);
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<Integer> reported = new ArrayList<Integer>();
		RotationWatcher watcher = new RotationWatcher(activity);
		watcher.addRotation(Surface.ROTATION_90);
		watcher.addRotation(Surface.ROTATION_270);
		watcher.startListening(reported::add);
		for (int rotation : new int[] {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270})
			Device.rotate(accelerometer, rotation);
		// 0 and 180 are not allowed and the second 90 is no change, so only 90 and 270 come
		// through. The values are degrees, not the Surface constants 1 and 3.
		assertEquals(Arrays.asList(90, 270), reported);

		// Once a second watcher exists, the turn back to 90 must not reach the first listener,
		// even though 90 is allowed and differs from 270.
		new RotationWatcher(activity);
		Device.rotate(accelerometer, Surface.ROTATION_90);
		assertEquals(Arrays.asList(90, 270), reported);
	}
}
