/*
 * Holds the settings of a text attribute: line type, number of rows, pattern type, length bounds
 * that default to -1, a regular expression, and rich text rendering. Setting the line type also
 * resets the row count, so code that wants a custom count must set it afterwards. The attribute is
 * indexed as text.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

public class TextAttribute extends GenericAttribute {

	static final long serialVersionUID = 1L;
	private int lineType = 0;
	private int patternType = 0;
	private int rangeMin = -1;
	private int rangeMax = -1;
	/**
	 * Starts at one row, and setLineType overwrites it.
	 */
	private int rowNum = 1;
	private String regexp = "";
	private boolean renderRichText;

	public TextAttribute () {
		setAttributeType ( ApplicationConstants.FIELD_TYPE_TEXT );
	}
	
	public int getLineType () {
		return lineType;
	}
	
	public void setLineType ( int l ) {
		lineType = l;
		// the number of rows follows the line type: one row for line type 0, three otherwise
		if ( lineType == ApplicationConstants.TEXTFIELD_LINE_TYPE_SINGLE ) {
			setNumberOfRows ( ApplicationConstants.TEXTFIELD_ROW_NUM_DEFAULT );
		} else {
			setNumberOfRows ( ApplicationConstants.TEXTFIELD_ROW_NUM_MULTIPLE_DEFAULT );
		}
	}
	
	public void setNumberOfRows ( int rows ) {
		rowNum = rows;
	}

	public int getNumberOfRows () {
		return rowNum;
	}
	
	public int getPatternType () {
		return patternType;
	}
	
	public void setPatternType ( int p ) {
		patternType = p;
	}
	
	public int getRangeMin () {
		return rangeMin;
	}
	
	public void setRangeMin ( int r ) {
		rangeMin = r;
	}
	
	public int getRangeMax () {
		return rangeMax;
	}
	
	public void setRangeMax ( int r ) {
		rangeMax = r;
	}
	
	public void setRange ( int min, int max ) {
		rangeMin = min;
		rangeMax = max;
	}
	
	public void setRegExp ( String s ) {
		regexp = s;
	}
	
	public String getRegExp () {
		return regexp;
	}

	protected GenericAttribute makeCopy () {
		TextAttribute attrib = new TextAttribute ();
		// The line type is set before the row count, because setLineType resets the rows; setting
		// rowNum afterwards keeps the source's custom count.
		attrib.setLineType ( lineType );
		attrib.setPatternType ( patternType );
		attrib.setRangeMin ( rangeMin );
		attrib.setRangeMax ( rangeMax );
		attrib.setRegExp ( regexp );
		attrib.setNumberOfRows ( rowNum );
		attrib.setRenderRichText ( renderRichText );
		// Only the fields declared in this class are copied onto the new instance.
		return attrib;
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_TEXT;
	}

	public boolean isRenderRichText () {
		return renderRichText;
	}
	
	public void setRenderRichText ( boolean richText ) {
		this.renderRichText = richText;
	}
	
}
