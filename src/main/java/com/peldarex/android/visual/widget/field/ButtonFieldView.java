/*
 * Shows a field as a single themed push button whose text is the configured label and which holds
 * no value. createView() inflates the button layout and sizes it from the ButtonAttribute in dp.
 * It then attaches an optional icon and a disabled-state icon, applies margins and the theme's
 * "button" font and colors, and sets the label through setValue(). On an auto-sized button the
 * icon is shrunk once to 80% of the minimum height. On a fixed-size button scaleButtonDrawables()
 * rescales it on every layout change. Key and focus listeners are dropped, and getValue() returns
 * null.
 */
package com.peldarex.android.visual.widget.field;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.visual.widget.FittedLinearLayout;

import fw.action.visual.Margins;
import fw.action.visual.Size;
import fw.object.attribute.ButtonAttribute;
import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;

public class ButtonFieldView extends AbstractFieldView {

    private Button buttonField;
    private ButtonAttribute attr;

    public ButtonFieldView(Context context, FieldSO fieldSO) {
        super(context, fieldSO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    protected View createView() {
    	// Density turns the attribute's dp sizes and margins into pixels. For example, 40 dp at
    	// density 2.0 becomes 80 px.
    	DisplayMetrics metrics =getContext().getResources().getDisplayMetrics();
    	
        Typeface tf = AndroidUtil.getFont(ThemeController.getCurrTheme().getFont("button"));
        int size = AndroidUtil.getFontSize(ThemeController.getCurrTheme().getFont("button"));
        int style = AndroidUtil.getFontStyle(ThemeController.getCurrTheme().getFont("button"));
        Integer color = AndroidUtil.getColor(ThemeController.getCurrTheme().getColor("button"));
        Integer bgColor = AndroidUtil.getColor(ThemeController.getCurrTheme().getBackgroundColor("button"));

        // Inflate
        LayoutInflater inflater = LayoutInflater.from(getContext());

        FittedLinearLayout view = (FittedLinearLayout) inflater.inflate(R.layout.field_button, null, false);

        // The field's build properties must be a ButtonAttribute for this view; any other type
        // fails the cast.
        attr = (ButtonAttribute) this.field.getBuildProperties();

        buttonField = (Button) view.findViewById(R.id.field_button);
        LayoutParams params = (LayoutParams) buttonField.getLayoutParams();
        if(params == null){
        	params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        
        Size buttonSize = attr.getButtonSize();
        // With no size or a 0x0 size the button stretches by weight. Otherwise only the nonzero
        // dimensions are fixed, so a size 0 wide by 40 high fixes just the height.
        if(buttonSize == null || (buttonSize.getWidth() == 0 && buttonSize.getHeight() == 0)){
        	params.weight = 1f;
        }else{
        	if(buttonSize.getHeight() != 0){
        		// convert dp to px with metrics
        		params.height = (int) (metrics.density * buttonSize.getHeight()); 
        	}
        	if(buttonSize.getWidth() != 0){				
        		params.width = (int) (metrics.density * buttonSize.getWidth());        		
        	}
        }
        if(field.getButtonImageData()!=null){
			byte[] imageByteArr= field.getButtonImageData();	            
	        Bitmap bm = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
	        
	        Drawable d = new BitmapDrawable(bm);
	        // Weight 1 is what the size check above sets when no fixed size is given. The icon is
	        // then fitted once to the button's minimum height, because the real height of an
	        // auto-sized button is not known yet.
	        if(params.weight == 1.0f){
		        // add drawable left to button
		        // resize drawable to the height of the button if its larger than that
	        	int h = d.getIntrinsicHeight();
		        int w = d.getIntrinsicWidth();
		        // Scaling only shrinks. With a minimum height of 50 px and an icon 100 high by 60
		        // wide, scale is 0.4 and the bounds become 24 by 40. A 30 px high icon gives 1.33
		        // and keeps its intrinsic size.
		        float scale = buttonField.getMinimumHeight() * 0.8f / h;
		        if(scale < 1.0){
			        Rect rect = new Rect();
					final int newW = (int) (w * scale);
					final int newH = (int) (h * scale);
					rect.left = 0;
					rect.top = 0;
					rect.right = rect.left + newW;
					rect.bottom = rect.top + newH;
					d.setBounds(rect);
					// Specify padding to get a centered sized drawable
					buttonField.setPadding(0, 1, 1, 0);		
					buttonField.setCompoundDrawables(d, null, null, null);
		        }else{
		        	buttonField.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		        }
	        }else{
	        	// A fixed-size button is laid out first at the icon's intrinsic size, then
	        	// rescaled after each layout pass once its real size is known.
	        	buttonField.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	        	// Only after the view has been measured we can get its real width to scale properly
	        	buttonField.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						scaleButtonDrawables(buttonField, 0.8);
					}
				});
	        }
        }
        // Set after the normal image, which stays the left drawable while the button is enabled.
        if(field.getButtonDisabledImageData()!=null){
        	byte[] imageByteArr= field.getButtonDisabledImageData();
	        Bitmap bm = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
	        
	        Drawable d = new BitmapDrawable(bm);	        
	        StateListDrawable stateIcon = new StateListDrawable();
	        // StateListDrawable uses the first matching state set, and an empty set matches every
	        // state. So the disabled entry has to be added before the enabled fallback.
	        stateIcon.addState(new int[] {-android.R.attr.state_enabled}, d);
	        Drawable enabledIcon = buttonField.getCompoundDrawables()[0];
	        if(enabledIcon != null){
	        	stateIcon.addState(new int[0], enabledIcon);
	        	// keeps the size the normal image was scaled to above
	        	stateIcon.setBounds(enabledIcon.getBounds());
	        }else{
	        	// With no normal image the disabled icon is the only entry, so the enabled button
	        	// shows no icon.
	        	stateIcon.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        }
	        buttonField.setCompoundDrawables(stateIcon, null, null, null);
        }
       
        // Margins are given in dp and converted with the same density factor as the size.
        Margins margins = attr.getFieldMargins();
        if(margins != null){
        	params.topMargin = (int) (metrics.density * margins.top);
        	params.bottomMargin = (int) (metrics.density * margins.bottom);
        	params.leftMargin = (int) (metrics.density * margins.left);
        	params.rightMargin = (int) (metrics.density * margins.right);
        }
        buttonField.setLayoutParams(params);               
        // Apply theme
        if(tf != null){
            buttonField.setTypeface(tf, style);
        }else {
            buttonField.setTypeface(null, style);
        }
        buttonField.setTextSize(size);
        if (color != null) {
		  buttonField.setTextColor(color);
		}
        if (bgColor != null) {
        	// MULTIPLY tints the existing background drawable with the theme color instead of
        	// replacing it, so the button keeps its shape and shading.
        	buttonField.getBackground().clearColorFilter();
        	buttonField.getBackground().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        }
        
        // Must come after buttonField is assigned, since setValue() writes to it.
        this.setValue(attr.getLabel());

        return view;
    }

