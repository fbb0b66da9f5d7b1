package fw.visual.table;

import fw.object.format.IFormatter;
import fw.object.structure.FieldSO;

import java.util.Comparator;

/**
 * column type for many table
 */
public class Column
{
	/**
	 * Negative IDs for the built-in record, sequence and selection columns, each paired with the
	 * key constant below it.
	 */
	public static final int RECORD_COLUMN_ID = -1000;
    public static final String RECORD_COLUMN_KEY = "record";
    public static final int SELECTION_COLUMN_ID = -1002;
    public static final String SELECTION_COLUMN_KEY = "x";
	public static final int SEQ_COLUMN_ID = -1001;
	public static final String SEQ_COLUMN_KEY = "seq";

	private Comparator comparator;
	private int defaultIndex;
	private FieldSO fieldSO;
	private IFormatter formatter;
	private int keyID;
	private String label;
	private int modelIndex;
	private Class myClass;
	private Object parameter;
	/**
	 * -1 means no width has been set; any other value set afterwards flags stateChanged.
	 */
	private int size = -1;
	private int tableIndex;
	private boolean hide = false;
	private boolean freeze = false;
	/**
	 * Defaults to "none" rather than null.
	 */
	private String key = "none";
	/**
	 * sorting starts at 0 and sortingOrder at -1; changing either one flags stateChanged.
	 */
	private int sorting = 0;
	private int sortingOrder = -1;
	private int fieldType = -1;
	private boolean visible = true;

	/**
	 * Set only by setSize, setTableIndex, setSorting, setSortingOrder and setVisible, and only
	 * when the value differs. Label, hide, freeze, key and formatter changes never set it.
	 */
	private boolean stateChanged = false;

	public Column()
	{

	}

	public Column(FieldSO field,Class columnClass)
	{
		setFieldSO(field);
		setValueClass(columnClass);
	}

	public Column(String label,FieldSO field,Class columnClass)
	{
		setLabel(label);
		setFieldSO(field);
		setValueClass(columnClass);
	}

	public Column(String label,Class columnClass)
	{
		setLabel(label);
		setValueClass(columnClass);
	}


	/**
 	 * set column label
	 * @param label
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
 	 * returns column label
	 * @return
	 */
	public String getLabel()
	{
		return label;
	}

	/**
 	 * returns screen ID of column (if defined, otherwise return -1)
	 * @return
	 */
	public int getScreenID()
	{
		// Returns -1 when the column has no field.
		return fieldSO == null ? -1 : fieldSO.getScreenId();
	}

	/**
 	 * returns field backendID (if column build on field)
	 * @return
	 */
	public String getFieldBackendID()
	{
		return fieldSO == null ? null : fieldSO.getBackendId();
	}

	/**
 	 * sets column fieldSO
	 * @param field
	 */
	public void setFieldSO(FieldSO field)
	{
		fieldSO = field;
	}

	/**
 	 * returns column fieldSO (if any)
	 * @return
	 */
	public FieldSO getFieldSO()
	{
		return fieldSO;
	}


	/**
 	 * returns label
	 */
	public String toString()
	{
		// May return null for columns built without a label.
		return label;
	}

	/**
 	 * returns model index
	 * @return
	 */
	public int getModelIndex()
	{
		return modelIndex;
	}

	/**
 	 * sets model index for column
	 * @param index
	 */
	public void setModelIndex(int index)
	{
		modelIndex = index;
	}

	/**
 	 * returns width of column in table
	 * @return
	 */
	public int getSize()
	{
		return size;
	}

	/**
 	 * sets size of column in table
	 * @param size
	 */
	public void setSize(int size)
	{
		// Because of |=, setting the same value again never clears an earlier change; only
		// setStateChanged(false) resets the flag.
		stateChanged |= this.size != size;
		this.size = size;
	}

	/**
 	 * returns flag whether column should be hidden
	 * @return
	 */
	public boolean isHide()
	{
		return hide;
	}

	/**
 	 * sets flag whether column should be hidden
	 * @param hide
	 */
	public void setHide(boolean hide)
	{
		this.hide = hide;
	}

