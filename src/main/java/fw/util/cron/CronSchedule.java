/*
 * Parses a five- or six-field cron string (optional second, then minute, hour, day of month,
 * month, day of week) into one CronPart per field and prints it back. parse splits the pattern on
 * whitespace, parseCronValue splits each field on / into values and a divisor, parseValues splits
 * on commas and hyphens, and getValue turns each token into a CronPartValue, accepting *, L, F,
 * month and weekday aliases and weekday L/F suffixes. Static helpers convert between cron and
 * Calendar numbering for weekdays and months.
 */
package fw.util.cron;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class CronSchedule implements Serializable
{
	/**
	 * Field names passed as valueType; they label parse errors and select month or weekday alias
	 * handling in getValue.
	 */
	public static final String CRON_SECOND = "second";
	public static final String CRON_MINUTE = "minute";
	public static final String CRON_HOUR = "hour";
	public static final String CRON_DAY_OF_MONTH = "day of month";
	public static final String CRON_MONTH = "month";
	public static final String CRON_DAY_OF_WEEK = "day of week";
	
	/**
	 * Stays null unless the pattern had six fields; toString then omits it.
	 */
	private CronPart second;
	private CronPart minute;
	private CronPart hour;
	private CronPart dayOfMonth;
	private CronPart month;
	private CronPart dayOfWeek;
	
	/**
	 * Token counts parse accepts: without and with a leading seconds field.
	 */
	private static final int CRON_WITH_MINUTE_SIZE = 5;
	private static final int CRON_WITH_SECOND_SIZE = 6;
	
	/**
	 * The array index becomes the parsed value, so sun parses as 0 and sat as 6.
	 */
	private static final String[] WEEK_DAY_ALIAS =
		{"sun","mon","tue","wed","thu","fri","sat"};
	/**
	 * The array index becomes the parsed value, so jan parses as 0 and dec as 11.
	 */
	private static final String[] MONTH_ALIAS =
		{"jan","feb","mar","apr","may","jun","jul","aug","sep","oct","nov","dec"};
	
	/**
	 * Every field except second starts as a single any value with no step, so an unset field
	 * prints as *.
	 */
	public CronSchedule()
	{
		minute = new CronPart( new CronPartValue( ICronPartValue.ANY_VALUE_INT, ICronPartValue.ANY_VALUE_INT ), 1 );
		hour = new CronPart( new CronPartValue( ICronPartValue.ANY_VALUE_INT, ICronPartValue.ANY_VALUE_INT ), 1 );
		
		dayOfMonth = new CronPart( new CronPartValue( ICronPartValue.ANY_VALUE_INT, ICronPartValue.ANY_VALUE_INT ), 1 );
		month = new CronPart( new CronPartValue( ICronPartValue.ANY_VALUE_INT, ICronPartValue.ANY_VALUE_INT ), 1 );
		dayOfWeek = new CronPart( new CronPartValue( ICronPartValue.ANY_VALUE_INT, ICronPartValue.ANY_VALUE_INT ), 1 );
	}
	
	/**
	 * Demo: parses a sample pattern and prints it before and after a round trip through toString.
	 */
	public static void main( String[] args ) throws ParseException
	{
		String cronString = "0 0/2 L * monL";
		CronSchedule cs = parse( cronString );
		System.out.println( "Pre: "+cronString );
		System.out.println( "Post: "+cs );
	}
	
	public static CronSchedule parse( String pattern ) throws ParseException
	{
		CronSchedule schedule = new CronSchedule();
		// countTokens counts only unread tokens, so the six-field check below must run before any
		// nextToken call; with six fields the first token becomes the second field.
		StringTokenizer tokenizer = new StringTokenizer( pattern );

		// Check that we have either CRON_WITH_MINUTE_SIZE or CRON_WITH_SECOND_SIZE tokens
		if( tokenizer.countTokens() != CRON_WITH_MINUTE_SIZE && tokenizer.countTokens() != CRON_WITH_SECOND_SIZE )
			throw new ParseException( "Invalid cron string", 0 );
		
		// Set the cron second value
		if( tokenizer.countTokens() == CRON_WITH_SECOND_SIZE )
			schedule.setSecond( parseCronValue(tokenizer.nextToken(), CRON_SECOND) );
		
		// Set the cron minute value
		schedule.setMinute( parseCronValue(tokenizer.nextToken(), CRON_MINUTE) );
		// Set the cron hour value
		schedule.setHour( parseCronValue(tokenizer.nextToken(), CRON_HOUR) );
		// Set the cron day of month value
		schedule.setDayOfMonth( parseCronValue(tokenizer.nextToken(), CRON_DAY_OF_MONTH) );
		// Set the cron month value
		schedule.setMonth( parseCronValue(tokenizer.nextToken(), CRON_MONTH) );
		// Set the cron day of week value
		schedule.setDayOfWeek( parseCronValue(tokenizer.nextToken(), CRON_DAY_OF_WEEK) );
		
		return schedule;
	}

	/**
	 * Turns one field token into a CronPart, e.g. 0/2 gives values [0] with divisor 2, and 1,3-5
	 * gives a value 1 and a range 3 to 5 with divisor 1.
	 */
	public static CronPart parseCronValue( String value, String valueType ) throws ParseException
	{
		// Check that we have valid token
		if( value == null || value.trim().length() == 0 )
			throw new ParseException( "Invalid cron "+valueType+" value: "+value, 0 );
		String[] cronValue = split( value, "/" );
		// Two or more slashes such as 1/2/3 are rejected; because split drops empty tokens, /5 and
		// 5/ both collapse to the single part 5.
		if( cronValue.length > 2 )
			throw new ParseException( "Invalid cron "+valueType+" value: "+value, 0 );
		
		List values = parseValues( cronValue[0], valueType );
		
		int divisor = 1;
		if( cronValue.length == 2 )
		{
			try
			{
				// A non-numeric step becomes a ParseException; a step of 1 or less is kept, and
				// CronPart treats it as no step.
				divisor = Integer.parseInt( cronValue[1].trim() );
			}
			catch( Exception e )
			{
				throw new ParseException( "Invalid divisor: "+cronValue[1], 0 );
			}
		}
		
		return new CronPart( values, divisor );
	}
	
	private static List parseValues( String value, String valueType ) throws ParseException
	{
		List values = new ArrayList();
		
		// Parse the value
		StringTokenizer splitTokenizer = new StringTokenizer( value.trim(), "," );
		// Only a value made entirely of commas yields no tokens and fails here.
		if( splitTokenizer.countTokens() < 1 )
			throw new ParseException( "Invalid cron "+valueType+" value: "+value, 0 );
		while( splitTokenizer.hasMoreTokens() )
		{
			String token = splitTokenizer.nextToken();
			// Only an exact two-part split is a range; a token like 1-2-3 goes to getValue whole
			// and fails there as a number.
			String[] tokens = split( token, "-" );
			if( tokens.length == 2 )
			{
				// Each end is parsed like a single value but only its integer is kept, so an any,
				// last or first flag on an end is lost.
				int min = getValue( tokens[0].trim(), valueType ).getValue();
				int max = getValue( tokens[1].trim(), valueType ).getValue();
				CronPartValueRange item = new CronPartValueRange( min, max );
				values.add( item );
			}
			else
				values.add( getValue( token, valueType ) );
		}
		
		return values;
	}
	
	/**
	 * Builds one CronPartValue: * gives value and type -1, bare L or F keep the null value with
	 * the last or first type, and any other token must resolve to an integer or the method throws.
	 */
	private static CronPartValue getValue( String value, String valueType ) throws ParseException
	{
		int intValue = ICronPartValue.NULL_VALUE_INT;
		int type = ICronPartValue.NULL_VALUE_INT;
		
		if( value.equalsIgnoreCase(ICronPartValue.ANY_VALUE) )
		{
			type = ICronPartValue.ANY_VALUE_INT;
			intValue = ICronPartValue.ANY_VALUE_INT;
		} else if( value.equalsIgnoreCase(ICronPartValue.LAST_VALUE) )
		{
			type = ICronPartValue.LAST_VALUE_INT;
		}
		else if( value.equalsIgnoreCase(ICronPartValue.FIRST_VALUE) )
		{
			type = ICronPartValue.FIRST_VALUE_INT;
		}

		else
		{
			try
			{
				// Parse months
				if( valueType.equalsIgnoreCase( CRON_MONTH ) )
				{
					// Month tokens try the alias table first, case-insensitively, then fall back
					// to a plain number.
					intValue = indexOf( value, MONTH_ALIAS );
					if( intValue < 0 )
						intValue = Integer.parseInt( value );
				}
				
				// Parse days of week
				else if( valueType.equals(CRON_DAY_OF_WEEK) )
				{
					// Check for L or F: turn for example 1L into value=1, type=LAST_VALUE_INT
					if( value.endsWith(ICronPartValue.LAST_VALUE) )
					{
						// Only the trailing letter is stripped, e.g. monL becomes value 1 with the
						// last type and 5F becomes value 5 with the first type.
						type = ICronPartValue.LAST_VALUE_INT;
						value = value.substring( 0, value.length()-1 );
					}
					else if( value.endsWith(ICronPartValue.FIRST_VALUE) )
					{
						type = ICronPartValue.FIRST_VALUE_INT;
						value = value.substring( 0, value.length()-1 );
					}
					
					// Get the value as if it would be alias of the day of week
					intValue = indexOf( value, WEEK_DAY_ALIAS );
					
					// If not found we go for straight int
					if( intValue < 0 )
						intValue = Integer.parseInt( value );
				}
				
				// Parse other values
				else
					intValue = Integer.parseInt( value );
			}
			catch( Exception e )
			{
				// Every parse failure is folded into the null marker, so the single check below
				// reports it with the field name.
				intValue = ICronPartValue.NULL_VALUE_INT;
			}

			// Check that we got the value
			if( intValue == ICronPartValue.NULL_VALUE_INT )
				throw new ParseException( "Invalid cron "+valueType+" value: "+value, 0 );
		}
		
		return new CronPartValue( intValue, type );
	}
	
	/**
	 * Case-insensitive linear search; -1 means the value is not an alias.
	 */
	private static int indexOf( String value, String values[] )
	{
		for( int i = 0; i < values.length; i++ )
		{
			if( values[i].equalsIgnoreCase( value ) )
				return i;
		}
		return -1;
	}

	public CronPart getSecond()
	{
		return second;
	}

	public void setSecond( CronPart second )
	{
		this.second = second;
	}

	public CronPart getMinute()
	{
		return minute;
	}

	public void setMinute( CronPart minute )
	{
		this.minute = minute;
	}

	public CronPart getHour()
	{
		return hour;
	}

	public void setHour( CronPart hour )
	{
		this.hour = hour;
	}

	public CronPart getDayOfMonth()
	{
		return dayOfMonth;
	}

	public void setDayOfMonth( CronPart dayOfMonth )
	{
		this.dayOfMonth = dayOfMonth;
	}

	public CronPart getMonth()
	{
		return month;
	}

	public void setMonth( CronPart month )
	{
		this.month = month;
	}

	public CronPart getDayOfWeek()
	{
		return dayOfWeek;
	}

	public void setDayOfWeek( CronPart dayOfWeek )
	{
		this.dayOfWeek = dayOfWeek;
	}
	
	/**
	 * Joins fields with single spaces; a null second is omitted, while any other null field prints
	 * as 0.
	 */
	public String toString()
	{
		StringBuffer cron = new StringBuffer();
		if( second != null )
			cron.append( toString( second ) ).append( " " );
		cron.append( toString( minute ) ).append( " " );
		cron.append( toString( hour ) ).append( " " );
		cron.append( toString( dayOfMonth ) ).append( " " );
		cron.append( toString( month ) ).append( " " );
		cron.append( toString( dayOfWeek ) );
		return cron.toString();
	}
	
	private String toString( CronPart part )
	{
		return part != null? part.toString() : "0";
	}
	
	/**
	 * Maps cron weekdays 1 to 6 to Calendar MONDAY to SATURDAY; every other number, including 0
	 * and 7, maps to SUNDAY.
	 */
	public static int getCalendarDayOfWeek( int dayOfWeek )
	{
		int calendarDay;
		
		switch( dayOfWeek )
		{
			case 1:
			{
				calendarDay = Calendar.MONDAY;
				break;
			}
			case 2:
			{
				calendarDay = Calendar.TUESDAY;
				break;
			}	
			case 3:
			{
				calendarDay = Calendar.WEDNESDAY;
				break;
			}	
			case 4:
			{
				calendarDay = Calendar.THURSDAY;
				break;
			}		
			case 5:
			{
				calendarDay = Calendar.FRIDAY;
				break;
			}	
			case 6:
			{
				calendarDay = Calendar.SATURDAY;
				break;
			}
			default:
			{
				calendarDay = Calendar.SUNDAY;
				break;
			}			
		}
		
		return calendarDay;
	}
	
	/**
	 * Reverse mapping: Calendar MONDAY to SATURDAY become 1 to 6, and anything else, SUNDAY
	 * included, becomes 7.
	 */
	public static int getCronDayOfWeek( int dayOfWeek )
	{
		int cronDay;
		
		switch( dayOfWeek )
		{
			case Calendar.MONDAY:
			{
				cronDay = 1;
				break;
			}
			case Calendar.TUESDAY:
			{
				cronDay = 2;
				break;
			}	
			case Calendar.WEDNESDAY:
			{
				cronDay = 3;
				break;
			}	
			case Calendar.THURSDAY:
			{
				cronDay = 4;
				break;
			}		
			case Calendar.FRIDAY:
			{
				cronDay = 5;
				break;
			}	
			case Calendar.SATURDAY:
			{
				cronDay = 6;
				break;
			}
			default:
			{
				cronDay = 7;
				break;
			}			
		}
		
		return cronDay;
	}
	
	/**
	 * Cron months run 1 to 12 and Calendar months 0 to 11, so cron 3 becomes Calendar 2 (MARCH).
	 */
	public static int getCalendarMonth( int month )
	{
		return month-1;
	}
	
	public static int getCronMonth( int month )
	{
		return month+1;
	}
	
	/**
	 * Tokenizes on any of the delimiter characters and drops empty tokens; text with no tokens,
	 * such as only delimiters or an empty string, comes back whole as the single element.
	 */
	private static String[] split( String text, String delimiter )
	{
		// Get count of tokens
		StringTokenizer tokenizer = new StringTokenizer( text, delimiter );
		int tokens = tokenizer.countTokens();
		
		String[] split;
		
		// No tokens found, return the text as the only element
		if( tokens == 0 )
		{
			split = new String[1];
			split[0] = text;
		}

		// Tokens found, return them as the split string array
		else
		{
			// Allocate array
			split = new String[tokens];
			// Loop and get the tokens
			for( int i = 0; i < split.length; i++ )
				split[i] = tokenizer.nextToken();
		}
		
		return split;
	}
}
