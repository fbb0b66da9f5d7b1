/*
 * Lays out one search value view in a horizontal row with up to two icon buttons, a dynamic-value
 * button and a multiple-values button. Both buttons report clicks to one listener with a button ID
 * and the wrapped value view. Callers use create, which builds the widget (init makes the buttons
 * and calls the value view's getView) and then sets the dynamic button's icon. Fields of
 * FIELD_TYPE_DATE get no dynamic button, so every setter that touches it checks for null first.
 */
package com.peldarex.android.visual.widget.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarex.android.R;

import fw.util.ApplicationConstants;

public class SearchValueWidget extends LinearLayout 
{
	/**
	 * Stays null for FIELD_TYPE_DATE fields.
	 */
	private TextView mButtonDynamic;
	private TextView mButtonMore;
	private AbstractSearchValueView valueView;
	private OnSearchValueWidgetButtonListener listener;
	
	/**
	 * Passed to onButtonClicked so a single listener can tell which button fired.
	 */
	public static final int BUTTON_DYNAMIC_VALUE = 0;
	public static final int BUTTON_MULTIPLE_VALUES = 1;
	
	private SearchValueWidget(Context context, AbstractSearchValueView valueView) 
	{
		super(context);		
		
		this.valueView = valueView;
		
		this.init();
	}
	
	public void setOnSearchValueWidgetButtonListener(OnSearchValueWidgetButtonListener listener)
	{
		this.listener = listener;
	}
	
	public static SearchValueWidget create(Context context, AbstractSearchValueView valueView)
	{
		SearchValueWidget widget = new SearchValueWidget(context, valueView);
		
		// Uses the same date test as init, so the icon goes only to a dynamic button that was
		// actually created.
		switch ( valueView.fieldData.getField().getTypeId() )
		{
		case ApplicationConstants.FIELD_TYPE_DATE:
			break;
		default:
			widget.setDynamicButtonDrawable(R.drawable.ic_menu_invite);
			break;
		}
		
		return widget;
	}
	
	private void init()
	{	
		// fields of type 2 get no dynamic value button
		if ( this.valueView.getValueFieldData().getField().getTypeId() != ApplicationConstants.FIELD_TYPE_DATE )
		{
			mButtonDynamic = new TextView(this.getContext());
			mButtonDynamic.setCompoundDrawablePadding(10);
			mButtonDynamic.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The listener can be set after construction; clicks made before that are
					// ignored.
					if ( listener != null )
						listener.onButtonClicked(v, BUTTON_DYNAMIC_VALUE, valueView);
				}
			});
		}
		
		mButtonMore = new TextView(this.getContext());
		mButtonMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_copy, 0, 0, 0);
		mButtonMore.setCompoundDrawablePadding(10);
		mButtonMore.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if ( listener != null )
					listener.onButtonClicked(v, BUTTON_MULTIPLE_VALUES, valueView);
			}
		});
		
		// Weight 1 gives the value view the width left over after the buttons, which wrap their
		// content and are centered vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		// getView builds the value view's UI at this point, so the value view's own fields are
		// filled in during widget construction.
		this.addView(valueView.getView(this.getContext()), params);
		
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		
		if ( this.valueView.getValueFieldData().getField().getTypeId() != ApplicationConstants.FIELD_TYPE_DATE )
			this.addView(mButtonDynamic, params);
		
		this.addView(mButtonMore, params);
	}
	
	public void setDynamicButtonText(String text)
	{
		if ( mButtonDynamic != null )
			mButtonDynamic.setText(text);
	}
	
	public void setDynamicButtonText(int resId)
	{
		if ( mButtonDynamic != null )
			mButtonDynamic.setText(resId);
	}
	
	public void setDynamicButtonDrawable(int resId)
	{
		if ( mButtonDynamic != null )
			mButtonDynamic.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public void setDynamicButtonEnabled(boolean enabled)
	{
		if ( mButtonDynamic != null )
			mButtonDynamic.setEnabled(enabled);
	}
	
	public void setDynamicButtonVisibility(int visibility)
	{
		if ( mButtonDynamic != null )
			mButtonDynamic.setVisibility(visibility);
	}
	
	public void setMoreButtonVisibility(int visibility)
	{
		// mButtonMore is created for every field type, so this setter and setMoreButtonDrawable
		// need no null check.
		mButtonMore.setVisibility(visibility);
	}
	
	public void setMoreButtonDrawable(int resId)
	{
		mButtonMore.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public AbstractSearchValueView getValueView() 
	{
		return valueView;
	}

	public static interface OnSearchValueWidgetButtonListener
	{
		public void onButtonClicked(View button, int buttonId, AbstractSearchValueView valueView);
	}
}
