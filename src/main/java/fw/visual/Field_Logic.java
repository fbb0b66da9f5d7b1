/*
 * Abstract base for form fields: it keeps edit, note and error state plus an ordered list of
 * widgets, and moves values between the widget and the field data object fieldDO. A commit through
 * updateFieldValue blocks listeners, validates, collects widget data, asks the field wrapper's
 * before-event for permission, tells fieldListener, fires the after-event and clears the dirty
 * flag. Listener blocking is a counter, so nested block/unblock pairs in verify, _doesNotVerify
 * and action_fieldAction balance out. Focus moves through visualComponents in list order, then
 * into neighbouring fields via getLeftField and getRightField. Subclasses supply widget reads and
 * writes, the note button and focus.
 */
package fw.visual;

import fw.action.Framework;
import fw.action.IFieldLabel;
import fw.controller.ApplicationController_Common;
import fw.controller.IFieldListener;
import fw.controller.IFieldValidator;
import fw.object.attribute.DateTimeAttribute;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.theme.SystemTheme;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.StatsUtil;
import fw.visual.fields.AbstractField;
import fw.visual.fields.INoteDialogListener;
import fw.visual.fields.ITextField;

import java.util.ArrayList;
import java.util.List;

public abstract  class Field_Logic  extends AbstractField implements  IField, IFieldValidator, INoteDialogListener {
	public static int DEFAULT_HEIGHT = 20;
	/**
	 * Extra room allowed beyond the label's own maximum width when fitFieldToWidth sizes an inline
	 * label.
	 */
	public static int MAX_LABEL_GAP=20;
	/*listenersBlocked provides a means for suppressing listeners during execution*/
	private int          listenersBlocked;
	/**
	 * Zero means not yet computed; getMinimumFieldComponentWidth fills it lazily through
	 * calculateSizes.
	 */
	protected int minComponentWidth;
	private String note;                  
	protected boolean isNoteEnabled = true;
	/**
	 * ANDed with editStatus in isEditable and recomputed on every onFieldDisplay call.
	 */
	private boolean canBeModified=true;
	/**
	 * ANDed into every setNoteEnabled call, so when false the note stays disabled whatever the
	 * caller asks.
	 */
	private boolean canBeNoteModified=true;
	/**
	 * When true, enter-once, read-only and mandatory all report false, and updateFieldValue only
	 * copies widget data, without validation or events.
	 */
	private boolean simpleMode=false;
	protected boolean errorMode=false;
	/**
	 * List order is the focus order used by the navigation methods; setVisualComponents and
	 * addVisualComponent fill it.
	 */
	protected List visualComponents = new ArrayList();
	public boolean isEnterOnce() {
		return simpleMode? false: super.isEnterOnce();
	}
	public boolean isReadOnly() {
		return simpleMode? false: super.isReadOnly();
	}
	public boolean isMandatory() {
		return simpleMode? false: super.isMandatory();
	}
	public boolean updateFieldValue() {
		// Field events are fired only when the application is not in mass update.
		return updateFieldValue(!MainContainer.getInstance().getApplicationController().isMassUpdate());
	}
	/**
	 * Returns false when validation fails or the before-update event vetoes; returns true without
	 * notifying anyone when the collected data left the field clean.
	 */
	public boolean updateFieldValue(boolean callEvents) {
         boolean noErrors=true;
         Object oldValue=null;
         // No data object means nothing to commit, which counts as success.
         if (fieldDO==null ) return noErrors;
          if (this.simpleMode){
        	  collectFieldData();	  
        	  return noErrors;
          }
          try {
        	 // Blocked inside the try so the finally unblocks once on every exit path, including
        	 // the early returns.
        	 blockListeners();
             // Read before verify, which itself collects widget data into fieldDO.
             oldValue= fieldDO.getOldNativeValue();
        
             noErrors=verify();
             if(noErrors == false) return false;
       
             collectFieldData();
             // isDirty is assumed to be set by collectFieldData or validation; a clean field skips
             // both the listener and the events.
             if(!isDirty()) return noErrors;
             if(callEvents) {
                 if(!onFieldUpdateBefore()) {
                     // On a veto the old value goes back with a change event, so the subclass's
                     // fieldValueChanged runs for the restored value, and the dirty flag is
                     // dropped.
                     this.setFieldNativeValue(oldValue, true);
                     setDirty(false);
                     return false;
                 }
             }
             
             StatsUtil.setStartTime("FieldLogic.fieldValueChanged");
             // The listener gets the current note text with the value, so a commit also carries
             // the note.
             fieldListener.fieldValueChanged(fieldSO, fieldDO,getNoteText());
             StatsUtil.printElapsedTime("FieldLogic.fieldValueChanged");
          
             if(callEvents){
            	 onFieldUpdateAfter();
        	 } 
         
             // Cleared only after the listener returns; if it throws, the field stays dirty while
             // the finally still unblocks.
             setDirty(false);
             
          } finally {
             unblockListeners();
          }
          return noErrors;
	}
	protected abstract  void collectFieldData();

