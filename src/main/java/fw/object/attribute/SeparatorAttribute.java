package fw.object.attribute;

import fw.util.ApplicationConstants;

/**
 * Separator attribute that turns off back-end ID, data entry type, default value, mandatory, note
 * and tip type.
 */
public class SeparatorAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int alignment = 1;
	private int height = 1;

	public SeparatorAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_SEPARATOR );
	}

	/**
	 * Tells whether Back-end Id Field is enabled or not.
	 */
	public boolean isBackendIdEnabled () {
		return false;
	}

	/**
	 * Tells whether data entry type is enabled in object builder or not.
	 */
	public boolean isDataEntryTypeEnabled () {
		return false;
	}

	/**
	 * Tells whether Default Value is enabled in the attribute or not.
	 */
	public boolean isDefaultValueEnabled () {
		return false;
	}

	/**
	 * The mandatory field not used by this attribute
	 */
	public boolean isMandatoryEnabled () {
		return false;
	}

	/**
	 * Notes are turned off for separators.
	 */
	public boolean isNoteEnabled () {
		return false;
	}

	/**
	 * Tip type is turned off for separators.
	 */
	public boolean isTipTypeEnabled () {
		return false;
	}

	public int getAlignment () {
		return alignment;
	}

	public void setAlignment ( int a ) {
		alignment = a;
	}
	
	public int getHeight () {
		return height;
	}

	public void setHeight ( int h ) {
		height = h;
	}

	/**
	 * Only alignment and height carry over to the copy.
	 */
	protected GenericAttribute makeCopy () {
		SeparatorAttribute attr = new SeparatorAttribute ();
		attr.setAlignment ( getAlignment () );
		attr.setHeight ( getHeight () );
		return attr;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_NONE;
	}

}
