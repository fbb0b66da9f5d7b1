package fw.object.container;

/**
 * This class extracts the rather complicated data structure
 * in some methods from the getData calls. Field data get a little
 * complicated with multiple objects potentially being passed around.
 * Because of this, it is recommended that all data returned from the
 * methods in this class is encapsulated in a ValueContainer object.
 * 
 */
public class ValueContainer
{
	/**
	 * Set lazily to String.class by the first constructor call. It is the default valueClass when
	 * no other class is known.
	 */
	static Class stringClass;
	
	/**
	 * Shared empty value: a null object whose display text is "".
	 */
	public static final ValueContainer NULL_VALUE = new ValueContainer(null,"");
	/**
	 * Sentinel compared by identity. No other Object instance equals it.
	 */
	public static final Object NULL_OBJECT_VALUE = new Object();
	
	private Object comparableValue;
	private Class valueClass;
	private Object objectValue;
	private String displayValue;
	
	/**
	 * Constructs a ValueContainer object.
	 *
	 */
	public ValueContainer()
	{
		if (stringClass == null)
		{
			stringClass = classForName("java.lang.String");
		}
		valueClass = stringClass;
	}
	
	/**
	 * valueClass is the runtime class of objectValue, or String when objectValue is null.
	 */
	public ValueContainer(Object objectValue)
	{
		if (stringClass == null)
		{
			stringClass = classForName("java.lang.String");
		}
		valueClass = stringClass;
		this.objectValue = objectValue;
		if (objectValue != null)
			valueClass = objectValue.getClass();
	}
	
	public ValueContainer(Object objectValue, Class valueClass)
	{
		if (stringClass == null)
		{
			stringClass = classForName("java.lang.String");
		}
		// The String default is overwritten by setValueClass, so a null valueClass argument leaves
		// valueClass null.
		this.valueClass = stringClass;
		this.objectValue = objectValue;
		setValueClass(valueClass);
	}
	
	public ValueContainer(Object objectValue, Class valueClass, String displayValue)
	{
		if (stringClass == null)
		{
			stringClass = classForName("java.lang.String");
		}
		this.valueClass = stringClass;
		this.objectValue = objectValue;
		// The class is taken as given, even when it is null.
		this.valueClass = valueClass;
		this.displayValue = displayValue;
	}
	
	public ValueContainer(Object objectValue, String displayValue)
	{
		if (stringClass == null)
		{
			stringClass = classForName("java.lang.String");
		}
		valueClass = stringClass;
		this.objectValue = objectValue;
		this.displayValue = displayValue;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so constructors need not declare it.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * @param displayValue The displayValue to set.
	 */
	public void setDisplayValue(String displayValue)
	{
		this.displayValue = displayValue;
	}

	/**
	 * @param objectValue The objectValue to set.
	 */
	public void setObjectValue(Object objectValue)
	{
		this.objectValue = objectValue;
	}
	
	/**
	 * @return Returns the displayValue.
	 */
	public String getDisplayValue()
	{
		return displayValue;
	}	
	
	/**
	 * @return Returns the objectValue.
	 */
	public Object getObjectValue()
	{
		return objectValue;
	}
	
	/**
	 * @param valueClass The valueClass to set.
	 */
	public void setValueClass(Class valueClass)
	{
		this.valueClass = valueClass;
	}
	
	/**
	 * @return Returns the valueClass.
	 */
	public Class getValueClass()
	{
		return valueClass;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return (displayValue==null) ? ((objectValue != null) ? String.valueOf(objectValue) : "") : displayValue;
	}

	/**
	 * @return the comparableValue
	 */
	public Object getComparableValue()
	{
		// No constructor sets this. It stays null until setComparableValue is called.
		return comparableValue;
	}

	/**
	 * @param objectComparable the comparableValue to set
	 */
	public void setComparableValue(Object objectComparable)
	{
		this.comparableValue = objectComparable;
	}
}
