package fw.action.visual;

import fw.action.IFieldDefinition;
import fw.action.IList;
import fw.action.IListItem;
import fw.action.search.Criterion;

/**
 * Packages together the different algorithms for creating components.
 * Provides a generic interface to create components and their properties
 * from the "action" layer.
 */
public abstract interface IComponentFactory {
	/**
	 * Creates a new instance of a Field corresponding to the specified field type.
	 * If the type is not recognized, a null pointer is returned.
	 */
	public abstract IFieldComponent newField(int fieldType);

	/**
	 * Creates a new instance of a field corresponding to the specified IFieldDefinition.
	 * If the type specified by the IFieldDefinition is not recognized, a null pointer is returned.
	 */
	public abstract IFieldComponent newField(IFieldDefinition fieldDefinition);
	
	/**
	 * Creates a new instance of a Search Field corresponding to the specified field type.
	 * If the type is not recognized, a null pointer is returned.
	 */
	public abstract ISearchComponent newSearchField(int fieldType);
	
	/**
	 * Creates a new instance of a Search Field corresponding to the specified criterion.
	 * If the type is not recognized, a null pointer is returned.
	 */
	public abstract ISearchComponent newSearchField(Criterion criterion);
	
	/**
	 * Creates a new instance of a NumberField.
	 * @return INumberFieldComponent
	 */
	public INumberFieldComponent newNumberField();
	
	/**
	 * Creates a new instance of a NumberField using specified attributes.
	 * @see INumberFieldComponent#DISPLAY_COUNTER
	 * @see INumberFieldComponent#DISPLAY_NUMBERPAD
	 * @see INumberFieldComponent#DISPLAY_SLIDER
	 * @return INumberFieldComponent
	 */
	public INumberFieldComponent newNumberField(int displayType, int numericType, int decimals);
	
	/**
	 * Creates a new instace of NumberField with range.
	 * @see INumberFieldComponent#DISPLAY_COUNTER
	 * @see INumberFieldComponent#DISPLAY_NUMBERPAD
	 * @see INumberFieldComponent#DISPLAY_SLIDER
	 * @return INumberFieldComponent
	 */
	public INumberFieldComponent newNumberField(int displayType, int numericType, int decimals, double min, double max, double increment);
	
	
	/**
	 * Creates a new instance of a TextField.
	 * @return
	 */
	public ITextFieldComponent newTextField();
	
	/**
	 * Creates a new instance of a TextField using the specified criteria.
	 * @param numberOfRows
	 * @param patternIdentifier null = no pattern
	 * @return
	 */
	public ITextFieldComponent newTextField(int numberOfRows, String patternIdentifier);

	/**
	 * Creates a new instance of ListField.
	 * @param listItems a flat collection of objects
	 * @return
	 */
	public ICustomListComponent newListField(Object[] listItems);

	/**
	 * Creates a new instance of ListField.
	 * @param navigationType
	 * @param dataModel
	 * @return
	 */
	public ICustomListComponent newListField(int navigationType, IListDataModel dataModel);

	/**
	 * Creates a new instance of a ListField linked to an IList object.
	 * @param navigationType
	 * @param list
	 * @return
	 */
	public IListFieldComponent newListField(int navigationType, IList list);

	/**
	 * Creates a new instance of a ListField linked to an IList object.
	 * @param navigationType
	 * @param list
	 * @param level
	 * @return
	 */
	public IListFieldComponent newListField(int navigationType, IList list, int level);

	/**
	 * Creates a new instance of a ListField linked to an IList object.
	 * Uses a given list item as root (can be deep inside the list).
	 * @param rootItem
	 * @return
	 */
	public IListFieldComponent newListField(int navigationType, IListItem rootItem);

	
	
	/**
	 * Creates a new instance of a CheckboxField.
	 * @return
	 */
	public ICheckboxComponent newCheckboxField();
	
	/**
	 * Creates a new instance of a CheckboxField using the specified criteria.
	 * @param selectionType
	 * @param labels
	 * @param values
	 * @return
	 */
	public ICheckboxComponent newCheckboxField(int selectionType, String[] labels, String[] values);

	
	
	/**
	 * Creates a new instance of a DateField.
	 * @return
	 */
	public IDateFieldComponent newDateField();

	/**
	 * Creates a new instance of a DateField.
	 * The display type (precise or words) is specified.
	 * @param displayType
	 * @see IDateFieldComponent#DISPLAY_TIMESTAMP
	 * @see IDateFieldComponent#DISPLAY_CALENDAR
	 * @see IDateFieldComponent#DISPLAY_FULL
	 * @see IDateFieldComponent#DISPLAY_TIME
	 * @return
	 */
	public IDateFieldComponent newDateField(int displayType);
	
	/**
	 * Creates a new instance of a DateField.
	 * Uses a string to specify the format, according to the rules
	 * of java.text.SimpleDateFormat.
	 * 
	 * @param dateFormat the format
	 * @return IDateFieldComponent with specified format
	 * @see java.text.SimpleDateFormat
	 */
	public IDateFieldComponent newDateField(String dateFormat);

}