	public  Field_Logic( FieldSO field, IFieldListener listener,IFieldLabel fieldLabel) {
	  super(field,listener); 
        // Starts editable, so isEditable depends only on canBeModified until something changes
        // editStatus.
        editStatus = true;
        setFieldLabel(fieldLabel);
	}
	
	public void setCanBeModified(boolean canMofidy){
		this.canBeModified=canMofidy;
	}
	
	public abstract void updateState();
	
	public void build(){
		
	};
	

	
	public void showTip(){
		
	};
	
	public Object getFieldComponent(){return null;};
	
 
	public boolean isEditable() {
		return editStatus && canBeModified;
	}
	
	public void setFieldNativeValue(Object value, boolean callChangeEvent) {
		// Any new value clears the error highlight before it is stored.
		setFieldErrorMode(false);
		if (fieldDO != null) {
			fieldDO.setNativeValue(value);
			if (callChangeEvent)
				fieldValueChanged();
		}
	}

	public void setFieldNativeValue(Object value) {
		setFieldErrorMode(false);
		if (fieldDO != null) {
			fieldDO.setNativeValue(value);
			fieldValueChanged();
		}
	}

	public void setFieldStringValue(String value, boolean callChangeEvent) {
		setFieldErrorMode(false);
		if (fieldDO != null) {
			fieldDO.setStringValue(value);
			if (callChangeEvent)
				fieldValueChanged();
		}
	}

	/**
	 * Unlike the other setters, this leaves error mode as it is.
	 */
	public void setFieldStringValue(String value) {
		if (fieldDO != null) {
			fieldDO.setStringValue(value);
			fieldValueChanged();
		}
	}

	public String getFieldStringValue() {
		return fieldDO == null? null: fieldDO.getStringValue();
	}

	public Object getFieldNativeValue() {
		return fieldDO == null? null: fieldDO.getNativeValue();
	}
	
	protected  String getSpecialValue(){
		return null;
	};
	
	public abstract void setFocus();
	/**
	 *  Provide human readable label
	 */
	public String getName() {
		// Tries the label for the current application language; any exception there is ignored,
		// and a null result falls back to the default label.
		String name = null;
		try {
		  int langID = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage().getId();
		  name = fieldSO.getLabel(langID); 
		} catch(Exception e) {}
		if(name == null)
			name = fieldSO.getLabel(); 
		return name;
	}
    public String getDisplayLabel(){
    	return fieldSO.getDisplayLabel();
    }
	// sends the event to the field wrapper, if any
    public boolean onFieldEvent(String eventName, boolean displayError){
    	// With no wrapper every event passes, so before-events can never veto.
    	return  fieldWrapper == null? true: fieldWrapper.onFieldEvent(eventName, displayError);  
    }
    
