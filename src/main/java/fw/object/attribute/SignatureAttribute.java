/*
 * The constructor marks every instance as a signature attribute, and makeCopy carries the pad size
 * over to the new copy.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

/**
 * Signature attribute: the size of the signature pad, 300 by 150 by default.
 */
public class SignatureAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int width = 300;
	private int height = 150;

	public SignatureAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_SIGNATURE );
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	/**
	 * Only width and height are copied; the attribute type comes from the new object's own
	 * constructor.
	 */
	protected GenericAttribute makeCopy () {
		SignatureAttribute attrib = new SignatureAttribute ();
		attrib.width = width;
		attrib.height = height;
		return attrib;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_NONE;
	}
}
