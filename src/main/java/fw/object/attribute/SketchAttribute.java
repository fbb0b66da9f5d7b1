/*
 * Holds the settings of a sketch attribute: its size, 640 by 480 by default, an optional
 * background image with a flag for using it, and whether the color and text tools are shown.
 * Default values are turned off for it, and it takes no index.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class SketchAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int sizeType = 0;
	private int width = 640;
	private int height = 480;
	/**
	 * Raw image bytes; stays null until set.
	 */
	private byte [] image = null;
	private boolean useImage = false;
	/**
	 * The tool flags are stored as hide flags, so their default of false leaves both tools shown.
	 */
	private boolean hideColorTool;
	private boolean hideTextTool;
	
	public SketchAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_SKETCH );
	}
	
	public boolean isDefaultValueEnabled () {
		return false;
	}
	
	public int getSizeType () {
		return sizeType;
	}
	
	public void setSizeType ( int s ) {
		sizeType = s;
	}
	
	public int getWidth () {
		return width;
	}
	
	public void setWidth ( int w ) {
		width = w;
	}
	
	public int getHeight () {
		return height;
	}
	
	public void setHeight ( int h ) {
		height = h;
	}
	
	public void setSize ( int w, int h ) {
		width = w;
		height = h;
	}

	public byte [] getImage () {
		return image;
	}

	public void setImage ( byte [] b ) {
		image = b;
	}

	public boolean getUseImage () {
		return useImage;
	}

	public void setUseImage ( boolean s ) {
		useImage = s;
	}

	protected GenericAttribute makeCopy () {
		SketchAttribute attrib = new SketchAttribute ();
		attrib.setHeight ( height );
		attrib.setWidth ( width );
		// Passes the same byte array, so a change to its contents shows in both attributes.
		attrib.setImage ( image );
		attrib.setUseImage ( useImage );
		attrib.setSizeType ( sizeType );
		// Copies through the show accessors, which invert the hide flags twice and so keep their
		// meaning.
		attrib.setShowColorTool ( isShowColorTool () );
		attrib.setShowTextTool ( isShowTextTool () );
		return attrib;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_NONE;
	}

	/**
	 * Default is <code>true</code>.
	 */
	public boolean isShowColorTool () {
		return !hideColorTool;
	}
	
	public void setShowColorTool ( boolean value ) {
		hideColorTool = !value;
	}

	/**
	 * Default is <code>true</code>.
	 */
	public boolean isShowTextTool () {
		return !hideTextTool;
	}

	public void setShowTextTool ( boolean value ) {
		hideTextTool = !value;
	}

}
