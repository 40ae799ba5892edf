/*
 * Holds one bitmap tile of a grid: its cell column and row, the pixel rectangle it covers, and
 * visibility and state flags. GridLayout reads the cell and flags and fills the rectangle through
 * setBounds. draw and contains then paint and hit-test within that same rectangle.
 */
package com.cs.dial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DialLayer {
	
	private Bitmap bitmap;
	private boolean selected = false;
	private boolean pressed = false;
	private boolean focused = false;
	private boolean clickable = true;
	private boolean visible = true;
	private Rect bounds;
	private DialRenderer dial;
	private int column;
	private int row;
	
	public DialLayer(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bounds = new Rect();
		// -1 marks the layer's column and row as unset.
		this.column = -1;
		this.row = -1;
		this.dial = null;
	}
	
	public DialRenderer getDial() {
		return dial;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isFocused() {
		return focused;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setBounds(int x0, int y0, int x1, int y1) {
		bounds.set(x0, y0, x1, y1);
	}
	
	public boolean isClickable() {
		return clickable;
	}
	
	public void draw(Canvas canvas) {
		if (canvas != null && isVisible() && bitmap != null) {
			// A null source rectangle scales the whole bitmap to fill bounds. With no canvas, no
			// bitmap or a hidden layer, nothing is drawn.
			canvas.drawBitmap(bitmap, null, bounds, null);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean contains(float x, float y) {
		// Edges are exclusive, so a point on a border is outside. A non-clickable layer contains
		// no point.
		return bounds != null && isClickable() && x > bounds.left &&
				x < bounds.right && y > bounds.top && y < bounds.bottom;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
