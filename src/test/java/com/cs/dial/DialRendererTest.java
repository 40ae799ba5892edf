/*
 * A smoke test showing that each of DialRenderer's two draw methods paints something onto a white
 * bitmap. NATIVE graphics mode is needed so the canvas really rasterises pixels that getPixel can
 * read back.
 */
package com.cs.dial;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialRendererTest {

	@Test
	public void aNewRendererDrawsBothDials() {
		Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		new DialRenderer().drawDial(new Canvas(bitmap), 480, 480);
		// Probes the top-centre pixel, so the plain dial must reach the top edge of a 480x480
		// square.
		assertNotEquals(Color.WHITE, bitmap.getPixel(240, 0));

		bitmap.eraseColor(Color.WHITE);
		// A fresh renderer is used so that no state from the first draw carries over; the styled
		// dial is probed at the centre instead.
		new DialRenderer().drawStyledDial(new Canvas(bitmap), 480, 480, 30, 30, 4, 20, 12, 1, 1);
		assertNotEquals(Color.WHITE, bitmap.getPixel(240, 240));
	}
}
