/*
 * Holds the settings of a list-type attribute: selection and navigation types, a level, a parent
 * ID defaulting to -1, a value separator defaulting to a comma, and word wrapping. The attribute
 * is indexed as text.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;
import fw.util.Logger;

public class ListAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int selectionType = 0;
	private int navigationType = 0;
	private int level = 0;
	private int parentId = -1;
	private String separator = ",";
	/**
	 * Stored inverted, so the field's default of false means wrapping is on.
	 */
	private boolean noWordWrap; // old objects will have this as false 

	public ListAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_LIST );
	}
	
	public int getSelectionType () {
		return selectionType;
	}
	
	public void setSelectionType ( int s ) {
		selectionType = s;
	}
	
	public int getNavigationType () {
		return navigationType;
	}
	
	public void setNavigationType ( int n ) {
		navigationType = n;
	}
	
	public void setLevel ( int l ) {
		// Logs the old and new level at the finest level before replacing it.
		Logger.finest ( "this: " + hashCode () + ", setting the level of a listattribute, old: " + level + ", new: " + l );
		level = l;
	}
	
	public int getLevel () {
		return level;
	}
	
	public void setParentId ( int id ) {
		parentId = id;
	}
	
	public int getParentId () {
		return parentId;
	}
	
	public void setSeparator ( String s ) {
		separator = s;
	}
	
	public String getSeparator () {
		return separator;
	}
	
	protected GenericAttribute makeCopy () {
		// Only the fields declared in this class are copied onto the new instance.
		ListAttribute attrib = new ListAttribute ();
		attrib.level = level;
		attrib.navigationType = navigationType;
		attrib.selectionType = selectionType;
		attrib.parentId = parentId;
		attrib.separator = separator;
		attrib.noWordWrap = noWordWrap;
		return attrib;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_TEXT;
	}

	public boolean isWordWrap () {
		return !noWordWrap;
	}

	public void setWordWrap ( boolean wrap ) {
		noWordWrap = !wrap;
	}
	
}
