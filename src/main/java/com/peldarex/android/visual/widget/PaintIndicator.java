/*
 * Draws a small swatch showing the current sketch colour and input mode: a gray outline, then
 * either the word "Text" centred in the colour or a filled rectangle inset within the outline.
 * Both paints are built on the first onDraw. setColor and setInput only store state and call
 * invalidate, so the next onDraw shows the change; SketchPaintToolbar calls them when its buttons
 * are clicked.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peldarex.android.visual.widget.SketchPaintToolbar.OnInputChangeListener.SketchInput;

public class PaintIndicator extends TextView {
	private static final String TEXT = "Text";
	
	private int color = Color.BLACK;
	private Paint colorPaint;
	private Paint borderPaint;
	private SketchInput input;
	
	public PaintIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // The right and bottom edges sit 2 pixels inside the view, so a 100x40 view gets the
	    // outline (0,0,98,38).
	    Rect border = new Rect(0, 0, getWidth() - 2, getHeight() - 2);
	    
	    if (borderPaint == null) {
	    	borderPaint = new Paint();
	    	borderPaint.setStyle(Style.STROKE);
	    	borderPaint.setColor(Color.GRAY);
	    }
	    
	    canvas.drawRect(border, borderPaint);
	    
	    if (colorPaint == null) {
	    	colorPaint = new Paint();
	    	colorPaint.setStyle(Style.FILL);
	    	colorPaint.setTypeface(Typeface.DEFAULT_BOLD);
	    	colorPaint.setTextAlign(Align.CENTER);
	    	colorPaint.setTextSize(40);
	    	colorPaint.setColor(color);
	    }
	    // Until setInput is called, input is null, so the colour rectangle is drawn.
	    if (this.input == SketchInput.Text) {
	    	float x = getWidth() / 2;
	    	// ascent() is negative, so subtracting half of it moves the baseline down and roughly
	    	// centres the text vertically; a height of 60 and an ascent of -37 give y = 30 + 18.5
	    	// = 48.5.
	    	float y = getHeight() / 2 - colorPaint.ascent() / 2;
	    	
	    	canvas.drawText(TEXT, x, y, colorPaint);
	    }
	    else {
	    	// Inset 6 pixels on the left and top and 7 on the right and bottom, so a 100x40 view
	    	// fills (6,6,93,33).
	    	Rect colorRect = new Rect(6, 6, getWidth() - 7, getHeight() - 7);
	    	canvas.drawRect(colorRect, colorPaint);
	    }
    }
	
	public void setColor(int color) {
		this.color = color;
		// colorPaint is only created in the first onDraw, which then applies the stored colour.
		if (colorPaint != null) {
			colorPaint.setColor(color);
		}
		invalidate();
	}
	
	public int getColor() {
		return this.color;
	}
	
	public void setInput(SketchInput input) {
		this.input = input;
		invalidate();
	}
}
