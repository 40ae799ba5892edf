package com.cs.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextOverlay {
	private String text = null;
	private boolean enabled = false;
	private boolean visible = false;
	private int maxWidth = 0;
	private int textSize = 0;
	private int baseline = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	private int x = 0;
	private int y = 0;

	/**
	 * paint is static, so every overlay measures and draws with the same one.
	 */
	private static Paint paint = new Paint();
	
	/**
	 * @param maxWidth the maxWidth to set
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}


	/**
	 * @return the baseline
	 */
	public int getBaseline() {
		return baseline;
	}



	/**
	 * @return the enabled
	 */
	public boolean isEnabled()
	{	
		return enabled;
	}
	
	/**
	 * @return the offsetX
	 */
	public int getOffsetX() {
		return offsetX;
	}

	/**
	 * @param offsetX
	 *            the offsetX to set
	 */
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * @return the offsetY
	 */
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * @param offsetY
	 *            the offsetY to set
	 */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}


	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}


	/**
	 * Lowers textSize one unit at a time until the text fits maxWidth, and keeps the result.
	 * Example: at size 20 measuring 120 px against maxWidth 100, it steps down until the width is
	 * 100 or less. A maxWidth of zero or less leaves the size unchanged.
	 */
	public int fitTextSize()
	{
		if(maxWidth>0)
		{
			paint.setTextSize(textSize);
			while(paint.measureText(text)>maxWidth)
			{
				textSize--;
				paint.setTextSize(textSize);
			}
		}
		return textSize;
	}
	
	public void drawText(Canvas canvas,int size)
	{
		if(canvas!=null)
		{
			if(isVisible())
			{
				paint.setTextSize(size);
				// Canvas.drawText treats offsetY as the baseline, not the top of the text.
				canvas.drawText(text, getOffsetX(), getOffsetY(), paint);
			}
		}
	}
	
	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}
	
	
	
}
