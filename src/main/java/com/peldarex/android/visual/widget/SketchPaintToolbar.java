/*
 * Inflates a toolbar of four colour buttons and two mode buttons into this layout, plus a
 * PaintIndicator. Each click first updates the indicator, then forwards the colour or the
 * SketchInput to the registered listener, which SketchView implements. Listeners are optional;
 * without one, a click only changes the indicator. updateToolVisibility shows or hides the colour
 * group and the mode group separately.
 */
package com.peldarex.android.visual.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peldarex.android.R;
import com.peldarex.android.visual.widget.SketchPaintToolbar.OnInputChangeListener.SketchInput;

public class SketchPaintToolbar extends LinearLayout {

	/**
	 * The SketchInput enum is nested in this interface and shared by PaintIndicator and
	 * SketchView.
	 */
	public interface OnInputChangeListener {
		enum SketchInput {Draw, Text}
		
		void onInputChanged(SketchInput input);
	}
	
	public interface OnPaintChangeListener {
		void onPaintChanged(int color);
	}
	
	private View redButton;
	private View greenButton;
	private View blueButton;
	private View blackButton;
	private View textButton;
	private View editButton;
	private PaintIndicator paintIndicator;
	private OnInputChangeListener inputListener;
	private OnPaintChangeListener paintListener;
	private SketchInput input;
	
	public SketchPaintToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	private void init() {
		// Inflating with this as the root attaches the layout's views as children, so findViewById
		// below can find them; a missing id leaves a null and setOnClickListener then throws.
		LayoutInflater.from(getContext()).inflate(R.layout.sketch_paint_toolbar, this);
		
		redButton = findViewById(R.id.sketch_paint_red);
		redButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onColorChanged(Color.RED);
			}
		});
		
		greenButton = findViewById(R.id.sketch_paint_green);
		greenButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onColorChanged(Color.GREEN);
			}
		});
		
		blueButton = findViewById(R.id.sketch_paint_blue);
		blueButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onColorChanged(Color.BLUE);
			}
		});
		
		blackButton = findViewById(R.id.sketch_paint_black);
		blackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onColorChanged(Color.BLACK);
			}
		});
		
		textButton = findViewById(R.id.sketch_button_text);
		textButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onInputChanged(SketchInput.Text);
			}
		});
		
		editButton = findViewById(R.id.sketch_button_draw);
		editButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onInputChanged(SketchInput.Draw);
			}
		});
		
		// The view with this id must be a PaintIndicator, or the cast fails.
		paintIndicator = (PaintIndicator) findViewById(R.id.sketch_pain_indicator);
	}
	
	/**
	 * Indicate which tool groups should be available on the UI.
	 * @param isShowColorTool true to show color tool, false to hide
	 * @param isTextColorTool true to show text tool, false to hide
	 */
	public void updateToolVisibility(final boolean isShowColorTool, final boolean isTextColorTool) {
		// Posted to the view's message queue, so the changes take effect on the UI thread after
		// this call returns, and the method can be called from other threads.
		this.post(new Runnable() {
			
			@Override
			public void run() {
				redButton.setVisibility(isShowColorTool ? View.VISIBLE : View.GONE);
				greenButton.setVisibility(isShowColorTool ? View.VISIBLE : View.GONE);
				blueButton.setVisibility(isShowColorTool ? View.VISIBLE : View.GONE);
				blackButton.setVisibility(isShowColorTool ? View.VISIBLE : View.GONE);
				
				textButton.setVisibility(isTextColorTool ? View.VISIBLE : View.GONE);
				editButton.setVisibility(isTextColorTool ? View.VISIBLE : View.GONE);
				
				// The indicator stays visible while either group is shown.
				paintIndicator.setVisibility(isShowColorTool || isTextColorTool ? View.VISIBLE : View.GONE);
				invalidate();
			}
		});
	}
	
	/**
	 * Only one listener is held; a new one replaces the previous.
	 */
	public void setOnInputListener(OnInputChangeListener listener) {
		this.inputListener = listener;
	}
	
	public void setOnPaintChangeListener(OnPaintChangeListener listener) {
		this.paintListener = listener;
	}
	
	/**
	 * The indicator is updated before the listener runs, whether or not a listener is set.
	 */
	private void onColorChanged(int color) {
		this.paintIndicator.setColor(color);
		if (this.paintListener != null) {
			this.paintListener.onPaintChanged(color);
		}
	}
	
	private void onInputChanged(SketchInput newInput) {
		this.paintIndicator.setInput(newInput);
		if (this.inputListener != null) {
			this.inputListener.onInputChanged(newInput);
		}
	}
}
