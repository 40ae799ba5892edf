/*
 * Draws a dial screen on a SurfaceView, layering a placeholder image, a center frame, the current
 * dial, grid-placed layers and slot text in that order, so later parts cover earlier ones. Most
 * state is static, so the frames, the center and placeholder frames and the grid cache are shared
 * by every instance, and each constructor replaces the grid cache. Setters store values and
 * request a redraw; onDraw lays the grid out from the view size while the grid has no content,
 * then sizes each frame before drawing it.
 */
package com.cs.dial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.cs.camera.ui.DialStyle;
import com.cs.overlay.OverlayListener;

import java.util.List;
import java.util.Vector;

public class PreviewSurface extends SurfaceView {
	private static Rect screenRect = null;
	private static Rect previewRect = null;

	private static RectF tempRect = new RectF();

	private static Paint fillPaint = null;

	/**
	 * Dial frames indexed by currentIndex; only the setCenterImageWithoutAdjust methods create the
	 * list, so drawPreview draws no dial before one of them runs.
	 */
	protected static List<DialLayer> frames = null;
	
	// the main frame
	protected static DialLayer overlayFrame = null;
	protected static Integer currentIndex = 0;

	// the placeholder before loading image in camera
	protected static DialLayer placeholderFrame = null;
	protected static Bitmap image = null;
	
	
	protected static int layoutMode = 0;
	private static GridLayout frameCache = null;

	private Paint textPaint = null;

	protected OverlayListener owner = null;

	private Integer zoomLevel = 0;
	protected boolean needsRedraw = true;
	private long lastDrawTime = 0;

	private boolean adjustable = true;
	private int upMargin = 0, downMargin = 0;
	
	private double topRatio = 0.08, bottomRatio = 0.05;
	private double maxScale = 0.8, minScale = 0.25;
	private int backgroundColor = Color.BLACK;
	private int gap = 10;
	private int lineWidth = 5;
	
	private DialStyle dialStyle = null;
	
	private Double xAxis = 0D;
	private Float scaleRatio = 0F;
	private boolean invertLayout = false;

	public PreviewSurface(Context context, OverlayListener listener,
			int columns, int rows, boolean invertLayout) {
		super(context);
		owner = listener;
		// Replaces the static grid for every instance, so the newest surface's column and row
		// counts apply to all.
		frameCache = new GridLayout(columns, rows);
		initPaints();
		this.invertLayout = invertLayout;
	}

	public void setMainVisible(boolean isMainVisible) {
		if (overlayFrame != null) {
			overlayFrame.setVisible(isMainVisible);
		}
	}
	
	public void setDialStyle(DialStyle dialStyle) {
		this.dialStyle = dialStyle;
	}
	
	public void setUpMargins(Integer up) {
		// Unlike setDownMargins, this does not request a redraw; the margin applies on the next
		// draw.
		this.upMargin = up;
	}

	public void setDownMargins(Integer bottom) {
		this.downMargin = bottom;
		postInvalidate();
	}

	public void addFrame(Integer resourceId, int column, int row) {
		DialLayer layer = decodeFrame(resourceId);
		layer.setColumn(column);
		layer.setRow(row);
		// Keyed by resource id, which getFrame uses to look the layer up.
		frameCache.putLayer(resourceId, layer);
	}

	public void setCenterImage(Integer centerImageResId) {
		// Decoded only once; later calls, from any instance, keep the first center frame.
		if (this.overlayFrame == null) {
			this.overlayFrame = decodeFrame(centerImageResId);
		}
		if (this.placeholderFrame == null) {
			// A layer with no bitmap, which setImage fills later.
			this.placeholderFrame = new DialLayer(null);
		}
	}
	
	public void setCenterImageWithoutAdjust(Integer centerImageResId) {
		adjustable = false;
		screenRect = new Rect();
		previewRect = new Rect();
		// Only the first call creates and fills the list; later single-image calls leave it
		// unchanged, while the list overload appends.
		if(frames == null){
			frames = new Vector<DialLayer>();
			frames.add(decodeFrame(centerImageResId));
		}
		if (this.placeholderFrame == null) {
			this.placeholderFrame = new DialLayer(null);
		}
	}
	
	public void setCenterImageWithoutAdjust(List<Integer> centerImageResIds) {
		adjustable = false;
		screenRect = new Rect();
		previewRect = new Rect();
		if(frames == null){
			frames = new Vector<DialLayer>();
		}
		for (Integer centerImageResId : centerImageResIds) {
			frames.add(decodeFrame(centerImageResId));
		}
		if (this.placeholderFrame == null) {
			this.placeholderFrame = new DialLayer(null);
		}
	}

	public void initPaints() {
		lastDrawTime = System.currentTimeMillis();
		fillPaint = new Paint();
		textPaint = new Paint();
		textPaint.setARGB(255, 200, 0, 0);
		textPaint.setTextSize(60);

		// SurfaceView skips onDraw by default, so this is needed for the dial drawing to appear.
		setWillNotDraw(false);
	}

	public void setBmp(Bitmap bmp) {
		image = bmp;
	}

	protected int getShortScreen() {
		return getWidth() < getHeight() ? getWidth() : getHeight();
	}

