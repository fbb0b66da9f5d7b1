/*
 * Holds the display size settings of a many-field attribute, starting at 400 by 300 with size type
 * 1. It turns off the back-end ID, the default value and the data entry type, and it takes no
 * index.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class ManyFieldAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int sizeType = 1;
	private int width = 400;
	private int height = 300;

	public ManyFieldAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_MANY );
	}

	public boolean isBackendIdEnabled () {
		return false;
	}

	public boolean isDefaultValueEnabled () {
		return false;
	}
	
	public boolean isDataEntryTypeEnabled () {
		return false;
	}
	
	public int getSizeType () {
		return sizeType;
	}

	public void setSizeType ( int s ) {
		sizeType = s;
	}

	public int getHeight () {
		return height;
	}

	public void setHeight ( int h ) {
		height = h;
	}

	public int getWidth () {
		return width;
	}

	public void setWidth ( int w ) {
		width = w;
	}

	protected GenericAttribute makeCopy () {
		// Copies only the size type and the two dimensions onto a fresh instance.
		ManyFieldAttribute attrib = new ManyFieldAttribute ();
		attrib.setSizeType ( sizeType );
		attrib.setWidth ( width );
		attrib.setHeight ( height );
		return attrib;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_NONE;
	}

}
