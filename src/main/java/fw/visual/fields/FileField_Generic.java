package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

import java.io.File;

/**
 * FileField_Generic is a generic implementation of a file field, all platform specific descendants should implement this class.
 */
public abstract class FileField_Generic extends Field_Logic implements ITextField {
	
	/////////////////////////////////////////////////
	// LOCAL DATA
	/////////////////////////////////////////////////
	
	/**
	 * The value of the field
	 */
	protected File _file = null;
		
	/**
	 * The current directory to go to when the user presses the open file button.
	 */
	protected String currentDirectory;
		
	/////////////////////////////////////////////////
	//  SETTERS AND GETTERS
	/////////////////////////////////////////////////
	
	/**
	 * This method is used to set the current directory of the file chooser, to this location
	 * @param dir
	 */
	public void setCurrentDirectory(String dir) {
		this.currentDirectory = dir;
	}
	
	/**
	 * This method is used to get the value of the current directory of this file
	 */
	public String getCurrentDirectory() {
		return this.currentDirectory;
	}

	/**
	 * Constructor
	 * @param fieldSO
	 * @param applicationController
	 * @param fieldLabel
	 */
	public FileField_Generic(FieldSO fieldSO, IFieldListener applicationController, IFieldLabel fieldLabel) {
		super(fieldSO, applicationController, fieldLabel);
		// build and updateNoteButton run before currentDirectory is assigned, so any override that
		// reads it during construction sees null.
		build();		
		updateNoteButton();
		// set the current directory to be user.home
		currentDirectory = System.getProperty("user.home");
	}
	
	
	/////////////////////////////////////////////////
	//  PUBLIC METHODS
	/////////////////////////////////////////////////
	
	/**
	 * Get the file name of the field value
	 */
	@Override
	public abstract String getFieldText();
	
	/**
	 * Set the text for the field value
	 * @param value
	 */
	@Override
	public abstract void setFieldText(String value);
	
	
	/////////////////////////////////////////////////
	// FIELD PROTECTED METHODS
	/////////////////////////////////////////////////
	
	/** 
	 * Handles the changes in the field that come from the DO  
	 */ 
	@Override
	protected  void fieldValueChanged() {
		// The native value must be a File or null; any other type throws ClassCastException.
		_file = (File)fieldDO.getNativeValue();
		String fileName = null;
		if(_file == null) {
			// A null file is passed on as null text, so setFieldText implementations must accept
			// null.
			fileName = null;
		} else {
			// Only the last path element is shown; the directory part is kept in _file alone.
			fileName = _file.getName();
		}
		this.setFieldText(fileName);
	}
	
	/** 
	 * Collects the data from the field and puts it in the field DO  
	 * Checks if the contents of the field is different than the value in the field DO
	 * - if it is - it overwrites the field DO value with the value found in the field
	 */ 
	@Override
	protected void collectFieldData() { 
		Object oldFileValue = this.fieldDO.getNativeValue();
		// Reference comparison: the same File object skips the write. A null _file replaces a
		// non-null value.
		if(oldFileValue != this._file) {
			
			// Check if the new file is the same as the old file
			if(this._file != null && oldFileValue instanceof File) {
				// Assume to be the same, unless the absolute path are different
				String oldPath = ((File)oldFileValue).getAbsolutePath();
				String newPath = this._file.getAbsolutePath();
				
				// Paths that differ only in letter case count as the same file, and the stored
				// value is left as it is.
				if(oldPath.equalsIgnoreCase(newPath)) {
					return;
				}
			}
			
			fieldDO.setNativeValue(_file);
		}
	}
	
	
	/////////////////////////////////////////////////
	// FIELD METHODS
	/////////////////////////////////////////////////
	
	/**
	 * Handles the save button pressed event
	 */
	protected void _saveButtonPressed() {
		fieldListener.saveFileButtonPressed(fieldSO);
	}
	
	/**
	 * Handles the open button pressed event
	 */
	protected void _openButtonPressed() {
		fieldListener.openFileButtonPressed(fieldSO);
	}
	
	
	/////////////////////////////////////////////////
	// IField
	/////////////////////////////////////////////////
	
	/**
	 * The default action of this field, opens the file
	 */
	@Override
	public void invokeDefaultFieldAction() {
		_openButtonPressed();
	}

}