	public void onFieldDisplay(boolean isListEditable){
		// editable field is a result of two factors 1. record state and 2.Field's own state	 
		canBeModified=(!isReadOnly())&&(!isEnterOnce()||getFieldNativeValue()==null)&&isListEditable;
		// For field type 2 with a value, a display format of 0 in its DateTimeAttribute build
		// properties also locks it; the cast assumes that attribute type.
		if(getFieldType()==2){
			if((getFieldNativeValue())!=null){
		        DateTimeAttribute attribute = (DateTimeAttribute)this.getFieldSO().getBuildProperties();
		        int type=attribute.getDisplayFormat();
		        if(type==0)
		        	canBeModified=false;
			}
		}
        // The wrapper's display event can still withhold editing even when the state rules allow
        // it.
        boolean fieldEditable = onFieldDisplay() && isEditable();
        setEditable(fieldEditable);
        setNoteEnabled(isListEditable && onNoteDisplay());
	};
	
    public boolean isNoteEnabled(){
      return  isNoteEnabled; 	
    }
    
    public void setNoteEnabled(boolean value){
        isNoteEnabled = value && canBeNoteModified;
        setNoteButtonEnabled(isNoteEnabled);
    	
    }
    protected abstract void setNoteButtonEnabled(boolean value);

    public boolean onFieldDisplay(){
    	return onFieldEvent("ON_FIELD_DISPLAY", false);
    }

    /**
     * Before-events pass true so the wrapper may show an error when it vetoes; after-events pass
     * false and callers here ignore their result.
     */
    public boolean onFieldButtonBefore(){
    	return onFieldEvent("ON_FIELD_BUTTON_BEFORE", true);
    }
    
    public boolean onFieldButtonAfter(){
    	return onFieldEvent("ON_FIELD_BUTTON_AFTER", false);
    }
    
    public boolean onFieldUpdateBefore(){
      return onFieldEvent("ON_FIELD_UPDATE_BEFORE", true);	
    }
    
    public boolean onFieldUpdateAfter(){
      return onFieldEvent("ON_FIELD_UPDATE_AFTER", false);      
    }
    
    public boolean onNoteDisplay(){
    	return onFieldEvent("ON_NOTE_DISPLAY", false);
    }

    public boolean onNoteButtonBefore(){
    	return onFieldEvent("ON_NOTE_BUTTON_BEFORE", true);
    }
    
    public boolean onNoteButtonAfter(){
    	return onFieldEvent("ON_NOTE_BUTTON_AFTER", false);
    }
    
    public boolean onNoteUpdateBefore(){
      return onFieldEvent("ON_NOTE_UPDATE_BEFORE", true);	
    }
    
    public boolean onNoteUpdateAfter(){
      return onFieldEvent("ON_NOTE_UPDATE_AFTER", false);      
    }
    
    public String getNoteText(){
    	return note;
    }

    public void setNoteText(String note){
    	setNoteText(note, false);
    }

    /**
     * The new note is stored before the before-event, so handlers reading getNoteText see it; on a
     * veto the old note is put back, and the button icon is refreshed in both cases.
     */
    public void setNoteText(String note, boolean notify){
      String oldNote = this.note;
      this.note = note;
      if(notify){
         if(onNoteUpdateBefore()){
          onNoteUpdateAfter();
         }else this.note =  oldNote;
      }
      updateNoteButton();
    }
    
	protected abstract void setNoteButtonIcon(String iconName);
	
	protected void updateNoteButton(){
		// A non-empty note gives the "noteput" icon; null or empty gives "note".
		if(getNoteText() != null && getNoteText().length() > 0)
		  setNoteButtonIcon("noteput");
		else
		  setNoteButtonIcon("note");
	}
	
    protected void editNote(){
    // The after-event fires before the notepad opens. The notepad is read-only when the field is
    // locked or not editable, and it reports back through onNoteChange, since this object is
    // passed as its listener.
    if(onNoteButtonBefore()){
    	onNoteButtonAfter();
      String initialNote=getNoteText();
	  MainContainer.getInstance().getComponentController().showNotepad(initialNote,this,!isEditable() ||isLocked());
     }
    }
	
