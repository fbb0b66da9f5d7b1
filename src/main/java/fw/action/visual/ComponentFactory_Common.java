/*
 * Builds field components from a field definition, from a bare type code, or from a few settings
 * such as rows, pattern, numeric range, list, labels or date format. Each public builder first
 * gets a FieldSO from createEmptyFieldSO, or copies one from the definition. It then writes the
 * settings into that FieldSO's build-properties attribute and hands the FieldSO to one of the
 * abstract per-type hooks that subclasses implement. Some list and date builders keep configuring
 * the component after the hook returns it. Unsupported type codes lead to a null component rather
 * than an exception.
 */
package fw.action.visual;

import fw.action.FieldDefinition;
import fw.action.IFieldDefinition;
import fw.action.IList;
import fw.action.IListItem;
import fw.action.search.Criterion;
import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.attribute.NumberAttribute;
import fw.object.attribute.TextAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.MainContainer;

/**
 * Packages together the different algorithms for creating components.
 * Implements utility methods to create components and their properties
 * from existing data structures.
 */
public abstract class ComponentFactory_Common implements IComponentFactory {
	/* (non-Javadoc)
	 * @see fw.action.visual.IComponentFactory#newField(fw.action.IFieldDefinition)
	 */
	@Override
	public IFieldComponent newField(IFieldDefinition fieldDefinition) {
		// The cast means any IFieldDefinition that is not a FieldDefinition throws
		// ClassCastException. The component is built on the FieldSO returned by makeCopy, not on
		// the definition's own instance.
		FieldSO fieldSO = ((FieldDefinition)fieldDefinition).getFieldSO().makeCopy();
		IFieldComponent field = newField(fieldSO, fieldDefinition.getType());
		
		// The failure is only logged, so the caller still receives null and must check for it.
		if (field == null)
			Logger.error(new Exception("Unsupported operation: unable to create component for field " + fieldDefinition.getName()));
		
		return field;
	}

	/* (non-Javadoc)
	 * @see fw.action.visual.IComponentFactory#newField(int)
	 */
	@Override
	public IFieldComponent newField(int fieldType){
		// For an unknown type this FieldSO has a null attribute and FieldSO type -1, and newField
		// below then returns null.
		FieldSO fieldSO = createEmptyFieldSO(fieldType);		
		IFieldComponent field = newField(fieldSO, fieldType);
		
		if (field == null)
			Logger.error(new Exception("Unsupported operation: unable to create field component with type " + fieldType));
		
		return field;
	}
	
	/**
	 * Creates the specific field component
	 * @param fieldSO
	 * @param fieldType
	 * @return <code>null</code> if the specific type is not supported
	 */
	public IFieldComponent newField(FieldSO fieldSO, int fieldType) {
		IFieldComponent component;
		
		// Dispatches on the IFieldDefinition constant to the matching abstract hook; any other
		// code falls to default and yields null.
		switch (fieldType) {
			case IFieldDefinition.NUMBER:
					component = newNumberField(fieldSO);
				break;
			case IFieldDefinition.TEXT:
					component = newTextField(fieldSO);
				break;
			case IFieldDefinition.DATE:
					component = newDateField(fieldSO);
				break;
			case IFieldDefinition.LIST:
					component = newListField(fieldSO);
				break;
			case IFieldDefinition.CHECKBOX:
				component = newCheckboxField(fieldSO);
				break;
				
			default:
				component = null;
		}
		
		return component;
	}
	
	
	/* (non-Javadoc)
	 * @see fw.action.visual.IComponentFactory#newSearchField(int)
	 */
	@Override
	public ISearchComponent newSearchField(int fieldType){
		return null;
	}
	/* (non-Javadoc)
	 * @see fw.action.visual.IComponentFactory#newSearchField(fw.action.search.Criterion)
	 */
	@Override
	public ISearchComponent newSearchField(Criterion criterion){
		return null;
	}
	
	
	@Override
	public ITextFieldComponent newTextField() {
		return newTextField(createEmptyFieldSO(IFieldDefinition.TEXT));
	}
	
