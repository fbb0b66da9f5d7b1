package fw.object.attribute;

import java.io.Serializable;

/**
 * Standalone serializable holder, not a GenericAttribute. The fixed serialVersionUID keeps stored
 * instances readable.
 */
public class ScreenSOPropertyAttribute implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String tip;
	private int typeID;
	private double labelWeight;
	private boolean alternateRowColor;

	/**
	 * The tip starts as an empty string, not null.
	 */
	public ScreenSOPropertyAttribute () {
		super ();
		tip = "";
	}
	
	/**
	 * The given tip is stored as is, including null.
	 */
	public ScreenSOPropertyAttribute ( String tip ) {
		super ();
		this.tip = tip;
	}

	public String getTip () {
		return tip;
	}
	
	public void setTip ( String tip ) {
		this.tip = tip;
	}

	/**
	 * @return Returns the labelWeight.
	 */
	public double getLabelWeight () {
		return labelWeight;
	}
	
	/**
	 * @param value The labelWeight to set.
	 */
	public void setLabelWeight ( double value ) {
		labelWeight = value;
	}

	/**
	 * @param typeID The typeID to set.
	 */
	public void setTypeID ( int typeID ) {
		this.typeID = typeID;
	}

	/**
	 * @return Returns the typeID.
	 */
	public int getTypeID () {
		return typeID;
	}

	/**
	 * @return the alternateRowColor
	 */
	public boolean isAlternateRowColor () {
		return alternateRowColor;
	}

	/**
	 * @param alternateRowColor the alternateRowColor to set
	 */
	public void setAlternateRowColor ( boolean alternateRowColor ) {
		this.alternateRowColor = alternateRowColor;
	}

}
