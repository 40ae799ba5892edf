/*
 * Divides a content area into a grid of columns by rows and turns a cell index into pixel bounds
 * for a DialLayer (layoutLayer) or an offset and width for a TextOverlay (layoutSlot). setLayout
 * supplies the content size first; until then cell sizes are 0. When reversed, each box is trimmed
 * by half the difference between cell width and height so it becomes about square, with outer rows
 * or columns pushed to the edges. In portrait cells, pressed and focused layers swap cell width
 * and height and shift their row.
 */
package com.cs.dial;

import com.cs.overlay.TextOverlay;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GridLayout {
	
	private int columns, rows;
	private int contentWidth, contentHeight;
	private boolean reversed;
	private boolean ready = false; 
	
	protected Map<Integer,DialLayer>  layers = null;
	protected Map<Integer,TextOverlay> slots = null;
	
	//This is the coordinate system of the table.
	
	public GridLayout(int columns, int rows) {
		
		this.columns = columns;
		this.rows = rows;
		this.contentWidth = 0;
		this.contentHeight = 0;

		this.layers = new HashMap<Integer, DialLayer>();
		this.slots = new HashMap<Integer,TextOverlay>();
		this.reversed = false;
	}
	
	public void setLayout(int width, int height, boolean reversed) {
		this.contentWidth = width;
		this.contentHeight = height;
		this.reversed = reversed;
	}
	
	public boolean hasContent() {
		return contentWidth > 0 && contentHeight > 0;
	}
	
	public void putLayer(Integer key, DialLayer layer) {
		layers.put(key,layer);
	}
	
	public int getCellWidth() {
		// Integer division discards the remainder. Zero columns or rows throws ArithmeticException
		// here and in getCellHeight.
		return this.contentWidth /this.columns;
	}
	
	public int getCellHeight(int margin) {
		// The margin only changes the height when reversed, and a negative margin grows it.
		return this.reversed ? (this.contentHeight - margin) / this.rows: this.contentHeight / this.rows;
	}

	public Collection<Integer> getLayerIds() {		
		return layers.keySet();
	}

	public Collection<Integer> getSlotIds() {		
		return slots.keySet();
	}

	public DialLayer getLayer(Integer i){
		return layers.get(i);
	}
	
	private int min(int a, int b) {
		return a <= b ? a : b;
	}
	
	private int max(int a, int b) {
		return a <= b ? b : a;
	}
	
	private int halfDifference(int a, int b) {
		return (a - b) / 2;
	}

	public TextOverlay layoutSlot(Integer key, Integer margin) {
		
		TextOverlay slot = this.slots.get(key); 
		int xW = getCellWidth();
		int yH = getCellHeight(margin);
		int x0 = slot.getX();
		int y0 = slot.getY();
		int offset = 0;
		if (this.reversed) {
			// Half the gap between the longer and shorter cell side, for example 50 for 300 by 200
			// cells.
			offset = (halfDifference(max(xW,yH), min(xW,yH)));
		}
		if (!slot.isEnabled()) {
			slot.setOffsetX(startOffset(x0, y0, xW,yH,offset));
		} else {
			int b = slot.getBaseline();
			slot.setMaxWidth(startOffset(b,y0,xW,yH,offset) - endOffset(x0,y0,xW,yH,offset));
			slot.setOffsetX(endOffset(x0,y0,xW,yH,offset));
		}

		if ((xW<yH)) { // Portrait
			int ny1 = getCellWidth();
			int nx1 = (this.contentHeight/xW);
			xW = yH;
			yH = ny1;
			y0+=nx1-this.rows;
		}
		// The vertical position is the box's bottom edge, with margin as top, lifted by a third of
		// the cell height. After a portrait swap, that height is the cell width.
		slot.setOffsetY(endPosition(x0, y0, xW,yH,offset,margin)-yH/3);
		return slot;
	}

	public DialLayer layoutLayer(Integer key,Integer upMargin, Integer downMargin) {
		
		DialLayer layer = this.layers.get(key);
		int x0, y0, xW, yH;
		int o;
		// o is upMargin when it exceeds downMargin, else -downMargin. It shifts every box vertically
		// and, when reversed, is subtracted from the content height before dividing by rows. For
		// example, upMargin 2 and downMargin 5 give o -5 and a cell height of (H + 5) / rows.
		o = (upMargin > downMargin) ? upMargin : -downMargin;
		xW = getCellWidth();
		yH = getCellHeight(o);
		x0 = layer.getColumn();
		y0 = layer.getRow();
		if (layer.isSelected()) {
			if ((xW<yH)) {
				x0 = layer.getRow();
				y0 = layer.getColumn(); 
			}
		} else if (layer.isPressed()) {
			if ((xW<yH)) { // Portrait
				int ny1 = getCellWidth();
				int nx1 = (this.contentHeight/xW);
				x0 = layer.getColumn();
				// Example: 600 by 1200 content with 3 columns and 2 rows gives 200 by 600 cells.
				// nx1 is 6, so row 0 moves to row 4 and the cell becomes 600 wide and 200 high.
				y0 = (nx1 + layer.getRow()) - this.rows;
				xW = yH;
				yH = ny1;
			}
		} else if (layer.isFocused()) {
			if ((xW<yH)) { // Portrait	    	
				int nx1 = (this.contentHeight/xW);
				yH = getCellWidth();
				y0 = (nx1 + layer.getRow()) - this.rows;
				xW = getCellHeight(o);
				x0 = layer.getColumn();
			}
		}
		int offset = 0;
		if (this.reversed) {
			offset = (halfDifference(max(xW,yH), min(xW,yH)));
		}
		layer.setBounds(
				startOffset(x0, y0, xW,yH,offset), 
				startPosition(x0, y0, xW,yH,offset,o) , 
				endOffset(x0,y0,xW,yH,offset)	, 
				endPosition(x0, y0, xW,yH,offset,o)
				);
		return layer;
	}

	private int startPosition(int x, int y, int xW, int yH, int offset, int top) {
		float o = y;
		int low,high;
		// Vertical trim applies only to cells taller than wide: none at the top of row 0, offset
		// on middle rows and twice offset in the last row, so every box is yH - 2*offset high.
		// With one row, row 0 wins here while endPosition picks the last-row case, leaving the
		// full height.
		if (xW < yH) {		
			if(y == 0) {
				high = low = 0;
			} else if (y == this.rows -1) {
				high = low = offset + offset;
			} else {
				high = low = offset;
			}
		} else {
			low = high = 0;
		}
		return (int)(top + o * yH + (o < (this.rows/2.0)? low : high));
	}

	private int endPosition(int x, int y, int xW, int yH, int offset, int top) {
		int low,high;
		
		if (xW < yH) {		
			if(y == (this.rows - 1)) {
				high = low = 0;
			} else if (y == 0) {
				high = low = offset + offset;
			} else {
				high = low = offset;
			}	
		} else {
			low = high = 0;
		}
		return top + (y + 1) * yH - (y < (this.rows/2) ? low : high);
	}

	private int startOffset(int x, int y, int xW, int yH, int offset) {
		int leftRight;
		// Horizontal counterpart for cells wider than tall. With 300 by 200 cells, offset 50 and
		// three columns, boxes span 0..200, 350..550 and 700..900.
		if (xW > yH){
			if(x == 0) {
				leftRight = 0;
			} else if (x == (this.columns -1)) {
				leftRight = offset + offset;
			} else {
				leftRight = offset;
			}
		} else {
			leftRight = 0;
		}
		return (x * xW) + leftRight;
	}

	private int endOffset(int x, int y, int xW, int yH, int offset) {
		int leftRight = 0;
		if (xW > yH){
			if(x == (this.columns - 1)) {
				leftRight = 0;
			} else if (x == 0) {
				leftRight = offset + offset;
			} else {
				leftRight = offset;
			}
		}
		return (x + 1) * xW - leftRight;
	}
}
