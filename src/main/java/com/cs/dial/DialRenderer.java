/*
 * Paints a circular dial onto a Canvas, sized to the smaller side of the given area and centred in
 * it. drawDial gives a black dial of wedges, edge ticks, cross marks, dots, a centre circle and
 * concentric circles. drawStyledDial gives a coloured dial with numbered scales along the
 * horizontal and vertical axes. Each entry point first recomputes centre, diameter, radius and
 * bounds, which the drawing helpers read. Helpers restyle the two shared Paint objects as they go,
 * so call order decides which stroke carries into later steps, and drawIndicator reuses the
 * geometry and colour left by the last styled dial.
 */
package com.cs.dial;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class DialRenderer {		
	/**
	 * Used for the wedges and concentric circles. A Paint's default fill style makes drawArc and
	 * drawCircle paint solid shapes.
	 */
	private Paint fillPaint = new Paint();
	private Paint linePaint = new Paint();
	private RectF bounds = new RectF();
	private boolean innerEnabled;
	private boolean outerEnabled;
	private int strokeWidth;
	private int scaleStyle;
	private float textMargin;
	private int textSize;
	private int colorIndex;
	/**
	 * Integer geometry from the last entry point: the centre is half of each size, the diameter is
	 * the smaller size, and the radius is half of that. Sizes 480 by 800 give centre (240, 400),
	 * radius 240 and bounds (0, 160, 480, 640).
	 */
	private int centerX, centerY, diameter, radius;
	//For the Sector Area
		private float sectorAngle;
		private int sectorCount;
	//For the Center Circle
		private int centerRadius;
	//For Cross Marks and Dots
		private int crossCount;
		private int markSpacing;
		
		private float tickLength;
		private Integer subTickCount = 0;
		/**
		 * Fraction of the diameter. Edge ticks reach diameter*ratio in from the rim, and every
		 * axis scale spans |ratio*diameter - min(centerX, centerY)| from the centre, for example
		 * 192 pixels for ratio 0.1 on a 480 square.
		 */
		private float ratio;
	//For Outer Ring
		private int outerMax;
		private float outerRingWidth;
	//For Inner Ring
		private int innerMax;
		private float innerRingWidth;		

	private int getLeft() {
		return centerX - radius;
	}
	
	private int getRight() {
		return centerX + radius;
	}
	
	private int getTop() {
		return centerY - radius;
	}
	
	private int getBottom() {
		return centerY + radius;
	}

	private void drawHorizontalLine(Canvas canvas, float x1, float x2) {
		canvas.drawLine(x1, centerY, x2, centerY, linePaint);
	}
	
	private void drawVerticalLine(Canvas canvas, float y1, float y2) {
		canvas.drawLine(centerX, y1, centerX, y2, linePaint);
	}
	
	private int pickColor() {
		int c=0;
		// Math.abs after % folds negative indexes into 0..4, so -7 gives remainder -2 and picks
		// red.
		switch (Math.abs(colorIndex%5)) {
		case 0:
			c=Color.WHITE;
			break;
		case 1:	
			c=Color.BLACK;
			break;
		case 2:
			c=Color.RED;
			break;
		case 3:
			c=Color.BLUE;
			break;
		case 4:
			c=Color.GREEN;
			break;
		default:
			c=Color.WHITE;
		}
		return c;
	}

	/**
	 * Draws num crosses of segments 2*length long at multiples of axis/num on all four half-axes,
	 * so i = 0 puts a plus sign on the centre. A 192-pixel axis and num 4 place marks 0, 48, 96
	 * and 144 pixels out, one step short of the full length.
	 */
	private void drawCrossMarks(Canvas canvas, int num, int length) {
		for (int i = 0; i < num; i ++) {
			float lenRadius = ratio*diameter - (centerX<centerY ? centerX : centerY);
			float l = StrictMath.abs(lenRadius) / (num);
			canvas.drawLine(centerX - length, centerY + i*l, centerX + length, centerY + i*l, linePaint);
			canvas.drawLine(centerX - length, centerY  - i*l, centerX + length, centerY  - i*l, linePaint);
			
			canvas.drawLine(centerX + i*l, centerY - length, centerX + i*l, centerY + length, linePaint);
			canvas.drawLine(centerX - i*l, centerY - length, centerX - i*l, centerY + length, linePaint);
		}
	}

	private void drawMinorTicks(Canvas canvas) {
		if (subTickCount > 0) {
			// Integer division: a 480 diameter gives stroke 2, and anything under 240 gives 0,
			// which Android draws as a one-pixel hairline.
			linePaint.setStrokeWidth(diameter/240);
			drawCrossMarks(canvas, subTickCount, Math.round(tickLength));
		}
	}
	//Main Draw Process
	public void drawDial(Canvas canvas, int sizeX, int sizeY) {

		//Initialize main variables
		diameter = (sizeX<sizeY) ? sizeX : sizeY;
		radius = diameter/2;
		centerX = sizeX/2;
		centerY = sizeY/2;
		int ringStep = 1;
		bounds.set(centerX-radius, centerY-radius, centerX+radius, centerY+radius);
		fillPaint.setColor(Color.BLACK);		
		linePaint.setColor(Color.BLACK);
		//Draw Sectors
		fillPaint.setStrokeWidth(1);
		float currentAngle = 0.0f;
		// Wedges start at 0 degrees, the three o'clock direction, and advance clockwise by
		// sectorAngle. useCenter true closes each wedge to the centre.
		for (int i = 0; i < sectorCount; i++) {
			
			canvas.drawArc(bounds, currentAngle, sectorAngle, true, fillPaint);
			currentAngle += sectorAngle;
			// Edge ticks do not depend on the sector, so they are redrawn identically on every
			// pass, and not at all when sectorCount is 0.
			drawEdgeTicks(canvas);
		}
		drawMinorTicks(canvas);
		//Draw Dots & Center
		drawDots(canvas);
		drawCenterDot(canvas);
		fillPaint.setStrokeWidth(1);
		//Outer rings: offset and stroke double each pass until they reach twice the diameter
		// With diameter 480 (radius 240), circles land at radius 241, 242, 244 ... 752, ten in
		// all. The loop exits once ringStep reaches 1024, because 1264 exceeds 960. Each circle
		// uses the stroke set on the previous pass, so the first is 1 wide. As a do-while, it
		// always draws at least one circle.
		do {
			canvas.drawCircle(bounds.centerX(), bounds.centerY(),
					(radius + ringStep), fillPaint);
			ringStep += ringStep;
			fillPaint.setStrokeWidth(ringStep);
		} while (radius + ringStep <= diameter * 2);
	}
	//Main Draw Process with options
	public void drawStyledDial(
			Canvas canvas,
			int sizeX,
			int sizeY,
			int oScale,
			int iScale,
			int sw,
			int margin,
			int ts,
			int colorIndex,
			int style
			) {
		//Initialize Options
		this.scaleStyle = style;
		this.colorIndex = colorIndex;
		this.strokeWidth = sw;
		this.textMargin = margin;
		this.textSize = ts;
		diameter = (sizeX<sizeY) ? sizeX : sizeY;
		radius = diameter/2;
		centerX = sizeX/2;
		centerY = sizeY/2;
		this.outerMax = oScale;
		this.innerMax = iScale;
		bounds.set(centerX-radius, centerY-radius, centerX+radius, centerY+radius);
		fillPaint.setColor(pickColor());
		fillPaint.setStrokeWidth(this.strokeWidth);
	//Draw Sectors

		float currentAngle = 0.0f;
		for (int j = 0; j < sectorCount; j++) {
			canvas.drawArc(bounds, currentAngle, sectorAngle, true, fillPaint);
			currentAngle += sectorAngle;
			drawEdgeTicks(canvas);
		}
		// Ring scales draw only when enabled and given a positive width. The marks and numbers
		// below are drawn either way.
		if (innerEnabled) {
			drawInnerRing(canvas,iScale);
		}
		if (outerEnabled) {
			drawOuterRing(canvas,oScale);
		}
		drawOuterMarks(canvas, iScale);
		drawInnerMarks(canvas, oScale);
		
	//Draw marks
		if (this.scaleStyle == 1) {
			// Style 1 adds one midpoint tick between marks (division 2) and labels every second
			// mark. Other styles label every fourth mark with no midpoint ticks.
			drawOuterTicks(
					canvas, 
					2
					);
			drawInnerTicks(
					canvas, 
					2
					);	
			drawOuterNumbers(canvas, 2);
			drawInnerNumbers(canvas, 2);
		} else {
			drawOuterNumbers(canvas, 4);
			drawInnerNumbers(canvas, 4);
		}
		//Draw Center
		drawCenterDot(canvas);
		fillPaint.setStrokeWidth(this.strokeWidth);	
	}
	//Draws the angle indicator: style%3 == 1 as text, style%3 == 2 as lines
	void drawIndicator(Canvas canvas , double angle, int style){

		// A fresh Paint per call, styled from the strokeWidth and colorIndex set by the last
		// drawStyledDial. A strokeWidth of 1 yields 0, a hairline.
		Paint p = new Paint();
		
		if(style%3 == 0)
		{
			//Don't show indicators
		}
		else
		{
			p.setStyle(Paint.Style.FILL);
			
			p.setStrokeWidth(this.strokeWidth-1);
			p.setColor(pickColor());
			
			if(style%3 == 1)
			{
				//Floating point values
				int t;
				// t is a tenth of the smaller centre coordinate. It serves as the text baseline,
				// with the text drawn from the left edge at a fixed size of 50.
				if (centerX > centerY) {
					t = centerY / 10;
				}
				else{
					t = centerX /10;
				}
				p.setTextSize(50);
				// Two decimals with locale grouping, so 1234.5 shows as 1,234.50 in an English
				// locale, then the fixed suffix.
				canvas.drawText(String.format("%1$,.2f", angle) + " º", 0, t, p);
			}
			else{
				float x1 = centerX;
				float y1 = centerY;
				float x2, y2;
				// Subtracting cos and sin points angle 0 left of the centre. The three arms go to
				// angle, angle - 90 and angle + 180, so angle 0 draws left, down and right,
				// leaving the arm at angle + 90 empty.
				x2 = x1 - radius*(float)Math.cos(Math.toRadians(angle));
				y2 = y1 - radius*(float)Math.sin(Math.toRadians(angle));
				canvas.drawLine(x1, y1, x2, y2, p);
				x2 = x1 - radius*(float)Math.cos(Math.toRadians(angle-90));
				y2 = y1 - radius*(float)Math.sin(Math.toRadians(angle-90));
				canvas.drawLine(x1, y1, x2, y2, p);			
				x2 = x1 - radius*(float)Math.cos(Math.toRadians(180+angle));
				y2 = y1 - radius*(float)Math.sin(Math.toRadians(180+angle));
				canvas.drawLine(x1, y1, x2, y2, p);
			}
		}
    }

	private void drawEdgeTicks(Canvas canvas) {
		// Active only for ratios strictly between 0 and 0.5. The four segments run diameter*ratio
		// in from the rim along the centre lines, so they never reach the centre.
		if (ratio > 0 && ratio < 0.5) {
				// Stroke scales with size: 8 at a 480 diameter and 4 at 240. Integer math
				// truncates, so diameters under 60 give 0.
				linePaint.setStrokeWidth(diameter*8/480);			
				drawHorizontalLine(canvas, getRight() - diameter * ratio, getRight());
				drawHorizontalLine(canvas,getLeft(),getLeft() + diameter * ratio);
				
				drawVerticalLine(canvas, getTop(), getTop() + diameter * ratio);
				drawVerticalLine(canvas, getBottom() - diameter * ratio, getBottom());
		}
	}

	private void drawDots(Canvas canvas) {
		// Dot radius is 3*diameter/480 in integer math: 3 at 480, 1 at 160, and 0 below 160.
		markSpacing = 3;
		if (crossCount > 0) {
			linePaint.setStrokeWidth(1);
			drawCircleMarks(canvas, crossCount, markSpacing*diameter/480);
		}
	}

	private void drawOuterRing(Canvas canvas, int limit) {		
		// Storing the limit here lets drawOuterScale read it. A width of 0 or less skips the
		// scale.
		this.outerMax = limit;
		if (outerRingWidth > 0) {
			linePaint.setStrokeWidth(diameter/240);
			drawOuterScale(canvas, outerRingWidth);
		}
	}

	private void drawInnerRing(Canvas canvas, int limit) {
		this.innerMax = limit;
		if (innerRingWidth > 0) {
			linePaint.setStrokeWidth(diameter/240);
			drawInnerScale(canvas, innerRingWidth);
		}
	}

	private void drawCenterDot(Canvas canvas) {
		if (centerRadius > 0) {
			linePaint.setStrokeWidth(1);
			canvas.drawCircle(centerX, centerY, centerRadius*diameter/480, linePaint);
		}
	}

	private void drawCircleMarks(Canvas canvas, int num, int r) {
		float l;
		for (int i = 0; i < num; i ++) {
			// Same positions as drawCrossMarks, but each cross becomes a dot of radius r. At i = 0
			// all four dots coincide on the centre.
			float lenRadius = ratio*diameter - (centerX<centerY ? centerX : centerY);
			l = StrictMath.abs(lenRadius) / num;
			canvas.drawCircle(centerX, centerY + i*l,r,linePaint);
			canvas.drawCircle(centerX, centerY - i*l,r,linePaint);
			canvas.drawCircle(centerX + i*l, centerY,r,linePaint);
			canvas.drawCircle(centerX - l * i, centerY,r,linePaint);
		}
	}

	private int measureTextHeight(String text,Paint textPaint) {
	    Rect bounds = new Rect();
	    textPaint.getTextBounds(text, 0, text.length()
	            , bounds);
	    // Height of the tight glyph box, not the font line height. Callers add half of it to the
	    // baseline to centre a label on its mark.
	    return bounds.height();
	}

	private void drawOuterScale(Canvas canvas, float ringWidth) {		
		float h;
		float m = textMargin;
    	float q = textMargin;
		float l;
		float lenRadius;
		Integer i, step;	
    	Paint mtext = new Paint();
    	mtext.setTextSize(textSize);
    	mtext.setColor(pickColor());
    	
		linePaint.setStrokeWidth(this.strokeWidth);			
    	linePaint.setColor(pickColor());
    	//Determine the length of scale
		float limit = this.outerMax;
		step = 4;
		if (this.scaleStyle == 1) {
			limit = this.outerMax / 3.438f;
			step = 2;
		}
		//Start drawing scale
		for (i = 0; i < limit; i++) {
			//Determine the size of the marks
			if ( i%2 == 0 )
			{
				// Even marks take the full half-length textMargin and odd ones half of it, because
				// each odd step halves the value reset on the even step before.
				q = m;
			}
			else
			{
				q = q/2;
			}
			
			lenRadius = diameter * ratio;
			if (centerX < centerY) {
				lenRadius = lenRadius - centerX;
			} else {
				lenRadius = lenRadius - centerY;
			}
			// Mark spacing is axis length over limit: 192 pixels and outerMax 12 give 16. Style 1
			// cuts limit to 12 / 3.438, about 3.49, so marks i = 0 to 3 sit about 55 pixels apart.
			l = StrictMath.abs(lenRadius) / (limit);
			//Draw number marks only multiples of step
			if (i%step == 0 && i>0) {
				String label = i.toString();
		    	h = measureTextHeight(label,mtext);
				// step is even and i > 0, so labelled marks are always even and q equals
				// textMargin here. That puts labels 1.5 textMargin right of the vertical axis,
				// above and below the centre.
				canvas.drawText(label, centerX + q/2 + q, centerY + h/2 + i*l, mtext);
				canvas.drawText(label, centerX + q/2 + q, centerY + h/2- i*l, mtext);				
			}
			canvas.drawLine(centerX - q, centerY  + i*l, centerX + q, centerY  + i*l, linePaint);
			canvas.drawLine(centerX - q, centerY  - i*l, centerX + q, centerY  - i*l, linePaint);
			
			if (this.scaleStyle == 1) {
				float half = StrictMath.abs(lenRadius) / (limit*2);
				canvas.drawLine(centerX - this.textMargin/4, centerY  + i*l + half, centerX + this.textMargin/4, centerY  + i*l + half, linePaint); 
				canvas.drawLine(centerX - this.textMargin/4, centerY  - i*l - half, centerX + this.textMargin/4, centerY  - i*l - half, linePaint);
			}
		}
	}	

	private void drawInnerScale(Canvas canvas, float ringWidth) {		
		float w;
		float m = textMargin;
    	float q = textMargin;
		float l;
		float lenRadius;
		Integer i;
		Integer step;
    	Paint mtext = new Paint();
    	mtext.setTextSize(textSize);
    	mtext.setColor(pickColor());
    	
		linePaint.setStrokeWidth(this.strokeWidth);			
		linePaint.setColor(pickColor());
		//Determine the length of scale
		float limit = this.innerMax;
		step = 4;
		if (this.scaleStyle == 1) {
			limit = this.innerMax / 3.438f;
			step = 2;
		}
		//Start drawing scale
		for (i = 0; i < limit; i++) {
			//Determine the size of the marks
			if ( i%2 == 0 )
			{
				q = m;
			}
			else
			{
				q = q/2;
			}
			lenRadius = diameter * ratio;
			if (centerX < centerY) {
				lenRadius = lenRadius - centerX;
			} else {
				lenRadius = lenRadius - centerY;
			}
			l = StrictMath.abs(lenRadius) / (limit);
			//Draw number marks only multiples of step
			if (i%step == 0 && i>0) {
				String label = i.toString();
		    	w = mtext.measureText(label);
				// Mirrors the vertical scale onto the horizontal axis. Labels are centred on their
				// marks by half their width and sit 1.5 textMargin above the axis.
				canvas.drawText(label, centerX - w/2 + i*l, centerY - (q/2 + q), mtext);
				canvas.drawText(label, centerX - w/2 - i*l, centerY - (q/2 + q), mtext);				
			}
			if (this.scaleStyle == 1) {
				float half = StrictMath.abs(lenRadius) / (limit*2);
				canvas.drawLine(centerX + i*l + half, centerY  - this.textMargin/4, centerX + i*l + half, centerY  + this.textMargin/4, linePaint);
				canvas.drawLine(centerX - i*l - half, centerY  - this.textMargin/4, centerX - i*l - half, centerY  + this.textMargin/4, linePaint);
			}
			canvas.drawLine(centerX + i*l, centerY  - q, centerX + i*l, centerY  + q, linePaint);
			canvas.drawLine(centerX - i*l, centerY  - q, centerX - i*l, centerY  + q, linePaint);			
		}
	}

	private Float getInnerLimit() {
		Float limit = (float) this.innerMax;
		if (this.scaleStyle == 1) {
			limit = this.innerMax / 3.438f;
		}
		return limit;
	}

	private Float getOuterLimit() {
		Float limit = (float) this.outerMax;
		if (this.scaleStyle == 1) {
			limit = this.outerMax / 3.438f;
		}
		return limit;
	}

	private Float getInnerStep() {
		Float l;
		float lenRadius;
		lenRadius = diameter * ratio;
		if (centerX < centerY) {
			lenRadius = lenRadius - centerX;
		} else {
			lenRadius = lenRadius - centerY;
		}
		l = StrictMath.abs(lenRadius) / getInnerLimit();		
		return l;
	}

	private Float getOuterStep() {
		Float l;
		float lenRadius;
		lenRadius = diameter * ratio;
		if (centerX < centerY) {
			lenRadius = lenRadius - centerX;
		} else {
			lenRadius = lenRadius - centerY;
		}
		l = StrictMath.abs(lenRadius) / getOuterLimit();		
		return l;
	}

	private Float getTickSize(Integer iter) {
		Float q;
		if ( iter%2 == 0 )
		{
			q = textMargin;
		}
		else
		{
			q = textMargin/2;
		}
		return q;
	}

	private void drawOuterNumbers(Canvas canvas, Integer numStep) {		
		float w;
    	Paint mtext = new Paint();
    	mtext.setTextSize(textSize);
    	mtext.setColor(pickColor());
		// Starts at 1 and stops below the limit, so with innerMax 12, style 0 and numStep 4, only
		// 4 and 8 get labels, on both sides of the centre.
		for (Integer i = 1; i < this.getInnerLimit(); i++) {			
			//Draw number marks only multiples of numStep
			if (i%numStep == 0) {
				String label = i.toString();
		    	w = mtext.measureText(label);
				// Both labels sit 1.5 textMargin above the centre.
				canvas.drawText(label, centerX - w/2 + this.getInnerStep()*i, centerY - this.textMargin - this.textMargin/2, mtext);
				canvas.drawText(label, centerX - w/2 - this.getInnerStep()*i, centerY - this.textMargin - this.textMargin/2, mtext);				
			}

		}

	}

	private void drawInnerNumbers(Canvas canvas, Integer numStep) {		
		float h;
		Integer i;
    	Paint mtext = new Paint();
    	mtext.setTextSize(textSize);
    	mtext.setColor(pickColor());
		for (i = 1; i < this.getOuterLimit(); i++) {
			//Draw number marks only multiples of numStep
			if (i%numStep == 0) {
		    	// Labels sit 1.5 textMargin right of the vertical axis. They are shifted down by
		    	// half their glyph height so each centres on its mark above and below the centre.
		    	h = measureTextHeight(i.toString(),mtext);
				canvas.drawText(i.toString(), centerX + this.textMargin +  this.textMargin/2, centerY + h/2 + this.getOuterStep()*i, mtext);
				canvas.drawText(i.toString(), centerX + this.textMargin +  this.textMargin/2, centerY + h/2 - this.getOuterStep()*i, mtext);				
			}

		}
	}

	private void drawOuterTicks(Canvas canvas, float division) {
		Integer i,j;
		Float d,l;
    	float w = textMargin;
		
		linePaint.setStrokeWidth(this.strokeWidth);			
		linePaint.setColor(pickColor());

		// For each spacing d from the centre, division - 1 ticks split the gap into equal parts.
		// Division 2 gives one tick at i*d + d/2 on each side, with half-length textMargin/4.
		for (i = 0; i < this.getInnerLimit(); i++) {
			 d = this.getInnerStep();
			 l = d / division;
			for (j = 1; j < division; j++) {
			canvas.drawLine(centerX + i*d + j*l, centerY  - w/4, centerX + i*d + j*l, centerY  + w/4, linePaint); 
			canvas.drawLine(centerX - i*d - j*l, centerY  - w/4, centerX - i*d - j*l, centerY  + w/4, linePaint);			
			}
		}
	}

	private void drawInnerTicks(Canvas canvas, float division) {
		Integer i,j;
		Float d,l;
    	float w = textMargin;		
		linePaint.setStrokeWidth(this.strokeWidth);			
		linePaint.setColor(pickColor());

		for (i = 0; i < this.getOuterLimit(); i++) {
			 d = this.getOuterStep();
			 l = d / division;
			for (j = 1; j < division; j++) {			
			canvas.drawLine(centerX - w/4, centerY + i*d + j*l, centerX + w/4, centerY + i*d + j*l, linePaint);
			canvas.drawLine(centerX - w/4, centerY  - i*d - j*l, centerX + w/4, centerY  - i*d - j*l, linePaint);
			}
		}

	}

	private void drawOuterMarks(Canvas canvas, float ringWidth) {	
		
		Float q;
		Float d;
		Integer i;

		linePaint.setStrokeWidth(this.strokeWidth);			
		linePaint.setColor(pickColor());

		for (i = 0; i < this.getInnerLimit(); i++) {
			//Determine the size of the marks
			 d = this.getInnerStep();
			 q = this.getTickSize(i);
		     // Vertical marks across the horizontal axis, one per inner step out to the inner
		     // limit, mirrored left and right. Their lengths alternate through getTickSize.
		     canvas.drawLine(centerX + i*d, centerY  - q, centerX + i*d, centerY  + q, linePaint);
		     canvas.drawLine(centerX - i*d, centerY  - q, centerX - i*d, centerY  + q, linePaint);

		}

	}

	private void drawInnerMarks(Canvas canvas, float ringWidth) {	
		
		Float q;
		Float d;
		Integer i;

		linePaint.setStrokeWidth(this.strokeWidth);			
		linePaint.setColor(pickColor());

		for (i = 0; i < this.getOuterLimit(); i++) {
			//Determine the size of the marks
			 d = this.getOuterStep();
			 q = this.getTickSize(i);
		     // Horizontal marks across the vertical axis, spaced by the outer step and mirrored
		     // above and below the centre.
		     canvas.drawLine(centerX - q, centerY  + i*d, centerX  + q, centerY + i*d, linePaint);
		     canvas.drawLine(centerX - q, centerY  - i*d, centerX + q, centerY - i*d, linePaint);

		}

	}	
}