	public void notifyChangesListener()
	{
		fieldListener.fieldValueChanged(fieldSO, fieldDO,getNoteText());
	}

	/*
	 * Return  true if both values are null or non null and equal 
	 */
	public boolean isValuesEqual(Object val1, Object val2) {
		// Two nulls count as equal; a null and a non-null never do.
		return (val1 == null && val2 == null) || ( val1 != null && val2 != null && val1.equals(val2));	
	}
	

    protected abstract void fieldValueChanged();
    
	public boolean verify() {
		// Locked or non-editable fields always pass, as does a field without a data object.
		if (isLocked() || !isEditable())
			return true;
		String errorMsg;
		try {
			blockListeners();
			if (fieldDO != null) {
				errorMsg = validateFieldData();
				if (errorMsg == null) {
					_doesVerify();
				} else {
					// A failed check turns on error mode, shows an error dialog titled with the
					// display label, and is logged.
					_doesNotVerify(errorMsg);
					Logger.error(errorMsg);
				}
			} else return true;
		} finally {
			unblockListeners();
		}
		return errorMsg == null;
	}

    protected void _doesVerify(){
    	setFieldErrorMode(false);
    }
    
    protected void _doesNotVerify(String errorMsg){
 		try {
 			blockListeners();
 			setFieldErrorMode(true);
 			Framework.getInstance().showErrorDialog(errorMsg, getDisplayLabel());        			
		} finally {
 			unblockListeners();
 		}
    }
    
    /**
     * Any Throwable from repainting is swallowed, so the errorMode flag is always updated even if
     * the background change fails.
     */
    public final void setFieldErrorMode(boolean isError){
    	errorMode=isError;
    	try{
    	setErrorBackground(isError);
    	}catch(Throwable ex){
    	}
    }
    public  boolean isFieldErrorMode(){
    	return errorMode;
    }
    protected void setErrorBackground(boolean errorMode){
    	// The base getValueFieldComponent returns null, so nothing is repainted unless a subclass
    	// exposes its value widget.
    	Object valueField=getValueFieldComponent();
    	if(valueField!=null)
    		this.getComponentHandler().setBackground(valueField,errorMode?SystemTheme.bgcolor_value_error:this.getThemeValueFieldBackgroundColor());
    }
    /*
     * Value field is a component used for editing the value, recorded by the fiedl
     */
    public Object getValueFieldComponent(){
    	return null;
    }

	public boolean isEmpty() {
		if (fieldDO == null) return true;
		// Text fields are judged by their raw widget text, so typed but uncollected text counts as
		// content.
		if (this instanceof ITextField) {
			String value = ((ITextField)this).getFieldText();
			if(value == null || value.length()==0)
				return true;
		}
		else {
			if (fieldDO.isEmpty()) {
				// For type id 12 an empty fieldDO alone is not enough: the field is empty only if
				// the current record also has no GPS feature for this field and its visible
				// instance id.
				if(fieldSO.getTypeId()==12){
					ApplicationController_Common ac=MainContainer.getInstance().getApplicationController();
					RecordSO recSO=ac.getCurrentRecord();
					long recId=recSO.getID();
					int uid=recSO.getUserID();
					int fid=fieldSO.getId();
					long mid=MainContainer.getInstance().getWorkspaceController().getVisibleInstanceId(fid);
					GPSFeatureSO so=recSO.getGPSFeatureSO( recId,  uid,  fid,  mid);
					if(so==null||so.size()==0){
						return true;
					}
				}else if(fieldDO == null || fieldDO.isEmpty()){
					return true;
				}
			}
		}
		return false;
	}
	
