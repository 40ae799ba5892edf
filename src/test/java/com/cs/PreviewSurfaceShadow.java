package com.cs;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder has a surface, as on a device once the window shows it; Robolectric's
 * own holder has none, and the camera preview waits for one.
 */
@Implements(SurfaceView.class)
public class PreviewSurfaceShadow extends ShadowSurfaceView {
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = new Surface();

		@Override
		public Surface getSurface() {
			return surface;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}
}
