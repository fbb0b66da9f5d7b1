package fw.visual.fields;

import fw.action.IFieldLabel;
import fw.controller.IFieldListener;
import fw.object.structure.FieldSO;
import fw.visual.Field_Logic;

public abstract class EmptyField_Generic extends Field_Logic {
	protected Object _fieldComponent;

	public EmptyField_Generic(FieldSO field, IFieldListener fieldListener, fw.action.IFieldLabel fieldLabel) {
		super(field, fieldListener, fieldLabel);
		// The panel is created before build() so getFieldComponent has something to return.
		// build() itself adds nothing.
		_fieldComponent = createPanel();
		build();
	}

	/**
	 * Creates the empty label panel.
	 *
	 * @return the empty label panel
	 */
	public abstract Object createPanel();

	/**
	 * Builds field GUI component.
	 */
	public void build() {
	}

	public void setButtonDisabledImage(Object image) {
	}

	public void setButtonImage(Object image) {
	}

	public void setNoteButtonIcon(String icon) {
	}

	public void setNoteButtonEnabled(boolean enabled) {
	}

	/**
	 * We need to return a component that will be used when the builder render
	 * the field
	 *
	 * @return Visual Object with the Field Component
	 */
	public Object getFieldComponent() {
		return _fieldComponent;
	}

	public Object getFieldValue() {
		// An empty field always reports an empty string, is always empty and never fails
		// validation.
		return new String();
	}

	protected void fieldValueChanged() {
	}

	protected void collectFieldData() {
	}

	public void setFocus() {
	}

	/**
	 * We don't need to validate data for empty fields
	 *
	 * @return Error Message if we have any
	 */
	public String validateFieldData() {
		return null;
	}

	public String validateFieldData(boolean noError) {
		return null;
	}

	public boolean isEmpty() {
		return true;
	}
}