    public void trimFieldData(){
		// Casts unconditionally, so it must only be called on subclasses implementing ITextField;
		// others throw ClassCastException.
		String txtValue = ((ITextField)this).getFieldText();
		if(txtValue != null){
			((ITextField)this).setFieldText(txtValue.trim());
		}   	
    }
	public String validateFieldData(){
		String errorMessage = null;
		if (fieldDO == null) return errorMessage;
		if (this instanceof ITextField) {
			// Text fields are checked from the widget text before collecting, so text that fails
			// the check is never copied into fieldDO.
			errorMessage = fieldDO.verify(((ITextField)this).getFieldText());
            if(errorMessage == null){ 
              collectFieldData(); 
            }
		} else {
			// Other fields are collected first and then checked from the stored value.
			collectFieldData();
			errorMessage = fieldDO.verify();	
		}
		// A failure marks the field dirty so that a later updateFieldValue runs the commit path
		// again.
		if(errorMessage != null) 
			setDirty(true);	
        return errorMessage;
	}
	public synchronized void blockListeners() {
	  	  listenersBlocked++;
	}
	
	public synchronized void unblockListeners() {
	  	  listenersBlocked--;
	  	  // Clamped at zero so an extra unblock cannot leave the count negative and hide a later
	  	  // block.
	  	  if(listenersBlocked < 0) listenersBlocked = 0;
	}
	
	public synchronized boolean isListenersBlocked() {
		return listenersBlocked > 0;
	}

	public void setSimpleMode(boolean mode) {
		// Turning simple mode on forces the field modifiable; turning it off leaves canBeModified
		// unchanged.
		if(mode){
			setCanBeModified(true);
		}
		simpleMode = mode;
	}

	public boolean isSimpleMode() {
		return simpleMode;
	}
	
	public void collectFieldDataToDO(){
		 collectFieldData();
	}
	
    
    public int getMinimumFieldComponentWidth(){
    	// A computed width of 0 is indistinguishable from "not computed", so it would be
    	// recalculated on each call.
    	if (minComponentWidth == 0)
        	calculateSizes();
        return minComponentWidth;	
    }
    
    protected void calculateSizes(){
    	minComponentWidth = 0;
    	if(getFieldComponent() != null){
    		minComponentWidth = getComponentHandler().getMinimumSize(getFieldComponent()).getWidth();
    	}else {
    		// Fields without a field component get a fixed 30 minimum.
    		minComponentWidth = 30;
    	}
    }

	public int fitFieldToWidth(int totalWidth, double rowLabelWeight) {
		//Let a component have at least its minimum width 
		totalWidth = Math.max(getMinimumFieldComponentWidth(), totalWidth);
		
		// With row-aligned labels, no label or zero weight, the whole width goes to the field, and
		// aligned labels are sized separately through fitLabelToWidth.
		if(attribute.isAlignRowLabel() || fieldLabel == null || rowLabelWeight == 0){
		  fitToWidth(totalWidth);
		}else {
		  int labelWidth = (int)(totalWidth * rowLabelWeight);
		  labelWidth = Math.min(labelWidth, fieldLabel.getMaxWidth()+MAX_LABEL_GAP);
		  labelWidth = Math.max(labelWidth, fieldLabel.getMinWidth());
		  
		  int fieldWidth = totalWidth - labelWidth;
		  labelWidth = fieldLabel.fitToWidth(labelWidth);
		  fieldWidth = fitToWidth(fieldWidth);
		  totalWidth = labelWidth + fieldWidth;		
		}
		return totalWidth;
	}
	
	public  int fitToWidth(int width){
		// Base fields take no width; the inline-label branch of fitFieldToWidth relies on
		// subclasses overriding this.
		return 0;
	}

	public List getFocusableComponents(){
	  List components = new ArrayList();
	  if(visualComponents != null)
	  for(int i=0; i< visualComponents.size(); i++){
		Object component = visualComponents.get(i);
		if(isFocusable(component)){
           components.add(component);			
		}
	  }
	  return components;
	}

