package fw.visual.fields;

import fw.util.ApplicationConstants;
import fw.visual.IField;

import java.util.ArrayList;
import java.util.List;

/**
 * FieldsContainer is a helper class for the fields of a screen.
 * Helps to maintain information about the fields, the containing screen etc. 
 */
public class FieldsContainer {
	
	/////////////////////////////////////////////////
	// LOCAL DATA
	/////////////////////////////////////////////////

	// ID of the containing screen
	private int screenID;
	/**
	 * All width values start at 0 and are never computed here; callers set them through the
	 * setters.
	 */
	private int labelMinWidth; 				// minimum width of labels
	private int labelMaxWidth; 				// maximum width of labels
	private int labelCurrentWidth; 			// current width of labels
	private int minWidth; 					// minimum width required to show everything for the container
	private int currentWidth; 				// current width that is being occupied by the container
	private int fieldMinWidth; 				// minimum width of the fields
	private int mandatoryStarWidth; 		// the width that is used by the red star showing whether a field is mandatory or not
	private List fields; 					// collection of fields in the container
	private List visibleFields; 			// collection of visible fields - not hidden 
	private List separators; 				// list of all field separators.
	private List labels; 					// list of labels in the container
	private List mandatoryFields; 			// list of mandatory fields. Fields that are flagged mandatory are put in this list.
	private boolean initialized;			// container initialized
	
	
	/////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////

	public FieldsContainer(int screenID, List fields) {
		// initialize the local data
		this.screenID = screenID;
		// The list is stored by reference. Later changes to it reach the derived lists only when
		// filterFields runs again.
		this.fields = fields;
		
		// initialize the visible fields
		filterFields();
		
		// not initialized yet
		this.initialized = false;
	}

	/////////////////////////////////////////////////
	// METHODS
	/////////////////////////////////////////////////

	/**
	 * Filters all hidden fields out of the fields list
	 */
	protected void filterFields() {
		// initialize the visibile fields
		visibleFields = new ArrayList();
		// Each call replaces the derived lists with new instances, so lists returned earlier by
		// the getters keep their old contents.
		separators = new ArrayList();
		labels = new ArrayList();
		mandatoryFields = new ArrayList();
		
		// copy only the visible fields and separators 
		if(fields != null) {
			// A null field list leaves all four derived lists empty, never null.
			for(int i = 0; i<fields.size(); i++) {
				// Every element must be an IField; any other type throws ClassCastException, and a
				// null element throws NullPointerException.
				IField nextField = (IField)fields.get(i);
				
				// Hidden fields are left out of every derived list, even when they are mandatory
				// or have a label.
				if(nextField.isHidden() == false) {
					// visible field
					visibleFields.add(nextField);
					
					// check if this is a field separator (field type 5)
					if(nextField.getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
						// A separator (type 5) also stays in visibleFields and is still checked
						// for mandatory and label.
						separators.add(nextField);
					}
					
					// check if mandatory
					if(nextField.isMandatory() == true)
						mandatoryFields.add(nextField);
					
					// add the label
					if(nextField.getFieldLabel() != null)
						labels.add(nextField.getFieldLabel());
				}
			}			
		}
	}

	/////////////////////////////////////////////////
	// ACCESSOR METHODS
	/////////////////////////////////////////////////

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
		// Rebuilds all derived lists, discarding any values passed to setVisibleFields,
		// setSeparators, setMandatoryFields or setLabels.
		filterFields();
	}

	public List getVisibleFields() {
		return visibleFields;
	}

	public void setVisibleFields(List visibleFields) {
		// Not derived from fields, so after this call the two can disagree until setFields is
		// called again.
		this.visibleFields = visibleFields;
	}

	public List getSeparators() {
		return separators;
	}

	public void setSeparators(List separators) {
		this.separators = separators;
	}

	public int getScreenID() {
		return screenID;
	}

	public void setScreenID(int screenID) {
		this.screenID = screenID;
	}

	public int getLabelMinWidth() {
		return labelMinWidth;
	}

	public void setLabelMinWidth(int labelMinWidth) {
		this.labelMinWidth = labelMinWidth;
	}

	public int getLabelMaxWidth() {
		return labelMaxWidth;
	}

	public void setLabelMaxWidth(int labelMaxWidth) {
		this.labelMaxWidth = labelMaxWidth;
	}

	public void setLabelCurrentWidth(int labelCurrentWidth) {
		this.labelCurrentWidth = labelCurrentWidth;
	}

	public int getLabelCurrentWidth() {
		return labelCurrentWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setCurrentWidth(int currentWidth) {
		this.currentWidth = currentWidth;
	}

	public int getCurrentWidth() {
		return currentWidth;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setMandatoryStarWidth(int mandatoryStarWidth) {
		this.mandatoryStarWidth = mandatoryStarWidth;
	}

	public int getMandatoryStarWidth() {
		return mandatoryStarWidth;
	}

	public List getMandatoryFields() {
		return mandatoryFields;
	}

	public void setMandatoryFields(List mandatoryFields) {
		this.mandatoryFields = mandatoryFields;
	}

	public void setLabels(List labels) {
		this.labels = labels;
	}

	public List getLabels() {
		return labels;
	}

	public void setFieldMinWidth(int fieldMinWidth) {
		this.fieldMinWidth = fieldMinWidth;		
	}

	public int getFieldMinWidth() {
		return fieldMinWidth;
	}

}