    @Override
    public void setValue(Object value) {
        // Null shows an empty label; any value that is not a String fails the cast.
        if (value == null) {
            buttonField.setText("");
        } else {
            buttonField.setText((String) value);
        }

    }

    /**
     * A button carries no value, so callers always get null.
     */
    @Override
    public Object getValue() {
        // Nothing happens
        return null;
    }

    @Override
    public void setTypeFace(Typeface tf, int style) {
        if (tf != null) {
            buttonField.setTypeface(tf, style);
        } else {
            buttonField.setTypeface(null, style);
        }
    }

    @Override
    public void setColor(int color) {
        buttonField.setTextColor(color);
    }

    @Override
    public void setFocus() {
        buttonField.requestFocus();
    }

    @Override
    public List<Object> getVisualComponents() {
        List<Object> components = new ArrayList<Object>();

        components.add(buttonField);

        return components;
    }

    @Override
    public void setEnabled(boolean enable) {
        buttonField.setEnabled(enable);
    }

    @Override
    public View getValueFieldComponent() {
        return this.buttonField;
    }

    /**
     * The listener is not forwarded to the button, so key listeners set on this view have no
     * effect.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // Nothing happens
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Nothing happens
    }

    @Override
    public void setFontSize(int size) {
        buttonField.setTextSize(size);
    }

	/**
	 * Overrides View's method so the color tints the button's background drawable rather than
	 * painting the background of this row.
	 */
	@Override
	public void setBackgroundColor(int color) {
		buttonField.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	
	/**
	 * Scale buttonDrawables to fit into button sizes. It can be used with onLayoutChange to automatically scale when screen changes its size
	 * 
	 * @param btn: the button whose drawables need to be scaled
	 * @param fitFactor: factor of the button height that will determine the actual size of the drawables (e.g. 0.4 means the drawable will be scaled to be 40% the height (or width for top/bottom drawables) of the button)
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void scaleButtonDrawables(Button btn, double fitFactor){
		// Compound drawables come back in left, top, right, bottom order. That is why indexes 0
		// and 2 fit to the height and 1 and 3 to the width.
		Drawable[] drawables = btn.getCompoundDrawables();
		for(int i=0; i<drawables.length; i++){
			if(drawables[i]!=null){
	        	int w = drawables[i].getIntrinsicWidth();
		        int h = drawables[i].getIntrinsicHeight();
	        	// Drawables without an intrinsic size, such as plain colors, report -1 and are
	        	// left untouched.
	        	if(h>0 && w>0){
			        float scale;
	        		if(i==0 || i==2){	// left or right drawables: fitting scale is proportional to the height									
	        			// With a fixed layout height, getHeight() is the real height; otherwise
	        			// the minimum height is the reference.
	        			int minHeight = btn.getLayoutParams().height > 0?btn.getHeight():btn.getMinimumHeight();
	        			// Scale is always computed from the intrinsic size, so calling this on
	        			// every layout change does not shrink the icon a bit more each time.
	        			scale = (float) ((minHeight * fitFactor) / h);
	        		}else{	// top or bottom
	        			scale = (float) ((btn.getWidth() * fitFactor) / w);
	        		}
			        if(scale < 1.0){
				        Rect rect = new Rect(0, 0, w, h);
						int newW = (int) (w * scale);
						int newH = (int) (h * scale);
						// The smaller bounds are centered in the intrinsic box. A 100x100 icon
						// scaled by 0.4 gets bounds (30, 30, 70, 70).
						rect.left += (int)(0.5*(w - newW));
						rect.top += (int)(0.5*(h - newH));
						rect.right = rect.left + newW;
						rect.bottom = rect.top + newH;
						drawables[i].setBounds(rect);
			        }
	        	}
			}
        }
	}
}