	/**
	 * Also matches the field component, which need not be in visualComponents.
	 */
	public boolean isOwnerOfComponent(Object component){
  	  if(visualComponents != null && component != null)
  	  for(int i=0; i< visualComponents.size(); i++) {
  		Object next = visualComponents.get(i);
  		if(next != null && next.equals(component)){
  	       return true;			
  		}
  	  }
	  if(getFieldComponent() != null && getFieldComponent().equals(component)){
		  return true;
	  }
	  return false;
	}
    
	public boolean canNavPrev(Object focusOwner)
	{
      return true;
      // TODO:
      // do not call this method if this field is locked or non-editable
	  // Change code to keep focus on a disabled component 
	  // For this purpose Focus manager vector will have to be used      
	}

	public boolean canNavNext(Object focusOwner) {
	  return true;	
     // TODO:
	 // do not call this method if this field is locked or non-editable 
	 // Change code to keep focus on a disabled component
	 // For this purpose Focus manager vector will have to be used
	}

    public final boolean navPrevComponent(Object focusOwner){
    	boolean isProcessed = _navPrevComponent(focusOwner);
    	IField leftField = getLeftField();	
		// If the field's own components cannot take focus, each field further left is tried in
		// turn for its last focusable component until one accepts.
		while(!isProcessed && leftField != null){
		  isProcessed = leftField.setFocusOnLastComponent();
		  leftField = leftField.getLeftField();
		}
		return false;
	}
    
     protected boolean _navPrevComponent(Object focusOwner){
		if(isLocked() || !isEditable() || visualComponents == null) return false;
		int i;
		// Searches down to index 1 only; if the owner is at index 0 or absent, i ends at 0 and the
		// next loop starts at -1, so focus does not move. Example: with three components and the
		// owner at 2, indices 1 then 0 are tried.
		for(i = visualComponents.size()-1; i >= 1; i--){
			 Object next = visualComponents.get(i);
			 if(next != null && next.equals(focusOwner)){
			   break;
			 }
		}
		for(int j = i-1; j >= 0; j--){
			 Object next = visualComponents.get(j);
			 if(next != null && isFocusable(next)){
				 getComponentHandler().requestFocus(next);
				 return true;
			 }
		}
		return false;
	}
    
	 protected boolean isFocusable(Object next){
		// A component must be non-null, enabled, visible and focusable in the handler's view.
		return next != null && getComponentHandler().isEnabled(next) && getComponentHandler().isVisible(next) && getComponentHandler().isFocusable(next);
	 }
	 
	public boolean setFocusOnFirstComponent(){
		if(isLocked() || !isEditable() || visualComponents == null) return false;
		 for(int i = 0; i < visualComponents.size(); i++){
			 Object next = visualComponents.get(i);
			 if(next != null && isFocusable(next)){
				 getComponentHandler().requestFocus(next);
				 return true;
			 }
		 }
		 return false;
	}
	public boolean setFocusOnLastComponent(){
		if(isLocked() || !isEditable() || visualComponents == null) return false;
		 for(int i = visualComponents.size()-1; i >= 0; i--){
			 Object next = visualComponents.get(i);
			 if(next != null && isFocusable(next)){
				 getComponentHandler().requestFocus(next);
				 return true;
			 }
		 }
		 return false;
	}
	public final boolean navNextComponent(Object focusOwner) {
		boolean nav = _navNextComponent(focusOwner);
		IField rightField=getRightField();
		// Like navPrevComponent, but moving right to each next field's first focusable component;
		// returns true once any field takes focus.
		while(!nav&&rightField!=null){
			nav=rightField.setFocusOnFirstComponent();
			rightField=rightField.getRightField();
		}
		 return nav;
	}
	
	public List getVisualComponents(){
	 // Returns a copy, so callers cannot change the focus order through it.
	 final List components = new ArrayList();
	 if(this.visualComponents != null)
	   components.addAll(visualComponents);
	 return components;		
	}

