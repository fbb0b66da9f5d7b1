/*
 * Shows a multi-choice field as one CheckBox per configured value. The boxes sit in a vertical
 * LinearLayout or wrap in a FlowLayout, depending on the attribute. createView() builds the boxes
 * and the components list in the same index order as the attribute's values, and the other methods
 * work through that list. The generic setValue() and getValue() do nothing. Callers read and write
 * the selection by index with getSelectedCheckbox(), getSelectedValues() and setSelectedValues(),
 * then map indexes back through getValueAt() and getLabelAt(). With no values the list stays null,
 * so the styling methods do nothing and getSelectedValues() returns null.
 */
package com.peldarex.android.visual.widget.field;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.peldarex.android.visual.widget.FittedLinearLayout;
import com.peldarex.android.visual.widget.FlowLayout;

import fw.object.attribute.CheckboxAttribute71;
import fw.object.structure.FieldSO;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CheckBoxFieldView extends AbstractFieldView {

	/**
	 * Indexed like the attribute's values and filled by createView().
	 */
	private CheckBox[] checkBoxField;
        
    protected String[] checkboxValues;
    protected String[] labels;
    
    /**
     * Null until the first box is made, so it stays null when the attribute has no values, and
     * getVisualComponents() then returns null.
     */
    List<Object> components;
    /**
     * Held as Object and cast by the same isDisplayOnSeparateLines() flag it was created with, so
     * each cast matches the real type.
     */
    private Object innerLayout;
    
    public CheckBoxFieldView(Context context, FieldSO fieldSO) {
        super(context, fieldSO);
    }

    @Override
    protected View createView() {       
        // Get info        
        FittedLinearLayout view = new FittedLinearLayout(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
        CheckboxAttribute71 attr = (CheckboxAttribute71) this.field.getBuildProperties();
        boolean hasLabel = true;
        
        this.checkboxValues = attr.getValue();
        this.labels = attr.getLabel(); 
        int numCheckboxs = this.checkboxValues.length;
        boolean hideLabels = attr.isHideLabels();
        this.checkBoxField = new CheckBox[numCheckboxs];
        for(int i=0; i< numCheckboxs;i++){
            hasLabel = true;
            String label = "";
            // There may be fewer labels than values. A missing, null or empty label hides that
            // box. hideLabels only blanks the text and leaves a labelled box visible.
            if(i<labels.length && labels[i] != null){
                if(labels[i].length() > 0){
                    label = labels[i];
                   
                }else {
                    hasLabel = false;
                }
            }else {
                hasLabel = false;
            }
            if(hideLabels==true){
           		label ="";
            }
            this.checkBoxField[i] = new CheckBox(getContext());           
            this.checkBoxField[i].setText(label);            
            if(!hasLabel){
                // A hidden box still sits in components, so indexes stay aligned with the values
                // and setSelectedValues() can still check it.
                this.checkBoxField[i].setVisibility(View.GONE);
               
            }else {
                this.checkBoxField[i].setVisibility(View.VISIBLE);
              
            }
            // Created on the first pass only, so nothing is built when there are no values.
            if(innerLayout == null){
	            if(attr.isDisplayOnSeparateLines()){
	            	innerLayout = new LinearLayout(getContext());
	            }
	            else{
	            	innerLayout = new FlowLayout(getContext());
	            }
            }            
            if(attr.isDisplayOnSeparateLines()){ 
            	((LinearLayout)innerLayout).addView(checkBoxField[i]);
            }else{ 
            	((FlowLayout)innerLayout).addView(checkBoxField[i]);
            }
            if(components == null){
            	components = new ArrayList<Object>();
            }
            components.add(checkBoxField[i]);            
        }       
        if(innerLayout != null){
        	if(attr.isDisplayOnSeparateLines()){
        		((LinearLayout)innerLayout).setOrientation(LinearLayout.VERTICAL);
        		((LinearLayout)innerLayout).setGravity(Gravity.TOP);
        		view.addView((LinearLayout)innerLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));
			}else
			{        		
				((FlowLayout)innerLayout).setOrientation(LinearLayout.HORIZONTAL);
            	((FlowLayout)innerLayout).setGravity(Gravity.LEFT);
	            view.addView((FlowLayout)innerLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f));        	
	        }
        }        
        return view;
    }

    /**
     * Selection goes through the index-based methods below, so this ignores its argument.
     */
    @Override
    public void setValue(Object value) {
    }

    @Override
    public Object getValue() {
    	return null;
    }

    @Override
    public void setTypeFace(Typeface tf, int style) {
        if(this.components != null){
            for(Object cb: components){
            	CheckBox checkbox = (CheckBox)cb;
               if(checkbox!=null){
                if(tf != null){
                    checkbox.setTypeface(tf, style);
                } else {
                    checkbox.setTypeface(null, style);
                }
              }  
			}
        }
    }

    @Override
    public void setColor(int color) { 
        if(this.components != null){
            for(Object cb: components){
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox!=null){
                	checkbox.setTextColor(color);
                }
            }
        }
    }        
    
    @Override
    public void setFocus() {
        if(this.checkBoxField != null){
            if(this.checkBoxField.length > 0){
                if(this.checkBoxField[0] != null){
                    this.checkBoxField[0].requestFocus();
            }
            }            
        }
    }

    @Override
    public List<Object> getVisualComponents() {
    	return this.components;
    }

    @Override
    public void setEnabled(boolean enable) {
        if(this.components != null){
            for(Object cb: this.components) {
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox != null){
                    checkbox.setEnabled(enable);
                }
            }
        }           
    }

    @Override
    public View getValueFieldComponent() {
        return null;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
    }

    @Override
    public void setFontSize(int size) {
        if(this.components != null){
            for(Object cb: this.components) {
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox != null){
                    checkbox.setTextSize(size);
                }
            }
        }
    } 
    
 
	/**
	 * Returns one slot per box: the box's text when checked, null otherwise. For example, boxes A,
	 * B and C with B checked give {null, "B", null}. With hideLabels a checked box yields "".
	 */
	public String[] getSelectedValues(){
		String[] selected = null;
		if(components != null){
			selected = new String[components.size()];
			int counter = 0;
            for(Object cb: components) { 
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox.isChecked())
                    selected[counter] = (String)checkbox.getText();
                else
                    selected[counter] = null;
                counter++;
            }
		}
		return selected;
	}    
	
	/**
	 * Returns the indexes of the checked boxes as Integers, in ascending order.
	 */
	public Vector getSelectedCheckbox(){
		Vector v = new Vector();
		if(components != null){
			int x = 0;
            for(Object cb: components) { 
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox != null && checkbox.isChecked()){
                    v.addElement(new Integer(x));
                }
                x++;
            }
		}
		return v;
	}
	
	public boolean isCheckboxSelected(){		
		if(components != null){			
            for(Object cb: components) { 
            	CheckBox checkbox = (CheckBox)cb;
                if(checkbox != null && checkbox.isChecked()){
                    return true;
                }
                
            }
		}
		return false;
	}
	
	/**
	 * Clears every box first, so the array is the complete new selection and a null array just
	 * clears. Negative or out-of-range indexes are skipped, so {0, 2, 5} with three boxes checks 0
	 * and 2 only.
	 */
	public void setSelectedValues(int[] checkboxes){		
		if(components != null){
			int size = components.size();

            for(Object cb: components) { 
            	CheckBox checkbox = (CheckBox)cb;
            	if(checkbox!=null){
            		checkbox.setChecked(false);
            	}
            }
			if(checkboxes!= null){
				for(int x=0;x<checkboxes.length;x++){
					if(checkboxes[x] >-1 && checkboxes[x] < size){
						CheckBox checkbox = (CheckBox)components.get(checkboxes[x]);
						if(checkbox != null)
							checkbox.setChecked(true);
					}
				}
			}
		}
	}
	
	/**
	 * The index follows the order of the attribute's values; an out-of-range index throws.
	 */
	public String getValueAt(int index){
		return this.checkboxValues[index];
	}
	
	/**
	 * Returns the text shown on the box, which is empty when labels are hidden.
	 */
	public String getLabelAt(int index){
		return this.checkBoxField[index]!=null?(String) this.checkBoxField[index].getText(): "";
	}
 
}
