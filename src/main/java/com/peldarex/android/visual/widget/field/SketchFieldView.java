/*
 * Holds a sketch bitmap behind a themed button and edits it in SketchActivity. Tapping the button
 * writes the current sketch as a PNG to a cache file, then starts the activity with that path, the
 * attribute's background image bytes and the colour and text tool flags as intent extras. When the
 * activity returns RESULT_OK, a bitmap is decoded from the path in its result extras, replaces
 * mSketch and is passed to onValueChanged. getContext() must be a BaseActivity, because the launch
 * casts it.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.peldarex.android.R;
import com.peldarex.android.activity.BaseActivity;
import com.peldarex.android.activity.SketchActivity;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.AndroidUtil;
import com.peldarex.android.visual.fields.AndroidComponentTouchAdapter;

import fw.object.attribute.SketchAttribute;
import fw.object.structure.FieldSO;
import fw.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SketchFieldView extends AbstractFieldView {

    /**
     * The file name is fixed inside the cache directory, so each launch overwrites the same file.
     */
    private static final String SKETCH_DATA = "sketch-data.skt";
    /**
     * The field value, where null means no sketch; only setValue and the activity result change
     * it.
     */
    private Bitmap mSketch;
	private Button mSketchButton;
	
	public SketchFieldView(Context context, FieldSO field) {
		super(context, field);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.field_sketch, null, false);
		mSketchButton = (Button) view.findViewById(R.id.field_sketch);
		
		mSketchButton.setOnClickListener(new View.OnClickListener(){
	         @Override
			public void onClick(View view) {
	             showSketch();
	         }
		});
		
		mSketchButton.setOnTouchListener(new AndroidComponentTouchAdapter() {
			@Override
			public boolean onTouch(View v) {
				showSketch();
				return true;
			}
		});
		
		// Any exception from the theme lookups is logged, and the button keeps whatever styling
		// was applied before the failure.
		try {
			Typeface typeface = AndroidUtil.getFont(ThemeController.getCurrTheme().getFont("button"));
			int fontSize = AndroidUtil.getFontSize(ThemeController.getCurrTheme().getFont("button"));
			int fontStyle = AndroidUtil.getFontStyle(ThemeController.getCurrTheme().getFont("button"));
			Integer colorCode = AndroidUtil.getColor(ThemeController.getCurrTheme().getColor("button"));
			Integer bgColorCode = AndroidUtil.getColor(ThemeController.getCurrTheme().getBackgroundColor("button"));
			
			mSketchButton.setTextSize(fontSize);
			mSketchButton.setTypeface(typeface, fontStyle);
			if (colorCode != null) {
				mSketchButton.setTextColor(colorCode);
			}
			if (bgColorCode != null) {
				mSketchButton.getBackground().clearColorFilter();
				// MULTIPLY tints the existing background drawable with the theme colour instead of
				// replacing it, so its shape and states remain.
				mSketchButton.getBackground().setColorFilter(bgColorCode, PorterDuff.Mode.MULTIPLY);
			}
			
		} catch (Exception e) {
			Log.w("Unable to set full theme to field: " + e.toString(), e);
		}
		
		return view;
	}

	@Override
	public void setValue(Object value) {
		// The value must be a Bitmap or null; the button does not display the sketch, so nothing
		// is redrawn.
		mSketch = ((Bitmap)value);
	}

	@Override
	public Object getValue() {
		return mSketch;
	}

	@Override
	public void setTypeFace(Typeface tf, int style) {		
	}

	@Override
	public void setColor(int color) {
		
	}

	@Override
	public void setFocus() {
		mSketchButton.requestFocus();
	}

	@Override
	public List<Object> getVisualComponents() {
		List<Object> components = new ArrayList<Object>();
		components.add(mSketchButton);
		return components;
	}

	@Override
	public void setEnabled(boolean enabled) {
		mSketchButton.setEnabled(enabled);

	}

	@Override
	public View getValueFieldComponent() {
		return mSketchButton;
	}
	
    @Override
	public void setOnKeyListener(View.OnKeyListener listener) {
        
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mSketchButton.setOnFocusChangeListener(listener);
    }

    private void showSketch() {
		// onButtonBefore can stop the launch; onButtonAfter runs before the launch whatever it
		// returns.
		if (onButtonBefore()) {
			onButtonAfter();
		    //get background
		    
		    byte[] backgroundImage = ((SketchAttribute) field.getBuildProperties()).getImage();

		    Intent sketchIntent = new Intent(getContext(), SketchActivity.class);
		    sketchIntent.putExtra("com.peldarex.android.sketchBackground", backgroundImage);
		    // This is null when there is no sketch or when writing the file failed.
		    sketchIntent.putExtra("com.peldarex.android.sketchImagePath", writeSketchToFile(mSketch));
		    
		    SketchAttribute sketchAttr = (SketchAttribute)field.getBuildProperties();
		    sketchIntent.putExtra("com.peldarex.android.sketchColorTool", sketchAttr.isShowColorTool());
		    sketchIntent.putExtra("com.peldarex.android.sketchTextTool", sketchAttr.isShowTextTool());
		    
			((BaseActivity)getContext()).startActivityForResult(sketchIntent, 1, new BaseActivity.OnActivityResultListener() {

				@Override
				public void onResult(int requestCode, int resultCode, Intent data) {
					// A cancelled result, or a null intent, leaves mSketch unchanged; a RESULT_OK
					// with no path in its extras sets the sketch to null and still calls
					// onValueChanged.
					if (resultCode == android.app.Activity.RESULT_OK) {
	            		
	            		if (data == null) {
	            			return;
	            		}
	            		
	            		Bundle extras = data.getExtras();
	            		
	            		Bitmap newSketch = null;
	            		
	            		if (extras != null) {
	            			  
	        				String sketchImagePath = extras.getString("com.peldarex.android.sketchImagePath");
	        				if (sketchImagePath != null) {
	    	    				// decodeFile returns null when the file is missing or cannot be
	    	    				// decoded, which also sets the sketch to null.
	    	    				newSketch = BitmapFactory.decodeFile(sketchImagePath);
	        				}
	            		}
	            		
	            		mSketch = newSketch;
	            		onValueChanged(mSketch);
	        		}				
				}});
		}
	}

	/**
	 * Does nothing by default; a subclass overrides it to receive each sketch returned by the
	 * activity.
	 */
	protected void onValueChanged(Bitmap value) {    	
	}

	protected boolean onButtonBefore() {
        return true;
    }

    protected boolean onButtonAfter() {
        return true;
    }
    /**
     * Writes sketch to temp file
     * @param sketch
     * @return file path or null if sketch is null
     */
    private String writeSketchToFile(Bitmap sketch) {
    	// file is set back to null on failure, so the caller receives a null path rather than the
    	// path of a partly written file.
    	File file = null;
    	FileOutputStream fos = null;
        if (sketch != null) {
    		try {
    			file = new File(getContext().getCacheDir(), SKETCH_DATA);
    			file.deleteOnExit();
	    		// Opening with append set to false truncates the file, replacing the previous
	    		// sketch.
	    		fos = new FileOutputStream (file, false);
	    		sketch.compress(Bitmap.CompressFormat.PNG, 100/*ignored*/ , fos);
	    		// The stream is closed again in finally; a second close of a closed
	    		// FileOutputStream has no effect.
	    		fos.close();
    		} catch (Exception e) {
    			// Failure is logged and no path is returned.
    			Logger.error(e);
    			file = null;
    		} finally {
    			if (fos != null) {
    				try {
    					fos.close();
    				} catch (Exception e) {
    					Logger.error(e);
    				}
    			}
    		}
        }
        return file != null ? file.getAbsolutePath() : null;
    }

	@Override
	public void setFontSize(int fontSize) {
    }
}
