/*
 * Canvas for freehand strokes and typed text, drawn over an optional background bitmap. In Draw
 * mode every touch event adds a point to the current stroke container, which records the paint
 * colour when it is created; ACTION_UP starts a new container. Each onDraw replays all containers
 * into an offscreen bitmap, created on first use and seeded with the sketch bitmap. It then draws
 * the background and that bitmap. In Text mode a touch sets the text cursor and opens the soft
 * keyboard, and key releases draw characters straight onto the offscreen bitmap.
 * SketchPaintToolbar sets the colour and mode through the listener callbacks.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;

import com.peldarex.android.visual.util.DrawingPoint;
import com.peldarex.android.visual.util.DrawingPointContainer;
import com.peldarex.android.visual.widget.SketchPaintToolbar.OnInputChangeListener;
import com.peldarex.android.visual.widget.SketchPaintToolbar.OnInputChangeListener.SketchInput;
import com.peldarex.android.visual.widget.SketchPaintToolbar.OnPaintChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SketchView extends View implements OnPaintChangeListener, 
									OnInputChangeListener, OnKeyListener {

	private Paint paint;
	private DrawingPointContainer drawingPoints;
	/**
	 * Holds every stroke so far and is also the lock shared by touch handling, replay and clear.
	 */
	private List<DrawingPointContainer> drawingPointContainers;
	private Bitmap background;
	private Bitmap sketch;
	/**
	 * Null until getDrawingSurface first runs, and again after clear.
	 */
	private Bitmap drawingBitmap;
	private Canvas drawingCanvas;
	private OnInputChangeListener.SketchInput inputType;
	private float lastX;
	private float lastY;
	/**
	 * Where the current text block began; ENTER returns lastX to textStartX.
	 */
	private float textStartX;
	private float textStartY;
	
	public SketchView(Context context) {
		super(context);
		
		init();
	}

	public SketchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public void setSketch(Bitmap image) {
		this.sketch = image;
	}

	/**
	 * Returns the offscreen bitmap, which holds strokes and text but not the background; it is
	 * null before the first draw or keystroke and after clear.
	 */
	public Bitmap getSketch() {
		return this.drawingBitmap;
	}

	public void setBackground(Bitmap background) {
		this.background = background;
	}

	private void init() {
		this.paint = new Paint();
		this.paint.setColor(Color.BLACK);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(5f);
		this.paint.setTypeface(Typeface.DEFAULT);
		this.paint.setTextSize(20);
		this.paint.setDither(true);
		this.inputType = OnInputChangeListener.SketchInput.Draw;
		
		setOnKeyListener(this);
		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);
		
		this.drawingPointContainers = new ArrayList<DrawingPointContainer>();
	}
	
	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		
		if (isEnabled()) {
			if (this.inputType == OnInputChangeListener.SketchInput.Draw) {
				// A container is created here on the first touch, or after onPaintChanged or clear
				// has set drawingPoints to null.
				if (this.drawingPoints == null) {
					this.drawingPoints = new DrawingPointContainer(this.paint.getColor());
					this.drawingPointContainers.add(drawingPoints);
				}
				
				synchronized (this.drawingPointContainers) {
					// Every event, including moves and the final up, adds a point; masking the
					// action lets ACTION_UP match even when pointer-index bits are set.
					this.drawingPoints.addDrawingPoint(new DrawingPoint(event.getX(), event.getY()));
					
					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
						// A fresh container is prepared at once, so the next gesture starts a
						// separate stroke instead of joining this one with a line.
						this.drawingPoints = new DrawingPointContainer(this.paint.getColor());
						this.drawingPointContainers.add(drawingPoints);
					}
					
					invalidate();
				}
			}
			else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					this.requestFocus();
					this.showKeyboard();
					
					this.lastX = event.getX();
					this.lastY = event.getY();
					this.textStartX = lastX;
					this.textStartY = lastY;
				}
			}
			
			// Returning true while enabled keeps the rest of the gesture coming to this view.
			result = true;
		}
		
		return result;
	}

	private Canvas getDrawingSurface() {
		if (this.drawingCanvas == null) {
			// The size is fixed from the view's width and height at first use; later size changes
			// do not resize it.
			this.drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
			this.drawingCanvas = new Canvas(drawingBitmap);
			
			if (this.sketch != null) {
				// The sketch bitmap is drawn only when the surface is created, at the origin.
				this.drawingCanvas.drawBitmap(sketch, 0, 0, paint);
			}
		}
		return this.drawingCanvas;
	}

	private void drawSketchToCache() {
		synchronized (this.drawingPointContainers) {
			Canvas canvas = getDrawingSurface();
			
			if (!this.drawingPointContainers.isEmpty()) {
				// The shared paint is recoloured per stroke and restored afterwards, so typed text
				// and later strokes keep the selected colour.
				int color = paint.getColor();
				for (DrawingPointContainer dpc : this.drawingPointContainers) {
					paint.setColor(dpc.getColor());
					DrawingPoint lastPoint = null;
					// Each onDraw draws every stored stroke again onto the cached bitmap, which is
					// not cleared in between.
					for (DrawingPoint point : dpc.getDrawingPoints()) {
						if (lastPoint != null) {
							canvas.drawLine(lastPoint.getX(), lastPoint.getY(), 
											point.getX(), point.getY(), this.paint);
						}
						else {
							canvas.drawLine(point.getX(), point.getY(), 
									point.getX(), point.getY(), this.paint);
						}
						
						lastPoint = point;
					}
				}
				paint.setColor(color);
			}
		}
	}
	
	private void showKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.background != null) {
			// The background is drawn first, so strokes and text appear on top of it.
			canvas.drawBitmap(background, 0, 0, this.paint);
		}

		this.drawSketchToCache();

		if (this.drawingBitmap != null) {
			canvas.drawBitmap(this.drawingBitmap, 0, 0, this.paint);
		}
	}
	
	public void clear() {
		synchronized (drawingPointContainers) {
			drawingPointContainers.clear();
			// Dropping the bitmap and the sketch means the next draw starts from an empty surface;
			// the background is kept.
			drawingBitmap = null;
			drawingCanvas = null;
			sketch = null;
			drawingPoints = null;
			
			invalidate();
		}
	}
	
	@Override
	public void onInputChanged(SketchInput newInput) {
		// The keyboard is hidden only when switching from Text to Draw.
		if ((this.inputType == OnInputChangeListener.SketchInput.Text) && 
			(newInput == OnInputChangeListener.SketchInput.Draw)) {
			this.hideKeyboard();
		}
		
		this.inputType = newInput;
	}
	
	@Override
	public void onPaintChanged(int color) {
		this.paint.setColor(color);
		// Dropping the current container makes the next touch start a new stroke in the new
		// colour; earlier strokes keep the colour stored in their own containers.
		this.drawingPoints = null;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Only key releases with a known key code are handled.
		if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode != KeyEvent.KEYCODE_UNKNOWN)) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				FontMetrics metrics = paint.getFontMetrics();
				// FontMetrics.top is negative, so the baseline moves down. Example: top -21,
				// descent 5 and leading 0 give lastY += 26.
				this.lastY += metrics.leading + metrics.descent - metrics.top;
				this.lastX = this.textStartX;
			}
			else {
				int unicodeChar = event.getUnicodeChar();
				// getUnicodeChar returns 0 for keys with no printable character, and those keys
				// are ignored.
				if (unicodeChar != 0) {
					String text = new String(new char[] {(char) unicodeChar});
					float textWidth = this.paint.measureText(text);
					
					getDrawingSurface().drawText(text, lastX, lastY, this.paint);
					// The cursor advances by the glyph width plus 2 pixels; a width of 11 moves
					// lastX by 13.
					this.lastX += 2 + textWidth;
					// Only a drawn character counts as handled; ENTER returns false.
					result = true;
					invalidate();
				}
			}
			
		}
		
		return result;
	}
}
