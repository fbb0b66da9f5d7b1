/*
 * Maps each framework field kind to its Android component class, so the common code gets platform
 * views through the I*Component interfaces.
 */
package com.peldarex.android.action.visual;

import fw.action.visual.ComponentFactory_Common;
import fw.action.visual.ICheckboxComponent;
import fw.action.visual.ICustomListComponent;
import fw.action.visual.IDateFieldComponent;
import fw.action.visual.IListDataModel;
import fw.action.visual.IListFieldComponent;
import fw.action.visual.INumberFieldComponent;
import fw.action.visual.ITextFieldComponent;
import fw.object.structure.FieldSO;

public class ComponentFactory extends ComponentFactory_Common {
	
	@Override
	public ITextFieldComponent newTextField(FieldSO fieldObj) {
		return new TextFieldComponent(fieldObj);
	}

	@Override
	public INumberFieldComponent newNumberField(FieldSO fieldObj) {
		return new NumberFieldComponent(fieldObj);
	}

	@Override
	public IListFieldComponent newListField(FieldSO fieldObj) {
		return new ListFieldComponent(fieldObj);
	}

	@Override
	public ICustomListComponent newCustomListField(FieldSO fieldObj, IListDataModel dataModel) {
		CustomListFieldComponent ret = new CustomListFieldComponent(fieldObj);
		// The data model is set only after the constructor returns, so the component does not have
		// it while its constructor runs.
		ret.setDataModel(dataModel);
		return ret;
	}

	@Override
	public ICheckboxComponent newCheckboxField(FieldSO fieldObj) {
		return new CheckBoxFieldComponent(fieldObj);
	}
	
	@Override
	public IDateFieldComponent newDateField(FieldSO fieldObj) {
		return new DateFieldComponent(fieldObj);
	}
	
}
