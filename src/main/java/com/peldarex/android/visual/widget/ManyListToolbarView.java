/*
 * Inflates a toolbar layout into itself, finds the new button and styles it from the current
 * theme's button font and colors. getButton then hands the button out by its IDataPanel component
 * ID.
 */
package com.peldarex.android.visual.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldarex.android.R;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;

import fw.action.IDataPanel;

/**
 * Toolbar holding the "new" button, styled from the current theme.
 */
public class ManyListToolbarView extends LinearLayout {

	private Button newButton;

	public ManyListToolbarView(Context context) {
		super(context);
		initUI(context);
	}

	public ManyListToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	@SuppressLint("NewApi")
	public ManyListToolbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}
	
	public Button getButton(int componentID){
		Button component = null;
		// Only IDataPanel.BUTTON_NEW is mapped; any other ID returns null.
		switch (componentID){
			case  IDataPanel.BUTTON_NEW : component = newButton; break;
		}
		return component;
	}

	private void initUI(Context context) {
		LayoutInflater inflator = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById below can reach the button.
		inflator.inflate(R.layout.many_list_toolbar, this, true);

		// Make reference for the components
		newButton   = (Button)findViewById(R.id.btn_instance_new);
		
		// Every font and color value comes from the theme's button entry; a null color leaves the
		// layout's own color in place.
		Typeface buttonFont = AndroidUtil.getFont(ThemeController.getCurrTheme().getFont("button"));
		int    buttonTextSize  = AndroidUtil.getFontSize(ThemeController.getCurrTheme().getFont("button"));
		int    buttonTextStyle = AndroidUtil.getFontStyle(ThemeController.getCurrTheme().getFont("button"));
		Integer buttonTextColor = AndroidUtil.getColor( ThemeController.getCurrTheme().getColor("button"));
		Integer buttonBackgroundColor = AndroidUtil.getColor(ThemeController.getCurrTheme().getBackgroundColor("button"));
		
		// Without a theme font, null selects the default family while still applying the theme's
		// text style.
		if( buttonFont != null ){
			newButton.setTypeface(buttonFont, buttonTextStyle);
		} else {
			newButton.setTypeface(null, buttonTextStyle);
		}
		newButton.setTextSize(buttonTextSize);
		if( buttonTextColor != null )
			newButton.setTextColor(buttonTextColor);
		if( buttonBackgroundColor != null ){
			// The old filter is cleared first so tints do not stack. MULTIPLY multiplies each
			// channel, so a white background takes on exactly the theme color and darker
			// backgrounds come out darker.
			newButton.getBackground().clearColorFilter();
			newButton.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.MULTIPLY);
		}
	}
}
