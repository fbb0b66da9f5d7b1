/*
 * Shared behavior for every panel: scroll positions, editable and locked flags, a type code, and
 * size setters.
 */
package fw.action;

public interface IPanel {

	/**
	 * Type codes returned by getType; NONE is -1.
	 */
	public static final int TYPE_DATA       = 0;
	public static final int TYPE_LIST       = 1;
	public static final int TYPE_GPS        = 2;
	public static final int TYPE_CUSTOM     = 3;
	public static final int TYPE_MESSAGES   = 4;
	public static final int TYPE_FILE       = 5;
	public static final int TYPE_NONE       = -1;

	public int getVerticalScrollValue();

	/**
	 * The scroll setters return an int rather than void.
	 */
	public int setVerticalScrollValue(int verticalScrollValue);

	public int getHorizontalScrollValue();

	public int setHorizontalScrollValue(int horizontalScrollValue);

	public boolean isEditable();

	public void setEditable(boolean editable);

	public boolean isLocked();

	public void setLocked(boolean locked);

	public int getType();

	public void setWidth(double width);

	public void setHeight(double height);
}