	private int getLongScreen() {
		return getWidth() < getHeight() ? getHeight() : getWidth();
	}

	private int getLeftOffset(int width, int height) {
		// Example for a 1080 x 1920 portrait view: width 1080 and height 1920 give left 0, top
		// (1920 - 1080) / 2 = 420, right 1080 and bottom 1500, a centered 1080 square; landscape
		// swaps the offsets.
		return isPortrait() ? 0 : (height - width) / 2;
	}

	private int getTopOffset(int width, int height) {
		return isPortrait() ? (height - width) / 2 : 0;
	}

	private int getLeftEdge(int width, int height) {
		return isPortrait() ? width : width + getLeftOffset(width, height);
	}

	private int getTopEdge(int width, int height) {
		return isPortrait() ? width + getTopOffset(width, height) : width;
	}

	private void updateFrameBounds(int width, int height) {
		// A fixed layout centers a square of the short side; an adjustable one stretches the frame
		// over the whole view.
		if (!adjustable) {
			needsRedraw = true;
			frames.get(currentIndex).setBounds(
					this.getLeftOffset(width, height),
					this.getTopOffset(width, height),
					this.getLeftEdge(width, height),
					this.getTopEdge(width, height));
		} else {
			frames.get(currentIndex).setBounds(0, 0, getWidth(), getHeight());
		}
	}

	private void resetCenterFrame() {
		placeholderFrame.setBounds(0, 0, getWidth(), getHeight());
	}

	private void drawPreview(Canvas canvas, int width, int height) {
		if (frames != null) {
			updateFrameBounds(width, height);
			if (frames.get(currentIndex).getDial() != null) {
				// With a style, the dial is drawn in its colors and sizes and the indicator at
				// xAxis; without one, only the plain dial is drawn.
				if(dialStyle != null){
					frames.get(currentIndex).getDial()
					.drawStyledDial(canvas, getWidth(), getHeight(),
							dialStyle.getFaceColor(), dialStyle.getRimColor(), dialStyle.getTickColor(),
							dialStyle.getTextColor(), dialStyle.getTextSize(), dialStyle.getTickLength(),
							dialStyle.getStrokeWidth());
					frames.get(currentIndex).getDial()
							.drawIndicator(canvas, xAxis, dialStyle.getIndicatorColor());
				}else{
					frames.get(currentIndex).getDial()
						.drawDial(canvas, getWidth(), getHeight());
				}
			}
		}
	}

	private void drawPlaceholder(Canvas canvas) {
		if (placeholderFrame != null) {
			resetCenterFrame();
			placeholderFrame.draw(canvas);
		}
	}

	private void drawFrames(Canvas canvas, int width) {
		if (needsRedraw) {
			// smallest fitted text size of all slots, capped at 2000
			int minTextSize = 2000;
			for (Integer slotId : frameCache.getSlotIds()) {
				int textSize = frameCache.layoutSlot(slotId, upMargin).fitTextSize();
				minTextSize = minTextSize > textSize ? textSize
						: minTextSize;
			}
			// Second pass draws every slot at that shared size, so slots that fit 48 and 36 both
			// draw at 36.
			for (Integer slotId : frameCache.getSlotIds()) {
				frameCache.layoutSlot(slotId, upMargin).drawText(canvas, minTextSize);
			}
		}
	}

	private void drawOverlays(Canvas canvas) {
		for (Integer layerId : frameCache.getLayerIds()) {
			frameCache.layoutLayer(layerId, upMargin, downMargin).draw(canvas);
		}
	}

	public DialLayer getFrame(Integer resourceId) {
		return frameCache.getLayer(resourceId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The grid is laid out from the current view size until it reports content.
		if (!frameCache.hasContent()) {
			frameCache.setLayout(getWidth(), getHeight(), invertLayout);
		}
		// Short and long sides, used for the centered square of a fixed layout.
		int width = getShortScreen();
		int height = getLongScreen();

		drawPlaceholder(canvas);

		if (overlayFrame != null) {
			overlayFrame.setBounds(0, 0, getWidth(), getHeight());
			overlayFrame.draw(canvas);
		}
		drawPreview(canvas, width, height);

		drawOverlays(canvas);
		drawFrames(canvas, width);
	}

	
	public void setXAxis(Double offset) {
		xAxis = offset; 
		postInvalidate();
	}
	
	public boolean isPortrait() {
		return getWidth() < getHeight();
	}

	public void setZoom(Double zoomLevel) {
		if (zoomLevel != null) {
			// Stores the integer part; a null leaves the level as it was but still requests a
			// redraw.
			this.zoomLevel = zoomLevel.intValue();
		}
		postInvalidate();
	}

	protected DialLayer decodeFrame(Integer resourceId) {
		// A null id gives a layer with no bitmap, as used for the placeholder.
		Bitmap bitmap = resourceId == null ? null : BitmapFactory
				.decodeResource(getResources(), resourceId);
		return new DialLayer(bitmap);
	}

	public void setImage(Bitmap bitmap) {
		// Has no effect until a setCenterImage method has created the placeholder.
		if (placeholderFrame != null) {
			placeholderFrame.setBitmap(bitmap);
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent mv) {
		// Reports every touch as handled, so touch handling ends at this view.
		return true;
	}
}