	protected void setVisualComponents(List components){
	 // A null list just empties the field's components.
	 this.visualComponents.clear();
	 if(components != null)
	   visualComponents.addAll(components);
	}
	
	protected void addVisualComponent(Object component){
	   if(component != null)
	     visualComponents.add(component);
	}
	
	protected void removeVisualComponent(Object component){
		 visualComponents.remove(component);
	}
	
	protected   boolean _navNextComponent(Object focusOwner) {
		if(isLocked() || !isEditable() || visualComponents == null) return false;
		int i;
		// Searches up to size-2 only; if the owner is last or absent, i ends at size-1 and nothing
		// follows. Example: with three components and the owner at 0, indices 1 then 2 are tried.
		for(i = 0; i < visualComponents.size() - 1; i++){
			 Object next = visualComponents.get(i);
			 if(next != null && next.equals(focusOwner)){
			   break;
			 }
		}
		for(int j = i + 1; j < visualComponents.size(); j++){
			Object next = visualComponents.get(j);
			if(next != null && isFocusable(next)){
			   getComponentHandler().requestFocus(next);
			   return true;
			}
		}
		return false;
	}
	
	public void invokeDefaultFieldAction(){
		
	}
	
	public boolean action_fieldAction(Object source){
		try {
			// Listeners stay blocked while the action runs; a locked field or disabled source
			// returns false before _action_fieldAction is called.
			blockListeners();
			if(isLocked() || !this.getComponentHandler().isEnabled(source)) return false;
			return _action_fieldAction(source);
		}finally {
			unblockListeners();
		}
	}
    
	protected boolean _action_fieldAction(Object source){return true;}
    
    public boolean isValidateOnFocusLost(){
    	// Not validated on focus loss while listeners are blocked or while the field already shows
    	// an error.
    	return !isLocked() && isEditable() && !isListenersBlocked() && !isFieldErrorMode();
    }
    public int getMinWidth(){
    	return getMinimumFieldComponentWidth();
    }
    
    public int getMinLabelWidth(){
    	// Label sizes are reported only for row-aligned labels; otherwise fitFieldToWidth sizes
    	// the label inline and this reports 0.
    	return fieldLabel == null? 0: (attribute.isAlignRowLabel())? fieldLabel.getMinWidth(): 0;
    }
    
    public int getMaxLabelWidth(){
    	return fieldLabel == null? 0: (attribute.isAlignRowLabel())? fieldLabel.getMaxWidth(): 0;
    }

    public int  fitLabelToWidth(int width){
    	return fieldLabel == null? 0: (attribute.isAlignRowLabel())? fieldLabel.fitToWidth(width): 0; 
    }
    
    public boolean isFocusableType(){
        // Field types 5 and 13 and fields without widgets are skipped for focus.
        return getFieldType() != 5 && getFieldType() != 13 && visualComponents != null && visualComponents.size() > 0; 
    }
    
    public Object getButtonDisabledImage(){return null;}
    
    public Object getButtonImage(){return null;}
    
    public void setButtonDisabledImage(Object img){}
    
    public void setButtonImage(Object img){}
    
    public boolean isAlignLabel(){
    	return this.attribute.isAlignRowLabel();
    }
    
    public boolean isHidden(){
    	return fieldSO.isHidden();
    }
    
    public ComponentHandler getComponentHandler(){
    	return ComponentHandler.instance();
    }
    
    public void onNoteChange(String newNote){
    	   String initialNote=getNoteText();
	    	// Acts only when the note really changed; null to null and equal strings do nothing.
	    	if (newNote == null && initialNote != null||(newNote!=null&& !newNote.equals(initialNote))){
			 setNoteText(newNote, true);
			 // The listener is told even if the before-event vetoed, and then it receives the
			 // restored old note.
			 fieldListener.fieldValueChanged(fieldSO, fieldDO, getNoteText());
		    }
    }

}