	/**
 	 * returns flag whether column should be frozen (always visible)
	 * @return
	 */
	public boolean isFreeze()
	{
		return freeze;
	}

	/**
 	 * sets flag whether column should be frozen (always visible)
	 * @param freeze
	 */
	public void setFreeze(boolean freeze)
	{
		this.freeze = freeze;
	}

	/**
 	 * returns class of values, that are in column
	 * @return
	 */
	public Class getValueClass()
	{
		return myClass;
	}

	/**
 	 * sets class of values, that are in column
	 * @param myClass
	 */
	public void setValueClass(Class myClass)
	{
		this.myClass = myClass;
	}


	/**
 	 * returns index of column in table
	 * @return
	 */
	public int getTableIndex()
	{
		return tableIndex;
	}

	/**
 	 * sets index of column in table
	 * @param i
	 */
	public void setTableIndex(int i)
	{
		stateChanged |= tableIndex != i;
		tableIndex = i;
	}


	/**
 	 * returns column key
	 * @return
	 */
	public String getKey()
	{
		return key;
	}

	/**
 	 * sets column key
	 * @param key
	 */
	public void setKey(String key)
	{
		this.key = key;
	}

	/**
 	 * returns sorting for given column
	 * @return
	 */

	public int getSorting()
	{
		return sorting;
	}

	/**
 	 * sets sorting for given column
	 * @param i
	 */
	public void setSorting(int i)
	{
		stateChanged |= sorting != i;
		sorting = i;
	}

	/**
 	 * returns sorting order for column
	 * @return
	 */
	public int getSortingOrder()
	{
		return sortingOrder;
	}

	/**
 	 * sets soring order for column.
	 * @param i
	 */
	public void setSortingOrder(int i)
	{
		stateChanged |= sortingOrder != i;
		sortingOrder = i;
	}

	/**
 	 * returns fieldtype used in table
	 * @return
	 */
	public int getFieldType()
	{
		return fieldType;
	}

	/**
 	 * sets field type for column
	 * @param i
	 */
	public void setFieldType(int i)
	{
		fieldType = i;
	}

	/**
 	 * returns parameter for fieldType
	 * @return
	 */
	public Object getParameter()
	{
		return parameter;
	}

	/**
 	 * sets parameter depending on fieldType for column
	 * @param o
	 */
	public void setParameter(Object o)
	{
		parameter = o;
	}


	/**
 	 * returns column visibility
	 * @return
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
 	 * sets column visibility
	 * @param visible
	 */
	public void setVisible(boolean visible)
	{
		stateChanged |= this.visible != visible;
		this.visible = visible;
	}


	/**
 	 * sets default order for column
	 * @param i
	 */
	public void setDefaultIndex(int i)
	{
		defaultIndex = i;
	}

	/**
 	 * returns default index for column
	 * @return
	 */
	public int getDefaultIndex()
	{
		return defaultIndex;
	}


	/**
 	 * sets key id for column
	 * @param i
	 */
	public void setKeyID(int i)
	{
		keyID = i;
	}

	/**
 	 * returns key ID for column
	 * @return
	 */
	public int getKeyID()
	{
		return keyID;
	}

	/**
 	 * sets formater for column
	 * @param fmt
	 */
	public void setFormatter(IFormatter fmt)
	{
		formatter = fmt;
	}

	/**
 	 * returns formater for column
	 * @return
	 */
	public IFormatter getFormatter()
	{
		return formatter;
	}


	/**
 	 * sets column state changed property
	 * @param changed
	 */
	public void setStateChanged(boolean changed)
	{
		stateChanged = changed;
	}

	/**
 	 * returns column state changed property
	 * @return
	 */
	public boolean isStateChanged()
	{
		return stateChanged;
	}

	/**
 	 * sets comparator to compare column objects
	 * @param c
	 */
	public void setComparator(Comparator c)
	{
		comparator = c;
	}

	/**
 	 * returns comparator to compare column objects
	 * @return
	 */
	public Comparator getComparator()
	{
		return comparator;
	}

}
