/*
 * Single cron value: an integer plus a type flag marking it as any (*), last (L), first (F) or
 * plain, printed back in cron notation.
 */
package fw.util.cron;

public class CronPartValue implements ICronPartValue
{
	private int value;
	private int valueType;
	
	/**
	 * Plain value; the type is the null marker, so none of the type tests match unless the value
	 * itself is ANY_VALUE_INT.
	 */
	public CronPartValue( int value )
	{
		this(value, NULL_VALUE_INT);
	}
	
	public CronPartValue( int value, int valueType )
	{
		this.value = value;
		this.valueType = valueType;
	}
	
	public String toString()
	{
		String valueString;
		
		if( isAnyValue() )
			valueString = ICronPartValue.ANY_VALUE;
		else if( isLastValue() )
		{
			// A positive count with the last type, such as 3, prints as 3L; zero, negative values
			// or the marker itself print as plain L.
			if( value > 0 && value != ICronPartValue.LAST_VALUE_INT )
				valueString = value+ICronPartValue.LAST_VALUE;
			else
				valueString = ICronPartValue.LAST_VALUE;
		}
		else if( isFirstValue() )
		{
			if( value > 0 && value != ICronPartValue.FIRST_VALUE_INT )
				valueString = value+ICronPartValue.FIRST_VALUE;
			else
				valueString = ICronPartValue.FIRST_VALUE;
		}
		else
			valueString = value+"";
		
		return valueString;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public boolean isAnyValue()
	{
		// Either field can flag any, so new CronPartValue(-1) also counts as any.
		return (valueType == ICronPartValue.ANY_VALUE_INT || value == ICronPartValue.ANY_VALUE_INT);
	}
	
	public boolean isLastValue()
	{
		return (valueType == ICronPartValue.LAST_VALUE_INT);
	}
	
	public boolean isFirstValue()
	{
		return (valueType == ICronPartValue.FIRST_VALUE_INT);
	}
}
