/*
 * Holds one field of a cron expression, a list of value or range items plus a step divisor, and
 * renders it back to cron text as comma-joined items with an optional /divisor suffix.
 */
package fw.util.cron;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CronPart implements Serializable
{
	// List<ICronPartValue>
	private List values;
	/**
	 * Step between matches; 1 or less means no step and is left out of toString.
	 */
	private int divisor;
	
	public CronPart( ICronPartValue value )
	{
		this(value, 1);
	}
	
	public CronPart( ICronPartValue value, int divisor )
	{
		values = new ArrayList<ICronPartValue>();
		if( value != null )
			values.add( value );
		this.divisor = divisor;
	}
	
	public CronPart( List values, int divisor )
	{
		// The list is stored as given, not copied.
		this.values = values;
		this.divisor = divisor;
	}
	
	public boolean hasDivisor()
	{
		return this.divisor > 1;
	}
	
	public List getValues()
	{
		return values;
	}
	
	public ICronPartValue getFirstValue()
	{
		return values != null && !values.isEmpty()? (ICronPartValue)values.get( 0 ) : null;
	}
	
	public int getDivisor()
	{
		return divisor;
	}
	
	public String toString()
	{
		String stringValue = "";
		// A null list prints as *, but an empty list prints as an empty string.
		if( values != null )
		{
			for( int i = 0; i < values.size(); i++ )
			{
				stringValue = stringValue+values.get( i ).toString();
				if( i+1 < values.size() )
					stringValue = stringValue+",";
			}
		}
		else
			stringValue = "*";

		if( hasDivisor() )
			stringValue = stringValue+"/"+divisor;
		return stringValue;
	}
}
