/*
 * Holds one language id and its checkbox labels for CheckboxAttribute71. Arrays passed in are
 * cloned into five slots through CheckboxAttribute71.cloneArray. getLabel returns the stored array
 * itself, so changes made through it reach this entry.
 */
package fw.object.attribute;

import java.io.Serializable;

public class CheckboxLanguage implements Serializable
{
    static final long serialVersionUID = 1;

	private int languageId;
	private String[] label;

	public CheckboxLanguage()
	{
		// Leaves label null, so reading or writing a label by index fails until an array is set.
		languageId = -1;
		label = null;
	}

	public CheckboxLanguage(int languageId)
	{
		this.languageId = languageId;
		label = CheckboxAttribute71.getBlankArray();
	}

	public CheckboxLanguage(int languageId, String[] labels)
	{
		this.languageId = languageId;
		label = CheckboxAttribute71.cloneArray(labels);
	}

	public int getLanguageId()
	{
		return languageId;
	}

	public void setLanguageId(int i)
	{
		languageId = i;
	}

	public String getLabel(int i)
	{
		return label[i];
	}

	public void setLabel(int i, String label)
	{
		this.label[i] = label;
	}

	public void setLabel(String[] lbl)
	{
		label = CheckboxAttribute71.cloneArray(lbl);
	}

	public CheckboxLanguage makeCopy()
	{
		// Starts blank and then takes a clone of the labels, giving an independent copy.
		CheckboxLanguage cbl = new CheckboxLanguage(languageId);
		cbl.setLabel(label);
		return cbl;
	}

	public String[] getLabel()
	{
		return label;
	}
}
