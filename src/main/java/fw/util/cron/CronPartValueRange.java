/*
 * Min-max range item of a cron field, printed as min-max or as a single number when both ends are
 * equal; it reports none of any, last or first.
 */
package fw.util.cron;

public class CronPartValueRange implements ICronPartValue
{
	private int minValue;
	private int maxValue;

	public CronPartValueRange( int minValue, int maxValue )
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	public String toString()
	{
		String valueString;
		
		if( minValue != maxValue )
			valueString = minValue+"-"+maxValue;
		else
			valueString = minValue+"";
		
		return valueString;
	}
	
	public boolean isAnyValue()
	{
		return false;
	}
	
	public boolean isLastValue()
	{
		return false;
	}
	
	public int getMinValue()
	{
		return minValue;
	}
	
	public int getMaxValue()
	{
		return maxValue;
	}
	
	public boolean isFirstValue()
	{
		return false;
	}
}
