/*
 * Holds the layout settings of a grid-type attribute: a column count, one width percentage per
 * column, and one column label list per language, plus gaps, title and label alignment flags.
 * Every list is kept at the column count by adjustToColumnCount, which pads or trims in place.
 * setColumnCount resizes the labels and widths together and then rescales the widths so they still
 * add up to 100. Labels for a language are created on first read by copying the default language's
 * list, and getColumnNames() picks the current, then the default, then the English language.
 * makeCopy gives the copy its own label and width lists.
 */
package fw.object.attribute;

import fw.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridAttribute extends GenericAttribute implements IMultiLangAttribute {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared zero used to pad or clear width entries.
	 */
	private static final transient Double ZERO = new Double ( 0 );
	private int columns = 2;
	/**
	 * Language IDs of zero or less count as unset when getColumnNames() picks a language.
	 */
	private int currLang;
	private int defaultLang;
	/**
	 * Maps an Integer language ID to an ArrayList of label strings, kept one per column.
	 */
	private HashMap columnNames = new HashMap ();
	private int hgap;
	private int vgap;
	private boolean displayTitle = false;
	/**
	 * Double width percentages, one per column; the constructor starts them at 50 and 50 for the
	 * default two columns.
	 */
	private ArrayList widths = new ArrayList ();
	private int titleAlign;
	private boolean displayColumnNames;
	private int columnNamesAlign;

	public GridAttribute () {
		adjustToColumnCount ( widths, new Double ( 50 ) );
		titleAlign = 1;
		displayColumnNames = true;
		columnNamesAlign = 1;
		setAttributeType ( ApplicationConstants.FIELD_TYPE_GRID );
	}

	public int getIndexType () {
		return ApplicationConstants.INDEX_TYPE_NONE;
	}
	
	public boolean isDisplayTitle () {
		return displayTitle;
	}
	
	public void setDisplayTitle ( boolean displayTitle ) {
		this.displayTitle = displayTitle;
	}

	protected GenericAttribute makeCopy () {
		GridAttribute copy = new GridAttribute ();
		// The column count is copied first because adjustToColumnCount below sizes the copy's
		// widths to it.
		copy.columns = columns;
		copy.currLang = currLang;
		copy.defaultLang = defaultLang;
		copy.displayTitle = displayTitle;
		copy.titleAlign = titleAlign;
		copy.columnNames = new HashMap ();
		if ( columnNames != null ) {
			for ( Iterator entries = columnNames.entrySet ().iterator (); entries.hasNext (); ) {
				Map.Entry entry = ( Map.Entry ) entries.next ();
				Integer langId = ( Integer ) entry.getKey ();
				ArrayList value = ( ArrayList ) entry.getValue ();
				// Each label list is cloned, so editing the copy's labels leaves this attribute's
				// lists unchanged.
				copy.columnNames.put ( langId, value.clone () );
			}
		}
		copy.displayColumnNames = displayColumnNames;
		copy.hgap = hgap;
		copy.vgap = vgap;
		if ( widths == null ) {
			// Without a source width list the copy keeps its constructor widths, sized to the
			// copied count with zero padding; a 3-column source gives [50, 50, 0].
			copy.adjustToColumnCount ( copy.widths, ZERO );
		} else {
			copy.widths = ( ArrayList ) widths.clone ();
		}
		copy.columnNamesAlign = columnNamesAlign;
		return copy;
	}
	
	public int getColumnCount () {
		return columns;
	}

	public void setColumnCount ( int count ) {
		int oldCount = columns;
		// The count must change before the lists are resized, since adjustToColumnCount reads it.
		columns = count;
		for ( Iterator values = columnNames.values ().iterator (); values.hasNext (); ) {
			ArrayList labels = ( ArrayList ) values.next ();
			adjustToColumnCount ( labels, "" );
		}
		// New columns start at an equal share, then the old ones are rescaled: with [50, 50] going
		// from 2 to 4, padding gives [50, 50, 25, 25] and adjustWidths turns the first two into 25
		// each.
		adjustToColumnCount ( widths, new Double ( 100.0 / count ) );
		adjustWidths ( widths, oldCount, count );
	}

	public void addLanguage ( int langID ) {
		Integer id = new Integer ( langID );
		ArrayList labels = ( ArrayList ) columnNames.get ( id );
		if ( labels == null ) {
			labels = new ArrayList ();
			columnNames.put ( id, labels );
		}
		adjustToColumnCount ( labels, "" );
	}

	public void removeLanguage ( int langID ) {
		columnNames.remove ( new Integer ( langID ) );
	}

	public void setCurrentLanguage ( int langID ) {
		currLang = langID;
	}

	public void setDefaultLanguage ( int langID ) {
		defaultLang = langID;
	}

	private ArrayList adjustToColumnCount ( ArrayList array, Object defaultValue ) {
		// add default values or remove trailing entries to make target size as large as number of columns
		if ( array.size () > columns ) {
			int size = array.size ();
			for ( int i = size - 1; i >= columns; i-- ) {
				array.remove ( i );
			}
		} else if ( array.size () < columns ) {
			int size = array.size ();
			for ( int i = 0; i < columns - size; i++ ) {
				array.add ( defaultValue );
			}
		}
		return array;
	}

	private void adjustWidths ( ArrayList array, int oldColumnCount, int newColumnCount ) {
		// Only the entries that existed before are rescaled; the appended ones keep their 100 /
		// new count. Equal counts take the other branch.
		if ( oldColumnCount < newColumnCount ) { // add
			double total = 0;
			int newColumns = newColumnCount - oldColumnCount;
			for ( int i = 0; i < array.size () - newColumns; i++ ) {
				total += ( ( Double ) array.get ( i ) ).doubleValue ();
			}
			for ( int i = 0; i < array.size () - newColumns; i++ ) {
				Double width = ( Double ) array.get ( i );
				double newWidth = calculateAdjustmentValue ( width.doubleValue (), oldColumnCount, newColumnCount, total );
				array.set ( i, new Double ( newWidth ) );
			}
		} else { // remove
			// Shrinking, or keeping the same count, spreads 100 minus the current sum evenly over
			// the remaining columns: trimming [25, 25, 25, 25] to two gives a sum of 50, so each
			// becomes 25 + 50 / 2 = 50.
			double total = 0;
			for ( int i = 0; i < array.size (); i++ ) {
				total += ( ( Double ) array.get ( i ) ).doubleValue ();
			}
			for ( int i = 0; i < array.size (); i++ ) {
				double newWidth = calculateAdjustmentValue ( ( ( Double ) array.get ( i ) ).doubleValue (), oldColumnCount, newColumnCount, total );
				array.set ( i, new Double ( newWidth ) );
			}
		}
	}
	
	private double calculateAdjustmentValue ( double oldValue, int oldColumnCount, int newColumnCount, double valueSum ) {
		double newValue;
		// remainder is used only when shrinking. When growing, the value is scaled by old count /
		// new count, which comes from the ratio of the two equal shares.
		double remainder = 100 - valueSum;
		double oldPartitionMax = 100f / oldColumnCount;
		double newPartitionMax = 100f / newColumnCount;
		if ( oldColumnCount < newColumnCount ) { // add
			newValue = ( oldValue * newPartitionMax ) / oldPartitionMax;
		} else { // remove
			newValue = oldValue + remainder / newColumnCount;
		}
		return newValue;
	}
	
	public String [] getColumnNames () {
		int lang;
		// Falls back from the current language to the default language to English.
		if ( currLang > 0 ) {
			lang = currLang;
		} else if ( defaultLang > 0 ) {
			lang = defaultLang;
		} else {
			lang = ApplicationConstants.LANG_ENGLISH;
		}
		// Reading with add set to true creates and stores a label list for that language if it has
		// none.
		return toArray ( getColumnNames ( lang, true ) );
	}

	public void setColumnNames ( String [] newNames ) {
		setColumnNames ( newNames, currLang );
	}

	public void setColumnName ( int col, String newName ) {
		setColumnName ( col, newName, currLang );
	}

	public void setColumnNames ( String [] newNames, int langId ) {
		ArrayList labels = getColumnNames ( langId, true );
		// The list is sized to the column count and blanked, so names not passed in end up empty.
		adjustToColumnCount ( labels, "" );
		Collections.fill ( labels, "" );
		if ( newNames != null ) {
			// Extra names beyond the column count are dropped, and null names are stored as empty
			// strings.
			int size = Math.min ( labels.size (), newNames.length );
			for ( int i = 0; i < size; i++ ) {
				labels.set ( i, newNames [ i ] == null ? "" : newNames [ i ] );
			}
		}
	}
	
	public void setColumnName ( int col, String newName, int langId ) {
		ArrayList labels = getColumnNames ( langId, true );
		adjustToColumnCount ( labels, "" );
		// An index at or past the column count is ignored.
		if ( col < labels.size () ) {
			labels.set ( col, newName == null ? "" : newName );
		}
	}
	
	public String [] getColumnNames ( int langId ) {
		return toArray ( getColumnNames ( langId, true ) );
	}
	
	public String getColumnName ( int langId, int col ) {
		List<String> names = getColumnNames ( langId, true );
		// Returns null for an index at or past the column count.
		return names != null && col < names.size () ? names.get ( col ) : null;
	}
	
	private String [] toArray ( ArrayList list ) {
		String [] array;
		// Without a list, the result is columns empty strings; null entries in a list are also
		// turned into empty strings.
		if ( list == null ) {
			array = new String [ columns ];
		} else {
			array = ( String [] ) list.toArray ( new String [ 0 ] );
		}
		for ( int i = 0; i < array.length; i++ ) {
			if ( array [ i ] == null ) {
				array [ i ] = "";
			}
		}
		return array;
	}
	
	private ArrayList getColumnNames ( int langId, boolean add ) {
		Integer id = new Integer ( langId );
		ArrayList labels = ( ArrayList ) columnNames.get ( id );
		// A missing language is seeded from a clone of the default language's list, looked up with
		// add false so it is not created here. If the default has no list either, the new list
		// starts empty, and it is then padded with empty strings.
		if ( labels == null && add ) {
			ArrayList defaultLabels = getColumnNames ( defaultLang, false );
			if ( defaultLabels == null ) {
				labels = new ArrayList ();
			} else {
				labels = ( ArrayList ) defaultLabels.clone ();
			}
			columnNames.put ( id, labels );
		}
		if ( labels != null ) {
			// The list is resized on every read, so after a column count change each returned list
			// matches the count.
			adjustToColumnCount ( labels, "" );
		}
		return labels;
	}
	
	public int getVGap () {
		return vgap;
	}
	
	public void setVGap ( int gap ) {
		vgap = gap;
	}

	public int getHGap () {
		return hgap;
	}
	
	public void setHGap ( int gap ) {
		hgap = gap;
	}
	
	public void setTitleAlign ( int align ) {
		titleAlign = align; 
	}
	
	public int getTitleAlign () {
		return titleAlign;
	}
	
	public void setColumnWidth ( int col, double width ) {
		// Makes sure the width list has a slot for every column before one is replaced.
		adjustToColumnCount ( widths, ZERO );
		if ( col < columns ) {
			widths.set ( col, new Double ( width ) );
		}
	}
	
	public double getColumnWidth ( int col ) {
		Double width = null;
		if ( col < columns ) {
			width = ( Double ) widths.get ( col );
		}
		// A missing entry reads as width 0.
		return width == null ? 0 : width.doubleValue ();
	}
	
	public void setColumnWidths ( double [] newWidths ) {
		// Resizing makes the list exactly columns long, and the fill then sets every entry to
		// zero, so the padding value does not remain.
		adjustToColumnCount ( widths, Double.class );
		Collections.fill ( widths, ZERO );
		if ( newWidths != null ) {
			int size = Math.min ( widths.size (), newWidths.length );
			for ( int i = 0; i < size; i++ ) {
				widths.set ( i, new Double ( newWidths [ i ] ) );
			}
			// Equal old and new counts take the shrinking branch, which brings the sum to 100:
			// with two columns, [30, 50] has a remainder of 20, so each gains 10 and the widths
			// become [40, 60].
			adjustWidths ( widths, size, size );
		}
	}
	
	public double [] getColumnWidths () {
		double [] dwidths = new double [ columns ];
		for ( int i = 0; i < dwidths.length; i++ ) {
			// Null entries stay 0 in the returned array.
			Double value = ( Double ) widths.get ( i );
			if ( value != null ) {
				dwidths [ i ] = value;
			}
		}
		return dwidths;
	}
	
	public void setDisplayColumnNames ( boolean displayColumnNames ) {
		this.displayColumnNames = displayColumnNames;
	}
	
	public boolean isDisplayColumnNames () {
		return displayColumnNames;
	}
	
	public void setColumnNamesAlign ( int columnNamesAlign ) {
		this.columnNamesAlign = columnNamesAlign;
	}

	public int getColumnNamesAlign () {
		return columnNamesAlign;
	}
	
	public int [] getLanguageIDs () {
		Set keys = columnNames.keySet ();
		int [] keyArray = null;
		if ( keys != null ) {
			// The IDs come out in the map's iteration order, which HashMap does not fix.
			keyArray = new int [ keys.size () ];
			int index = 0;
			Iterator keyIterator = keys.iterator ();
			while ( keyIterator.hasNext () ) {
				Integer languageID = ( Integer ) keyIterator.next ();
				keyArray [ index++ ] = languageID.intValue ();
			}
		}
		return keyArray;
	}

	public void populateWithCurrentLanguage () {
		// The names are read once, before the loop. They also pick a language by the same
		// fallback, and that read can add the picked language to the map.
		String [] currentColumnNames = getColumnNames ();
		int [] languageIDs = getLanguageIDs ();
		if ( languageIDs != null ) {
			for ( int i = 0; i < languageIDs.length; i++ ) {
				int languageID = languageIDs [ i ];
				// The current language is skipped; every other registered language is overwritten
				// with the same labels.
				if ( languageID != currLang ) {
					setColumnNames ( currentColumnNames, languageID );
				}
			}
		}
	}

}
