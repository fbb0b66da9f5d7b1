/*
 * Checkbox attribute that keeps a separate set of labels per language while one value array is
 * shared across languages. The inherited label field holds the labels of the current language.
 * Each label setter writes there and mirrors the change into the matching CheckboxLanguage entry,
 * adding that entry with a warning when it does not exist yet. setCurrentLanguage swaps label to
 * the chosen entry's array, and new languages are seeded from the default language's labels.
 * Static helpers normalise label arrays to five blank-filled slots.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.Vector;

public class CheckboxAttribute71 extends CheckboxAttribute implements IMultiLangAttribute
{
    static final long serialVersionUID = 1;

	private boolean displayOnSeparateLines = false;
	private boolean displayOnOneLine = false;
	private CheckboxLanguage[] languages;
	private int currentLanguage;
	/**
	 * Language whose labels seed each newly added language. When no entry for it exists, the
	 * current label array is used instead.
	 */
	private int defaultLanguage = 1;

	private boolean hideLabels;
	private boolean hideClearButton;

	public CheckboxAttribute71()
	{
		super();
		_init();
		// With no language entries, the first label change adds an entry under this id.
		currentLanguage = -9999;
		languages = null;
	}

	public CheckboxAttribute71(int currentLanguage)
	{
		super();
		_init();
		this.currentLanguage = currentLanguage;
		languages = new CheckboxLanguage[1];
		// The single entry starts with a clone of the blank labels set by _init, so it does not
		// share the label array.
		languages[0] = new CheckboxLanguage(this.currentLanguage);
		languages[0].setLabel(label);
	}

	private void _init()
	{
		setSelectType(1);

		// Replaces the arrays built by the superclass constructor with fresh blank five-slot
		// arrays.
		value = getBlankArray();
		label = getBlankArray();

		setSeparator(":");

		this.setAttributeType(ApplicationConstants.FIELD_TYPE_CHECKBOX);
	}

	private CheckboxLanguage _findCurrentLanguage(boolean add)
	{
		return _findLanguage(currentLanguage, add);
	}

	/**
	 * Searches by id in order. With add set, a missing id is appended through addLanguage and the
	 * search is repeated without add, so the recursion goes at most one level deep.
	 */
	private CheckboxLanguage _findLanguage(int langId, boolean add)
	{
		CheckboxLanguage cbl = null;
		int len = languages == null ? 0 : languages.length;
		for(int x=0; x<len; x++)
		{
			if(languages[x].getLanguageId() == langId)
			{
				cbl = languages[x];
				break;
			}
		}
		if(cbl == null && add)
		{
			Logger.warning("**WARNING: CheckboxAttribute._findLanguage("+ langId+"): language not found, adding new.");
			addLanguage(langId);
			cbl = _findLanguage(langId, false);
		}

		return cbl;
	}

	public String getValueAt(int v) 
	{
		// An out-of-range index gives null instead of throwing. getLabelByValue relies on this to
		// skip slots past the end of a short array.
		return (v >= 0 && v < value.length) ? value[v] : null;
	}

	public String[] getValue() 
	{
		return value;
	}
	public void setValue(String[] v) 
	{
		value = v;
	}

	public void setLabel(String[] l) 
	{
		_updateCurrentLanguageLabel(l);
	}

	private void _updateCurrentLanguageLabel(String[] l)
	{
		// label keeps the caller's array itself, while the language entry gets a five-slot clone.
		// Later edits to the caller's array therefore reach label but not the entry.
		label = l;

		CheckboxLanguage curLang = _findCurrentLanguage(true);
		curLang.setLabel(l);
	}

	public String[] getLabel() 
	{
		return label;
	}

	private void _setCurrentLanguageLabelAt(int v, String s)
	{
		// After setCurrentLanguage, label and the entry's array are the same object, so this slot
		// may be written twice with the same result.
		label[v] = s;
		CheckboxLanguage curLang = _findCurrentLanguage(true);
		curLang.setLabel(v, s);
	}

	public void setValueAt(int v, String s) 
	{
		value[v] = s;
	}


	public String getLabelAt(int v) 
	{
		// An out-of-range index yields "" rather than null.
		return (v >= 0 && v < label.length) ? label[v] : "";
		
	}

	public void setLabelAt(int v, String c) 
	{
		_setCurrentLanguageLabelAt(v, c);
	}

	private void _setCurrentLanguageValueLabelAt(int i, String val, String lbl)
	{
		value[i] = val;
		label[i] = lbl;
		CheckboxLanguage curLang = _findCurrentLanguage(true);
		curLang.setLabel(i, lbl);
	}

	public void setValueLabel(int i, String val, String lbl)
	{
		_setCurrentLanguageValueLabelAt(i, val, lbl);
	}


	protected GenericAttribute makeCopy()
	{
		// The new object starts with one entry for currentLanguage. Values and labels are copied
		// slot by slot, skipping nulls, so null slots become "" in the copy.
		CheckboxAttribute71 attrib = new CheckboxAttribute71(currentLanguage);

		for(int x = 0; x < value.length; x++)
		{
			if (value[x]!=null)
			{
			 attrib.setValueAt(x, new String(value[x]));
			}
		}

		for(int x = 0; x < label.length; x++)
		{
			if (label[x]!=null)
			{
			 attrib.setLabelAt(x, new String(label[x]));
			}
		}

		int len = languages == null ? 0 : languages.length;

		for(int x=0; x<len; x++)
		{
			// addLanguage skips ids already present, such as the current one.
			attrib.addLanguage(languages[x].getLanguageId());
		}
		for(int i = 0; i < len; i++)
		{
			// Each position is then replaced with a deep copy of this object's entry at the same
			// index.
			if (languages[i]!=null)
			{
			 attrib.languages[i] = languages[i].makeCopy();
			}
		}
		attrib.setSeparator(getSeparator());
		attrib.setSelectType(getSelectType());
		attrib.setDisplayOnSeparateLines(isDisplayOnSeparateLines());
		attrib.setDisplayOnOneLine(isDisplayOnOneLine());
		attrib.defaultLanguage = defaultLanguage;
		attrib.hideClearButton = hideClearButton;
		attrib.hideLabels = hideLabels;

		return attrib;
	}

	public void addLanguage(int langId)
	{
		// An id that is already present is ignored, so each id appears at most once.
		int len = languages == null ? 0 : languages.length;
		for(int x=0; x< len; x++)
		{
			if(languages[x].getLanguageId() == langId)
				return;
		}

		// Example: adding language 2 while default language 1 exists copies language 1's labels.
		// If language 1 is absent, the current label array is copied instead.
		CheckboxLanguage defCbl = _findLanguage (defaultLanguage, false);
		String [] newLabel;
		if(defCbl == null)
		{
			newLabel = label;
		}
		else
		{
			newLabel = defCbl.getLabel();
		}
		CheckboxLanguage cbl = new CheckboxLanguage(langId, newLabel);
		if(langId != currentLanguage)
		{
		}

		// Grows by copying into an array one longer, and the new entry goes last.
		CheckboxLanguage newlangs [] = new CheckboxLanguage[len+1];
		for(int x=0; x< len; x++)
		{
			newlangs[x] = languages[x];
		}
		newlangs[len] = cbl;
		languages = newlangs;

	}

	public void removeLanguage(int langId)
	{
		int len = languages == null ? 0 : languages.length;
		Vector newLang = new Vector();
		for(int x=0; x< len; x++)
		{
			if(languages[x].getLanguageId() != langId)
			{
				newLang.add(languages[x]);
			}
		}
		// The array is replaced only when an entry was removed, and removing the last entry leaves
		// an empty array rather than null. Removing the current language leaves label as it is,
		// and the next label change re-adds that language.
		if(newLang.size() != len)
		{
			languages = (CheckboxLanguage[]) newLang.toArray(new CheckboxLanguage[] {});
		}
	}

	public int getIndexType()
	{
		return ApplicationConstants.INDEX_TYPE_TEXT;
	}

	public void setCurrentLanguage(int id)
	{
		// An unknown id is added first, then label points to that entry's own array.
		CheckboxLanguage cbl = _findLanguage(id, true);
		if (cbl != null)
		{
			label = cbl.getLabel();
			currentLanguage = id;
		}
	}
	
	public String getLabelByValue(String val)
	{
		String retVal = null;
		// Only the first five slots are checked. Matching ignores case by upper-casing both sides,
		// and null is returned when no slot matches.
		for(int x = 0; x < 5; x++)
		{
			String s = getValueAt(x);
			if(s != null && s.toUpperCase().compareTo(val.toUpperCase()) == 0)
			{
				retVal =  getLabelAt(x);
				break;
			}
		}
		return retVal;
	}

	public void repair(int defaultLangId)
	{
		// Acts only on an attribute that has labels but no language entries. It adopts
		// defaultLangId as the current language and creates its entry from the labels, leaving
		// defaultLanguage unchanged.
		if(label != null && label.length > 0)
		{
			if (languages==null)
			{
				currentLanguage = defaultLangId;
				_updateCurrentLanguageLabel(label);
			}
		}
	}

	public CheckboxLanguage[] getLanguages()
	{
		return languages;
	}

	public void setLanguages(CheckboxLanguage[] l)
	{
		languages = l;
	}

	public boolean isDisplayOnSeparateLines() 
	{
		return displayOnSeparateLines;
	}

	public void setDisplayOnSeparateLines(boolean value) 
	{
		displayOnSeparateLines = value;
		// The two layout flags exclude each other. Turning one on clears the other, and turning
		// one off leaves the other alone.
		if (value) 
		{
			displayOnOneLine = false;
		}
	}

	public boolean isDisplayOnOneLine() 
	{
		return displayOnOneLine;
	}

	public void setDisplayOnOneLine(boolean value) 
	{
		displayOnOneLine = value;
		if (value) 
		{
			displayOnSeparateLines = false;
		}
	}

	public static CheckboxAttribute71 convertFrom70(CheckboxAttribute ca70)
	{
		// The new object has currentLanguage -9999, so setLabel below adds an entry under that id
		// and logs a warning. The value array is shared with ca70, not copied.
		CheckboxAttribute71 ca71 = new CheckboxAttribute71();
		
		ca71.setBackendId(ca70.getBackendId());
		ca71.setDataEntryType(ca70.getDataEntryType());
		ca71.setDefaultFixed(ca70.getDefaultFixed());
		ca71.setDefaultValue(ca70.getDefaultValue());
		ca71.setMandatory(ca70.isMandatory());
		ca71.setNote(ca70.isNote());
		ca71.setSelectType(ca70.getSelectType());
		ca71.setSeparator(ca70.getSeparator());
		ca71.setTipType(ca70.getTipType());
		ca71.setValue(ca70.getValue());
		ca71.setLabel(ca70.getLabel());
		
		return ca71;
	}
	/**
	 * Sets the language whose labels are used for newly added languages.
	 * @param langID
	 */
	public void setDefaultLanguage(int langID) 
	{
		defaultLanguage = langID;
	}

	public static String[] getBlankArray()
	{
		String[] array = new String[5];
		initBlankArray(array);
		return array;
	}

	public static void initBlankArray(String[] array)
	{
		// A null array is left alone.
		for(int i = 0; array != null && i < array.length; i++)
		{
			array[i] = "";
		}
	}

	public static String[] cloneArray(String[] array)
	{
		String[] clone = getBlankArray();
		// Always returns five slots: longer input is cut, and shorter input is padded with "". For
		// example, {"a","b"} becomes {"a","b","","",""}, and null gives five blanks.
		for(int i = 0; array != null && i < array.length && i < clone.length; i++)
		{
			clone[i] = array[i];
		}
		return clone;
	}
	
	public void populateWithCurrentLanguage()
	{
	  CheckboxLanguage[] languages = this.getLanguages();
		if (languages != null)
		{
			for (int i = 0; i < languages.length; i++)
			{
				CheckboxLanguage language = languages[i];
				// Each other language receives a clone of the current labels, and the current
				// entry keeps its own.
				if (language.getLanguageId() != currentLanguage)
				{
					language.setLabel(this.getLabel());
				}
			}
		}
	}

	public void setHideClearButton(boolean hideClearButton) 
	{
		this.hideClearButton = hideClearButton;
	}

	public boolean isHideClearButton() 
	{
		return hideClearButton;
	}

	public boolean isHideLabels() 
	{
		return hideLabels;
	}

	public void setHideLabels(boolean hideLabels) 
	{
		this.hideLabels = hideLabels;
	}
}
