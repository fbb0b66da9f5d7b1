/*
 * Button that draws its left icon and text as one group centered horizontally. Gravity is pinned
 * to the left so that onDraw() can shift the whole group by half the spare width.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class CenteredButton extends Button {

	public CenteredButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public CenteredButton(Context context) {
		super(context);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public CenteredButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	  protected void onDraw(Canvas canvas) {
	    
	    float composedTextWidth=0;
		float buttonContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

		TransformationMethod transformMethod = getTransformationMethod();
		// Applying the transformation method measures the text as it is actually drawn, for
		// example in all caps.
		String buttonText = transformMethod != null ? transformMethod.getTransformation(getText(), this).toString() : getText().toString();

		float textWidth = getPaint().measureText(buttonText);
		Drawable[] drawables = getCompoundDrawables();
		Drawable left = drawables[0];
		float drawableLeft =  left != null ? left.getIntrinsicWidth() : 0;
		// The gap counts only when both text and icon are drawn.
		int drawablePadding = (textWidth > 0 && left != null) ? getCompoundDrawablePadding() : 0;

	    composedTextWidth = drawableLeft + textWidth + drawablePadding;
	    
		// Example: a content width of 300 with a 40 px icon, a 10 px gap and 100 px of text leaves
		// 150 spare, so the content moves 75 px right. Content wider than the button gives a
		// negative shift.
		float extraWidth = buttonContentWidth - composedTextWidth;

		// Shift the content so that drawable and text are centered together
		canvas.translate(extraWidth/2, 0);

	    super.onDraw(canvas);
	  }

}
