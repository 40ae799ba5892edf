package com.cs;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * The device's JPEG encoder for preview frames, which Robolectric lacks: it writes the frame's
 * luminance inside the rectangle as a grey JPEG.
 */
@Implements(YuvImage.class)
public class YuvJpegShadow {
	@RealObject
	private YuvImage yuv;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream out) {
		BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_BYTE_GRAY);
		byte[] data = yuv.getYuvData();
		for (int y = 0; y < rect.height(); y++)
			for (int x = 0; x < rect.width(); x++)
				image.getRaster().setSample(x, y, 0, data[(rect.top + y) * yuv.getWidth() + rect.left + x] & 0xff);
		try {
			return ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			return false;
		}
	}
}
