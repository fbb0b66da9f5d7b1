/*
 * Lays out and drives a two-column form of fields for one screen, and leaves the toolkit-specific
 * back panels, colors, current size and resize hooks to subclasses. The constructor reads saved
 * sizes from the view state, builds the panel and then computes minimum widths from the visible
 * fields. Later, fitPanelToWidth splits a given width between the label column and the field
 * column, using the label weight and those minimums. Data reach the fields through setInstance or
 * refreshInstance, and go back out through collectFormData, updateFormData and
 * updateInstanceWithFormData. Validation, mandatory checks and the editable or locked state are
 * applied over the field container's lists.
 */
package fw.visual;

import fw.FwResources_Common;
import fw.action.IFieldLabel;
import fw.action.visual.Color;
import fw.action.visual.Margins;
import fw.action.visual.Size;
import fw.controller.ApplicationController_Common;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.ViewState;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.FieldSO;
import fw.object.structure.GPSFeatureSO;
import fw.object.structure.RecordSO;
import fw.object.structure.ScreenSO;
import fw.theme.SystemTheme;
import fw.util.ApplicationConstants;
import fw.util.Constraints;
import fw.util.MainContainer;
import fw.visual.fields.FieldsContainer;
import fw.visual.fields.GridField_Generic;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

public abstract class FormPanel_Generic implements IOnePanel {
	/**
	 * Layout codes passed to newBackPanel: border for the cells of an aligned label and field,
	 * grid for a row whose label is not aligned.
	 */
	public static final int LAYOUT_BORDER = 0;
	public static final int LAYOUT_GRID = 1;
	private OneToOneInstance instance;
	protected Size lastSize;
	protected int prefferedFieldWidth;
	protected int prefferedLabelWidth;
	protected final String INFO = "info";
	private boolean editable = true;
	private boolean locked = false;
	private boolean isInitiator = false;
	private double labelWieght = 0.4;
	/**
	 * Stays true for the whole constructor and is cleared in its finally block, even when building
	 * throws.
	 */
	protected boolean freeze = true;
	
	private ScreenSO screenSO;
	
	/**
	 * Holds the field lists together with the minimum widths and current width that
	 * recalculateSizes and fitPanelToWidth store in it.
	 */
	protected FieldsContainer fieldContainer;
	protected int initialWidth;
	/**
	 * May be null; every read and write of saved sizes checks for that, and then falls back to
	 * zero or null.
	 */
	protected ViewState viewState;
	
	protected int previousLabelWidth;
	protected int previousFieldWidth;
 
	/**
	 * screenSO must not be null, because its label weight is read here. The label weight is set
	 * before build because addFieldToPanel fits fields with it, and minimum widths are computed
	 * only after build has placed the fields.
	 */
	protected FormPanel_Generic(Object parentPanel, Object constraints, 
			ScreenSO screenSO, FieldsContainer fieldContainer, int initialWidth, ViewState viewState) {
		super();
		
		try {
			this.screenSO = screenSO;
			this.fieldContainer = fieldContainer;
			this.initialWidth = initialWidth;
			this.viewState = viewState;
			
			// A saved panel width replaces the given initialWidth, but only when the saved width
			// and height are both positive.
			Size panelSize = getPanelSize();
			if (panelSize != null && panelSize.getWidth() > 0) {
				this.initialWidth = panelSize.getWidth();
			}
			
			previousLabelWidth = getLabelWidth();
			previousFieldWidth = getFieldWidth();
			setLabelWeight(screenSO.getLabelWeight());
			initMembers();
			build(parentPanel, constraints);
			recalculateSizes();
		} finally {
			freeze = false;
		}
	}
	
	/**
	 * Zero preferred widths mean that no width has been chosen yet; addFieldToPanel then skips
	 * fitting, until fitPanelToWidth sets them.
	 */
	protected void initMembers() {
		prefferedFieldWidth = 0;
		prefferedLabelWidth = 0;
	}
	
