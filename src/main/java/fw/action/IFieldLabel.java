/*
 * Declares control over a field label: its text, margins, widths, and the styling used in its
 * normal, mandatory and read-only states.
 */
package fw.action;

import fw.action.visual.Color;
import fw.action.visual.Font;
import fw.action.visual.Margins;

/**
 * Gets, sets and manipulates field label attributes of field.
 */
public interface IFieldLabel
{
	/**
	 * Widths are plain ints here. fitToWidth takes a target width and returns an int.
	 */
	public int fitToWidth(int width);
	public Object getLabelComponent();
	public String getLabelText();
	public Margins getMargins();
	public int getMaxWidth();
	public int getMinWidth();
	public boolean isMandatory();
	public boolean isReadOnly();
	public void refresh();
	public void setAdjustable(boolean adjustable);
	public void setBackground(Color color);
	public void setFont(Font font);
	public void setForeground(Color color);
	public void setLabelText(String text);
	/**
	 * The mandatory and read-only states each have their own styling setters, separate from the
	 * general background, font and foreground setters.
	 */
	public void setMandatoryBackground(Color color);
	public void setMandatoryStarColor(Color color);
	public void setMandatoryStarFont(Font font);
	public void setMargins(Margins margins);
	public void setReadOnly(boolean readOnly);
	public void setReadOnlyBackground(Color color);
	public void setReadOnlyColor(Color color);
	public void setReadOnlyFont(Font font);
}
