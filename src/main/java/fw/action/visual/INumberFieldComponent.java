package fw.action.visual;

/**
 * As the fields, the containing form must implement the Visual interface to handle the
 * painting, resizing, rearranging and other tasks related to the GUI.
 * However, tasks common to all GUI implementations should be implemented here.
 */
public interface INumberFieldComponent extends IFieldComponent {
	/**
	 * Display type constant.
	 * Used to create a numerical entry field, using a number pad for edition,
	 * and displaying two buttons to increment and decrement the value.
	 */
	public static final int DISPLAY_NUMBERPAD = 0;
	
	/**
	 * Display type constant.
	 * Used to create a slider field, using a graphical bar for edition
	 * along with a text field to display the specific value.
	 */
	public static final int DISPLAY_SLIDER = 1;
	
	/**
	 * Display type constant.
	 * Used to create a counter field, using two buttons to increment and decrement the value,
	 * and a label to display the value.
	 */
	public static final int DISPLAY_COUNTER = 2;
	
	/**
	 * Number type constant.
	 * Used to specify a value of integer type, with no decimals.
	 */
	public static final int TYPE_INT = 0;
	
	/**
	 * Number type constant.
	 * Used to specify a value of real type, with an arbitrary number of decimals,
	 * according to the value returned by getDecimals().
	 * @see #getDecimals()
	 */
	public static final int TYPE_REAL = 1;

		/**
		 * Returns the decimal precision of the field.
		 * @return the number of decimals used in the field.
		 */
	public abstract int getDecimals();

	/**
	 * The upper bound from setRange(Number, Number). Read it together with hasRange(), since the
	 * flag and the bounds are set separately.
	 */
	public abstract Number getRangeMax();

	/**
	 * The lower bound from setRange(Number, Number). It is meaningful only when hasRange() is
	 * true.
	 */
	public abstract Number getRangeMin();

	/**
		 * Returns the current getDisplayType() of the field.
		 * @return one of <code>DISPLAY_NUMBERPAD</code>, <code>DISPLAY_SLIDER</code> or <code>DISPLAY_COUNTER</code>
		 * @see #setDisplayType(int)
		 */
		public abstract int getDisplayType();

	/**
	 * The boxed return type lets null stand for no value.
	 */
	public abstract Double getDoubleValue();

	/**
		 * Returns the increment value used in counter mode.
		 * @return
		 * @see #setIncrement(double)
		 */
		public abstract double getIncrement();

	/**
	 * The boxed return type lets null stand for no value.
	 */
	public abstract Integer getIntegerValue();

	/**
		 * Returns the value type of the field.
		 * @return one of <code>TYPE_INT</code>, <code>TYPE_REAL</code>
		 * @see #setNumericType(int)
		 */
		public abstract int getNumericType();

	/**
	 * The range flag is independent of the stored bounds. The factory sets the flag first and the
	 * bounds after.
	 */
	public abstract boolean hasRange();

	/**
		 * Sets the decimal precision of the field.
		 * @param decimals the number of decimal digits
		 * @see #getDecimals()
		 */
		public abstract void setDecimals(int decimals);

	/**
		 * Sets the display type for the field.
		 * @param displayType one of <code>DISPLAY_NUMBERPAD</code>, <code>DISPLAY_SLIDER</code> or <code>DISPLAY_COUNTER</code>
		 * @see #getDisplayType()
		 */
		public abstract void setDisplayType(int displayType);

	/**
	 * The boxed parameter makes null a legal argument at the type level.
	 */
	public abstract void setDoubleValue(Double doubleValue);

	/**
	 * Turning the flag on does not set any bounds; call setRange as well.
	 */
	public abstract void setHasRange(boolean b);

	/**
		 * Sets the increment used in counter mode.
		 * You also need to set the getDisplayType() to counter mode.
		 * @param increment the increment value
		 * @see #getIncrement()
		 */
		public abstract void setIncrement(double increment);

	/**
	 * The boxed parameter makes null a legal argument at the type level.
	 */
	public abstract void setIntegerValue(Integer integerValue);

	/**
		 * Sets the value type of the field.
		 * @param numericType one of <code>TYPE_INT</code>, <code>TYPE_REAL</code>
		 * @see #getNumericType()
		 */
		public abstract void setNumericType(int numericType);

	
	/**
	 * Set the range of allowed values for the field.
	 * Allowed values must be specified in the getNumericType() of the field.
	 * @param min
	 * @param max
	 * @see #getRangeMin()
	 */
	public abstract void setRange(Number min, Number max);
	
}