	protected void applyTheme() {
		List visibleFields = fieldContainer.getVisibleFields();
		
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			field.applyTheme();
		}
		// Minimums are recomputed after re-theming, so they come from the re-themed fields.
		recalculateSizes();
	}
	
	/**
	 * Derives the container's minimum widths from top-level visible fields. Two-column fields
	 * raise every minimum, unaligned rows raise only the panel minimum, and aligned rows raise the
	 * label and field minimums.
	 */
	protected void recalculateSizes() {
		int fieldMinSize = 0;
		int labelMinSize = 0;
		int labelMaxSize = 0;
		int panelMinWidth = 0;
		
		List visibleFields = fieldContainer.getVisibleFields();
		
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			
			// Child fields are skipped; only fields without a parent take part in the column
			// layout.
			if (field.getFieldSO().getParentFieldId() != -1) {
				continue;
			}
			
			int width = field.getMinWidth();
			
			if (field.getColspan() == 2) {
				panelMinWidth = Math.max(panelMinWidth, width);
				labelMinSize = Math.max(labelMinSize, field.getMinLabelWidth());
				labelMaxSize = Math.max(labelMaxSize, field.getMaxLabelWidth());
				fieldMinSize = Math.max(fieldMinSize, width);
			} else {
				if (!field.getFieldSO().getBuildProperties().isAlignRowLabel()) {
					panelMinWidth = Math.max(panelMinWidth, width);
				} else {
					labelMinSize = Math.max(labelMinSize, field.getMinLabelWidth());
					labelMaxSize = Math.max(labelMaxSize, field.getMaxLabelWidth());
					fieldMinSize = Math.max(fieldMinSize, width);
				}
			}
		}
		// The aligned columns must fit side by side. For example, a label minimum of 80 and a
		// field minimum of 120 force a panel minimum of at least 200.
		panelMinWidth = Math.max(panelMinWidth, labelMinSize + fieldMinSize);
		
		fieldContainer.setMinWidth(panelMinWidth);
		fieldContainer.setLabelMinWidth(labelMinSize);
		fieldContainer.setLabelMaxWidth(labelMaxSize);
		fieldContainer.setFieldMinWidth(fieldMinSize);
	}
 
	protected abstract void build(Object parentPanel, Object constraints);
	
	protected abstract Size getCurrentPanelSize();
	
	/**
	 * Places each top-level visible field on its own grid row, starting at row 0, and returns the
	 * next free row.
	 */
	protected int addFieldsToPanel(Object mainPanel) {
		List visibleFields = fieldContainer.getVisibleFields();
		int row = 0;
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			
			if (field.getFieldSO().getParentFieldId() == -1) {
				row = addFieldToPanel(mainPanel, field, row);
			}
		}
		return row;
	}
	
	/**
	 * Adds one field to the main grid in one of three layouts: spanning both columns, an unaligned
	 * label inside its own row panel, or the label in column 0 and the field in column 1.
	 */
	protected int addFieldToPanel(Object mainPanel, IField field, int row) {
		
		Margins insets = new Margins(0,0,0,0);
		
		if (field.getColspan() == 2) {
			// field spans both columns
			if (initialWidth > 0) {
				field.fitFieldToWidth(initialWidth, getLabelWeight());
			}
			
			if (field instanceof GridField_Generic) {
				int gridRows = ((GridField_Generic)field).getRows();
				for (int gRow=0; gRow<gridRows; gRow++) {
					Object rowContainer = ((GridField_Generic)field).getRowContainerAt(gRow);
					if (rowContainer != null) {
						// Grid rows are offset by the form row, so alternate coloring continues
						// across the grid's inner rows.
						setRowColor(rowContainer, gRow + row);
					}
				}
			}
			
			getComponentHandler().addToParent(mainPanel, field.getFieldComponent(),
					new Constraints(0,row,2,1,1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
					insets, 0,0));

		}
		else {
			if (!field.isAlignLabel()) {
				// Label is not aligned with the labels of other rows
				
				if (initialWidth > 0) {
					field.fitFieldToWidth(initialWidth, getLabelWeight());
				}
				
				Object backPanel = newBackPanel(LAYOUT_GRID);
				setRowColor(backPanel, row);

				int col = 0;
				
				// The row panel spans both columns and takes all extra width (weightx 1); inside
				// it, the label keeps its size and the field gets the extra width.
				getComponentHandler().addToParent(mainPanel, backPanel, 
						new Constraints(0, row, 2, 1, 1.0, 0.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
					insets, 0,0));				
					
				if (field.getFieldLabel() != null) {
					getComponentHandler().addToParent(backPanel, field.getFieldLabel().getLabelComponent(),
							new Constraints(col,0,1,1,0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
							insets, 0,0));			
					col++;
				}
				getComponentHandler().addToParent(backPanel, field.getFieldComponent(),
						new Constraints(col,0,1,1,1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
						insets, 0,0));
			}
			else {
				// Label and field in the same row
				
				IFieldLabel label = field.getFieldLabel();
				if (field.getFieldSO().getParentFieldId() == -1) {
					// Fitting is skipped while the preferred widths are still zero, that is,
					// before fitPanelToWidth has run.
					if (prefferedLabelWidth > 0 && label != null) {
						field.fitLabelToWidth(prefferedLabelWidth);
					}
					if (prefferedFieldWidth > 0) {
						field.fitFieldToWidth(prefferedFieldWidth, getLabelWeight());
					}
				}
				
				if (label != null) {
					Object backPanel = newBackPanel(LAYOUT_BORDER);
					
					getComponentHandler().addToParent(backPanel, label.getLabelComponent(), 
							"center");
					
					setRowColor(backPanel, row);

					// The label cell has weightx 0 and the field cell weightx 1, so extra width
					// goes only to the field column.
					getComponentHandler().addToParent(mainPanel, backPanel,
							new Constraints(0,row,1,1,0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
							insets, 0,0));				
				}				
				
				Object backPanel = newBackPanel(LAYOUT_BORDER);
				
				getComponentHandler().addToParent(backPanel, field.getFieldComponent(), 
						"center");
				
				setRowColor(backPanel, row);

				getComponentHandler().addToParent(mainPanel, backPanel,
						new Constraints(1,row,1,1,1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
						insets, 0,0));								
			}
		}
		// Every layout takes exactly one row of the main grid.
		return row + 1;
	}
	
	protected abstract Object newBackPanel(int layout);
	
	/**
	 * Only odd rows are tinted, and only when the screen asks for alternate row colors; rows 1, 3
	 * and 5 get the separator color, rows 0, 2 and 4 keep the default.
	 */
	protected void setRowColor(Object container, int row) {
		if (screenSO != null && screenSO.isAlternateRowColor()) {
			if (container != null && row % 2 != 0) {
				setComponentColor(container, SystemTheme.default_rowSeparatorColor);
			}
		}
	}
	
	protected abstract void setComponentColor(Object container, Color color);
 
	@Override
	public void setInstance(OneToOneInstance instance) {
		// Reloads the fields only if the instance changed or the parent reports a state change.
		setInstance(instance, false);
	}

	@Override
	public void refreshInstance(OneToOneInstance instance) {
		// Always reloads, but fields that the user has made dirty keep their edits.
		setInstance(instance, true);
	}

	/**
	 * With no instance, every field is cleared. Otherwise each non-many field gets its value and
	 * note, and is marked clean. GPS values come from the current record rather than from the
	 * instance.
	 */
	protected void resetFieldData(boolean refreshOnly) {
		if (instance == null) {
			clear();
		} else {
			ApplicationController_Common ac = MainContainer.getInstance().getApplicationController();

			List fields = getFields();
			for (int x=0;x<fields.size();x++) {
				IField nextField = (IField)fields.get(x);
				// On a refresh, dirty fields are skipped, so unsaved input survives.
				if (nextField.getFieldType() != ApplicationConstants.FIELD_TYPE_MANY && (!refreshOnly || !nextField.isDirty())) {
					if (nextField.getFieldType() == ApplicationConstants.FIELD_TYPE_GPS) {
		       			RecordSO recordSO = ac.getCurrentRecord();
		       			long recId = recordSO.getID();
		       			int userId = recordSO.getUserID();
		       			int fieldId = nextField.getID();
						// The feature is found by the current record's id and user id, the field
						// id and the many-to-one instance id, which is 0 for a plain one-to-one
						// instance.
						GPSFeatureSO featureSO = recordSO.getGPSFeatureSO(recId, userId, fieldId, getCurrentInstanceID());
	       			nextField.setFieldNativeValue(featureSO);
					}
					else if (nextField.getFieldType() == ApplicationConstants.FIELD_TYPE_GRID) {
						// fields of this type keep their value, note and dirty state
						continue;
					}
					else {
						IFieldDataObject dataValue = instance.getFieldDataObject(nextField.getID());
						if (dataValue != null) {
							nextField.setFieldNativeValue(dataValue.getNativeValue());
						} else {
							// A field without stored data is set to null, so it does not keep a
							// value from the previous instance.
							nextField.setFieldNativeValue(null);
						}
					}
					// Note and dirty flag are reset together with the value, so a freshly loaded
					// field does not count as edited.
					nextField.setNoteText(instance.getNote(nextField.getID()));
					nextField.setDirty(false);
				}
			}
		}
	}
	
	protected long getCurrentInstanceID() {
		// Only many-to-one instances have their own id; every other instance maps to 0.
		return instance instanceof ManyToOneInstance ? ((ManyToOneInstance) instance).getInstanceId() : 0;
	}
 
	private void setInstance(OneToOneInstance instance, boolean refreshOnly) {
		OneToOneInstance oldInstance = this.instance;
		this.instance = instance;
		
		// A change from an instance to null counts as a change; null to null does not.
		boolean instanceChanged = (this.instance == null && oldInstance != null) ||
									(this.instance != null && !this.instance.equals(oldInstance));

		// A change state of 1, reported by the parent for this instance's source id, also forces a
		// reload of the same instance.
		boolean stateChanged = instance != null && instance.getParent() != null &&
						instance.getParent().getOneToOneScreenChangeState(instance.getSource().getId()) == 1
						? true : false;
		instanceChanged |= stateChanged;
		
		if (refreshOnly || instanceChanged) {
			resetFieldData(refreshOnly);
		}
	}
 
	@Override
	public List getFields() {
		return fieldContainer.getFields();
	}
	
	/**
	 * Writes value and note back for every non-many field handled by Field_Logic; other IField
	 * implementations are left out.
	 */
	private void _updateInstanceWithFormData(OneToOneInstance instance) {
		List fields = getFields();
		for (int x=0;x<fields.size();x++) {
			IField nextField = (IField)fields.get(x);
			if (nextField.getFieldType() != ApplicationConstants.FIELD_TYPE_MANY) {
				if (nextField instanceof Field_Logic) {
					instance.setFieldValue(nextField.getFieldSO(), nextField.getFieldNativeValue(), ((Field_Logic)nextField).getNoteText());
				}
			}
		}
	}
 
	@Override
	public void updateInstanceWithFormData() {
		_updateInstanceWithFormData(instance);
	}
	
	@Override
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * The flag is stored for the whole panel, but only visible fields that are not hidden receive
	 * it.
	 */
	@Override
	public void setEditable(boolean state) {
		editable = state;
		
		List visibleFields = getVisibleFields();
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			if (!field.isHidden()) {
				field.setEditable(editable);
			}
		}
	}
	
	@Override
	public boolean isInitiator() {
		return isInitiator;
	}
	
	@Override
	public void setInitiator(boolean value) {
		isInitiator = value;
	}
	
	@Override
	public boolean isLocked() {
		return locked;
	}
	
	@Override
	public void setLocked(boolean value) {
		// Hidden fields are left as they were, and labels are refreshed after the fields change.
		locked = value;
		
		List visibleFields = getVisibleFields();
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			if (!field.isHidden()) {
				field.setLocked(locked);
			}
		}
		updateLabels();
	}
	
	public abstract void updateLabels();
	
	@Override
	public void updateStatus() {
		List visibleFields = getVisibleFields();
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			if (!field.isHidden()) {
				field.updateState();
			}
		}
		updateLabels();
	}
	
	@Override
	public void refreshData() {
		// Passes the current instance back to itself, so a reload depends on the equality test and
		// on the parent's change state, not on a new instance.
		setInstance(instance);
	}

	@Override
	public List getVisibleFields() {
		return fieldContainer.getVisibleFields();
	}
	
	/**
	 * Stops at the first failing visible, unhidden, unlocked and editable field and returns its
	 * message. With showError, that field is marked, scrolled into view and focused. Returns null
	 * when every field passes.
	 */
	@Override
	public String validateFields(boolean showError) {
		List visibleFields = getVisibleFields();
		for (int x=0;x<visibleFields.size();x++) {
			IField nextField = (IField)visibleFields.get(x);
			if (nextField instanceof Field_Logic && !nextField.isHidden() && !nextField.isLocked() && nextField.isEditable()) {
				String s = ((Field_Logic)nextField).validateFieldData();
				if (s != null) {
					if (showError) {
						((Field_Logic)nextField)._doesNotVerify(s);
						ensureFieldVisible(nextField);
						MainContainer.getInstance().getComponentController().grabFocus(nextField);
					}
					return s;
				}
			}
		}
		return null;
	}
 
	@Override
	public String checkMandatoryFields() {
		String s = null;
		// With no instance, no fields are checked and null is returned.
		if (instance != null) {
			ArrayList emptyFields = new ArrayList();
			List mandatoryFields = fieldContainer.getMandatoryFields();
			for (int x=0;x<mandatoryFields.size();x++) {
				IField nextField = (IField)mandatoryFields.get(x);
				if (!nextField.isHidden() && nextField.isEmpty() && isEditableField(nextField.getFieldSO())) {
					emptyFields.add(nextField);
				}
			}
			if (emptyFields.size() > 0) {
				StringBuffer fieldsNames = new StringBuffer();
				boolean needsComma = false;
				// At most three labels are named; with empty fields A, B, C and D, the message
				// lists "A, B, C".
				for (int i=0; i < emptyFields.size() && i < 3; i++) {
					if (needsComma) {
						fieldsNames.append(", ");
					}
					fieldsNames.append(((IField)emptyFields.get(i)).getFieldSO().getDisplayLabel());
					needsComma = true;
				}
				s = FwResources_Common.getString("client.common.warning.verify.mandatory_fields", 
						screenSO.getName(), fieldsNames.toString());
			}
		}
		return s;
	}

	/**
	 * Uses the same emptiness test as checkMandatoryFields, focuses the first matching field and
	 * reports whether one was found.
	 */
	@Override
	public boolean setFocusMandatoryField() {
		boolean isFocused = false;
		List mandatoryFields = fieldContainer.getMandatoryFields();
		for (int x=0;x<mandatoryFields.size();x++) {
			IField nextField = (IField)mandatoryFields.get(x);
			if (!nextField.isHidden() && nextField.isEmpty() && isEditableField(nextField.getFieldSO())) {
				MainContainer.getInstance().getComponentController().grabFocus(nextField);
				isFocused = true;
				break;
			}
		}
		return isFocused;
	}

	@Override
	public void clear()
	{
		// Sets every field's value to null, including hidden and many fields; notes and dirty
		// flags are left unchanged.
		List fields = getFields();
		for (int x=0;x<fields.size();x++)
		{
			((IField)fields.get(x)).setFieldNativeValue(null);
		}
	}
 
	public double getLabelWeight() {
		return labelWieght;
	}
	
	/**
	 * Weights from 0.05 to 0.95 inclusive are kept, and any other value falls back to 0.4; for
	 * example, 1.2 becomes 0.4.
	 */
	public void setLabelWeight(double value) {
		if (value >=0.05 && value <=0.95) {
			labelWieght = value;
		} else {
			labelWieght = 0.4;
		}
	}
	
	protected int getMaxLabelGap() {
		return Field_Logic.MAX_LABEL_GAP;
	}

	/**
	 * Splits panelWidth between the label and field columns and refits the fields, bracketed by
	 * the subclass hooks. Widths below the minimum are raised to it, and a scroll is requested.
	 */
	protected void fitPanelToWidth(int panelWidth) {
		if (panelWidth == fieldContainer.getCurrentWidth()) {
			return;
		}
		
		boolean needScroll = false;
		int minWidth = fieldContainer.getMinWidth();
		if (panelWidth < minWidth) {
			panelWidth = minWidth;
			needScroll = true;
		}
		
		// Checked again because the raised width may equal the current one, and a width of 0 means
		// that there is nothing to lay out.
		if (panelWidth == 0 || panelWidth == fieldContainer.getCurrentWidth()) {
			return;
		}
		
		onBeforeRearrangeFields(needScroll, panelWidth);
		

		fieldContainer.setCurrentWidth(panelWidth);
		
		// Label width is weight times width, capped at the largest label plus the gap and raised
		// to the label minimum. For width 500 and weight 0.4, it is 200; if the largest label plus
		// the gap is 170, it becomes 170.
		prefferedLabelWidth = (int) (labelWieght * panelWidth);
		if (prefferedLabelWidth > fieldContainer.getLabelMaxWidth() + getMaxLabelGap()) {
			prefferedLabelWidth = fieldContainer.getLabelMaxWidth() + getMaxLabelGap();
		} else {
			if (prefferedLabelWidth < fieldContainer.getLabelMinWidth()) {
				prefferedLabelWidth = fieldContainer.getLabelMinWidth();
			}
		}
		
		int fieldsWidth = panelWidth - prefferedLabelWidth;
		int minFieldWidth = fieldContainer.getFieldMinWidth();
		// The field column keeps its minimum by taking width from the labels: with width 500,
		// label 170 and a field minimum of 350, the field gets 350 and the label 150.
		if (fieldsWidth < minFieldWidth) {
			fieldsWidth = minFieldWidth;
			prefferedLabelWidth = panelWidth - fieldsWidth;
		}
		
		
		List visibleFields = fieldContainer.getVisibleFields();
		
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			
			if (field.getFieldSO().getParentFieldId() == -1) {
				field.fitLabelToWidth(prefferedLabelWidth);
			}
		}
		
		for (int i=0; i < visibleFields.size(); i++) {
			IField field = (IField) visibleFields.get(i);
			
			// Two-column aligned grids get both column widths and separators the full width; other
			// two-column aligned fields are not resized here.
			if (field.getColspan() == 2 && field.isAlignLabel()) {
				if (field instanceof GridField_Generic) {
					((GridField_Generic)field).fitToWidth(prefferedLabelWidth, fieldsWidth);
				} else if (field.getFieldType() == ApplicationConstants.FIELD_TYPE_SEPARATOR) {
					field.fitFieldToWidth(panelWidth, getLabelWeight());
				}
			} else if (!field.isAlignLabel()) {
				field.fitFieldToWidth(panelWidth, getLabelWeight());
			} else {
				if (field.getFieldSO().getParentFieldId() == -1) {
					field.fitFieldToWidth(fieldsWidth, getLabelWeight());
				}
			}
		}
		
		// Kept so that fields added later by addFieldToPanel get the same width, and so that
		// updateStateObject can save it.
		prefferedFieldWidth = fieldsWidth;
		
		onAfterRearrangeFields(needScroll, panelWidth);
	}
	
	protected abstract void onBeforeRearrangeFields(boolean needScroll, int newWidth);
	
	protected abstract void onAfterRearrangeFields(boolean needScroll, int newWidth);

	@Override
	public void collectFormData() {	
		List fields = getFields();
		for (int x = 0; x < fields.size(); x++) {
			IField nextField = (IField)fields.get(x);
			if (nextField instanceof Field_Logic) {
				if (isEditableField(nextField.getFieldSO())) {
					((Field_Logic)nextField).collectFieldData();
				}
			}
		}
	}
	
	/**
	 * Many, separator and grid fields hold no directly editable value, so collecting, updating and
	 * mandatory checks pass over them.
	 */
	public boolean isEditableField(FieldSO field) {
		return (field.getTypeId() != ApplicationConstants.FIELD_TYPE_MANY &&
				field.getTypeId() != ApplicationConstants.FIELD_TYPE_SEPARATOR &&
				field.getTypeId() != ApplicationConstants.FIELD_TYPE_GRID);
	}
	
	@Override
	public boolean updateFormData() {
		boolean valid = true;
		
		List fields = getFields();
		for (int x = 0; x < fields.size(); x++) {
			IField nextField = (IField)fields.get(x);
			if (nextField instanceof Field_Logic) {
				if (isEditableField(nextField.getFieldSO()) &&
						nextField.isDirty()) {
					// Each dirty editable field is updated even after one has failed, because the
					// right-hand side of &= is always evaluated; the result is false if any update
					// failed.
					valid &= ((Field_Logic)nextField).updateFieldValue();
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Property names under which sizes are kept in the view state.
	 */
	private String getPanelWidthKey() {
		return "panel.width";
	}
	
	private String getPanelHeightKey() {
		return "panel.height";
	}
	
	private String getLabelWidthKey() {
		return "label.width";
	}

	private String getFieldWidthKey() {
		return "field.width";
	}
	
	protected void saveFieldWidth(int width) {
		if (viewState != null) {
			viewState.setIntProperty(getFieldWidthKey(), width);
		}
	}
	
	protected void saveLabelWidth(int width) {
		if (viewState != null) {
			viewState.setIntProperty(getLabelWidthKey(), width);
		}
	}
	
	/**
	 * Returns 0 when there is no view state or no saved value.
	 */
	protected int getLabelWidth() {
		int width = 0;
		if (viewState != null) {
			width = viewState.getIntProperty(getLabelWidthKey(), 0);
		}
		return width;
	}
	
	protected int getFieldWidth() {
		int width = 0;
		if (viewState != null) {
			width = viewState.getIntProperty(getFieldWidthKey(), 0);
		}
		return width;
	}
	
	/**
	 * Returns null unless both the saved width and height are positive; a saved 600 by 0 gives
	 * null.
	 */
	protected Size getPanelSize() {
		if (viewState != null) {
			int width = viewState.getIntProperty(getPanelWidthKey(), 0);
			int height = viewState.getIntProperty(getPanelHeightKey(), 0);
			if (width > 0 && height > 0) {
				return new Size(width, height);
			}
		}
		return null;
	}
	
	protected void savePanelSize(Size size) {
		if (viewState != null && size != null) {
			viewState.setIntProperty(getPanelWidthKey(), size.getWidth());
			viewState.setIntProperty(getPanelHeightKey(), size.getHeight());
		}
	}

	@Override
	public void updateStateObject() {
		if (viewState != null) {
			saveFieldWidth(prefferedFieldWidth);
			saveLabelWidth(prefferedLabelWidth);
			
			savePanelSize(getCurrentPanelSize());
		}
	}
	
	public ComponentHandler getComponentHandler() {
		return ComponentHandler.instance();
	}
	
	/**
	 * Requires a screen, as the constructor does.
	 */
	public int getScreenID() {
		return screenSO.getId();
	}
}