	@Override
	public ITextFieldComponent newTextField(int numberOfRows, String pattern) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.TEXT);
		// This cast holds because createEmptyFieldSO(TEXT) always attaches a TextAttribute.
		TextAttribute attrs = (TextAttribute) fieldSO.getBuildProperties();
		
		// Row counts of 1 or less keep the attribute's defaults. For example, 3 switches to
		// multi-line mode with 3 rows.
		if (numberOfRows > 1) {
			// multi-line mode
			attrs.setLineType(ApplicationConstants.TEXTFIELD_LINE_TYPE_MULTI);
			attrs.setNumberOfRows(numberOfRows);
		}
		
		// A null pattern leaves the default pattern type untouched, so there is no custom
		// validation.
		if (pattern != null) {
			// custom regular expression pattern
			attrs.setPatternType(ApplicationConstants.TEXTFIELD_PATTERN_TYPE_CUSTOM);
			attrs.setRegExp(pattern);
		}
		
		return newTextField(fieldSO);		
	}
	
	
	@Override
	public INumberFieldComponent newNumberField() {
		return newNumberField(createEmptyFieldSO(IFieldDefinition.NUMBER));
	}
	
	@Override
	public INumberFieldComponent newNumberField(int displayType, int numericType, int decimals) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.NUMBER);		
		// The cast holds because the NUMBER branch of createEmptyFieldSO creates a
		// NumberAttribute.
		NumberAttribute attrs = (NumberAttribute) fieldSO.getBuildProperties();
		
		attrs.setDisplayType(displayType);
		attrs.setNumericType(numericType);
		attrs.setDecimals(decimals);
		
		return newNumberField(fieldSO);	
	}
	
	@Override
	public INumberFieldComponent newNumberField(int displayType, int numericType, int decimals, double min, double max, double increment) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.NUMBER);		
		NumberAttribute attrs = (NumberAttribute) fieldSO.getBuildProperties();
		
		attrs.setDisplayType(displayType);
		attrs.setNumericType(numericType);
		attrs.setDecimals(decimals);
		// Enables range checking, then stores min and max through the pair setter as well as
		// through the separate min and max setters. With min 0, max 10 and increment 0.5, the
		// counter steps by 0.5 inside 0..10.
		attrs.setRange(true);
		attrs.setRange(min, max);
		attrs.setRangeNumberMin(min);
		attrs.setRangeNumberMax(max);
		attrs.setIncrement(increment);
		
		return newNumberField(fieldSO);	
	}
	
	
	@Override
	public ICustomListComponent newListField(Object[] listItems) {
		// A flat array becomes an ArrayDataModel with simple navigation.
		return newListField(ICustomListComponent.NAVIGATION_SIMPLE, new ArrayDataModel(listItems));
	}
	
	@Override
	public ICustomListComponent newListField(int navigationType, IListDataModel dataModel) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.LIST);
		ListAttribute attr = (ListAttribute) fieldSO.getBuildProperties();
		attr.setNavigationType(navigationType);
		
		// Custom lists take their model through the constructor hook, unlike the IList overloads,
		// which attach a ListFieldDataModel after construction.
		return newCustomListField(fieldSO, dataModel);
	}

	@Override
	public IListFieldComponent newListField(int navigationType, IList list) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.LIST);
		ListAttribute attr = (ListAttribute) fieldSO.getBuildProperties();
		attr.setNavigationType(navigationType);
		// The list's ID is stored on the FieldSO before the component is built, so the component
		// is tied to that IList from the start.
		fieldSO.setListId(list.getID());
		
		IListFieldComponent field = newListField(fieldSO);
		// The data model is attached only after newListField returns, so a null result from the
		// hook throws NullPointerException here.
		field.setDataModel(new ListFieldDataModel(list));
		
		return field;
	}

	@Override
	public IListFieldComponent newListField(int navigationType, IList list, int level) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.LIST);
		ListAttribute attr = (ListAttribute) fieldSO.getBuildProperties();
		attr.setNavigationType(navigationType);
		fieldSO.setListId(list.getID());
		// Only this overload limits the expansion level; the others keep the attribute's default
		// level.
		attr.setLevel(level);
		
		IListFieldComponent field = newListField(fieldSO);
		field.setDataModel(new ListFieldDataModel(list));
		
		return field;
	}

	@Override
	public IListFieldComponent newListField(int navigationType, IListItem rootItem) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.LIST);
		ListAttribute attr = (ListAttribute) fieldSO.getBuildProperties();
		attr.setNavigationType(navigationType);
		// The list ID and data model both come from the root item's parent list. The root element
		// is set last, on the model just attached.
		fieldSO.setListId(rootItem.getParentList().getID());
		
		IListFieldComponent field = newListField(fieldSO);
		field.setDataModel(new ListFieldDataModel(rootItem.getParentList()));
		field.setRootElement(rootItem);
		
		return field;
	}
	
	
	@Override
	public ICheckboxComponent newCheckboxField() {
		return newCheckboxField(createEmptyFieldSO(IFieldDefinition.CHECKBOX));
	}
	
	@Override
	public ICheckboxComponent newCheckboxField(int selectionType, String[] labels, String[] values) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.CHECKBOX);
		CheckboxAttribute71 attr = (CheckboxAttribute71) fieldSO.getBuildProperties();
		attr.setSelectType(selectionType);
		
		// get langID
		int langID = 0;
		try {
			langID = MainContainer.getInstance().getLanguageController().getCurrentApplicationLanguage().getId();
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		// Labels and values are stored in the attribute under the resolved language ID before the
		// component is built.
		CheckboxFieldComponent_Generic.setValues(attr, langID, labels, values);
		
		return newCheckboxField(fieldSO);
	}
	
	
	@Override
	public IDateFieldComponent newDateField() {
		return newDateField(createEmptyFieldSO(IFieldDefinition.DATE));
	}

	@Override
	public IDateFieldComponent newDateField(int displayType) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.DATE);		
		IDateFieldComponent dateField = newDateField(fieldSO);
		// The display type is applied to the built component, whose setDisplayType picks the
		// matching format string and rebuilds while keeping the current value.
		dateField.setDisplayType(displayType);	
		return dateField;
	}

	@Override
	public IDateFieldComponent newDateField(String dateFormat) {
		FieldSO fieldSO = createEmptyFieldSO(IFieldDefinition.DATE);
		DateTimeAttribute attr = (DateTimeAttribute) fieldSO.getBuildProperties();
		// set data format type (custom)
		attr.setDisplayFormat(IDateFieldComponent.DISPLAY_CUSTOM);
		// set format string
		attr.setFormatString(dateFormat);
		fieldSO.setBuildProperties(attr);
		
		return newDateField(fieldSO);
	}
	
	
	/** ################ ABSTRACT METHODS ################ **/
	
	public abstract ITextFieldComponent newTextField(FieldSO fieldSO);
	
	public abstract INumberFieldComponent newNumberField(FieldSO fieldSO);
	
	public abstract ICustomListComponent newCustomListField(FieldSO fieldSO, IListDataModel model);

	public abstract IDateFieldComponent newDateField(FieldSO fieldSO);
	
	public abstract IListFieldComponent newListField(FieldSO fieldSO);
	
	public abstract ICheckboxComponent newCheckboxField(FieldSO fieldSO);
	
	
	/**
	 * Creates a basic FieldSO with default minimum information
	 * @param fieldType
	 * @return
	 */
	public FieldSO createEmptyFieldSO(int fieldType) {
		// Stays null for type codes not listed below.
		GenericAttribute attr = null;
		switch (fieldType) {
			case IFieldDefinition.NUMBER:
				attr = new NumberAttribute();
				break;
			case IFieldDefinition.TEXT:
				attr = new TextAttribute();
				break;
			case IFieldDefinition.DATE:
				attr = new DateTimeAttribute();
				break;
			case IFieldDefinition.LIST:
				attr = new ListAttribute();
				break;
			case IFieldDefinition.CHECKBOX:
				// A new checkbox gets five empty entries, and the same array is used for both
				// values and labels.
				CheckboxAttribute71 chboxAttr = new CheckboxAttribute71();
				
				// set dummy values
				String[] defStrings = new String[5];
				for (int i = 0; i < 5; i++)
					defStrings[i] = "";
				
				chboxAttr.setValue(defStrings);
				chboxAttr.setLabel(defStrings);
				
				attr = chboxAttr;
				break;
		}
		// The FieldSO type is taken from getFieldSOType, which gives -1 for unknown codes.
		return new FieldSO(-1, -1, getFieldSOType(fieldType), "", 0, attr);
	}
	
	
	/**
	 * Translates IFieldDefinition type codes into ApplicationConstants field types. Any other code
	 * maps to -1.
	 */
	public static int getFieldSOType(int wrapperType){
		int i;
		switch (wrapperType){
		case IFieldDefinition.NUMBER:
			i = ApplicationConstants.FIELD_TYPE_NUMBER;
			break;
		case IFieldDefinition.TEXT:
			i = ApplicationConstants.FIELD_TYPE_TEXT;
			break;
		case IFieldDefinition.DATE:
			i = ApplicationConstants.FIELD_TYPE_DATE;
			break;
		case IFieldDefinition.LIST:
			i = ApplicationConstants.FIELD_TYPE_LIST;
			break;
		case IFieldDefinition.CHECKBOX:
			i = ApplicationConstants.FIELD_TYPE_CHECKBOX;
			break;
		default:
			i = -1;
		}
		return i;
	}


}
