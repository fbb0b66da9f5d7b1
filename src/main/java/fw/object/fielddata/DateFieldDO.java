package fw.object.fielddata;

import fw.FwResources_Object;
import fw.object.attribute.DateTimeAttribute;
import fw.object.structure.OneToOneSO;
import fw.util.ApplicationConstants;
import fw.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * DateFieldDO is the data object representation of date/time data.
 * They typically hold java.util.Date objects in their native field.
 */
public class DateFieldDO extends GenericDO
{

	public DateFieldDO(DateTimeAttribute a, String s)
	{
		super(a, s);
	}


	/**********************************************************************
	 * Abstract method implementations
	 **********************************************************************/

	protected String _buildString(Object o)
	{
		DateTimeAttribute dtAttrib = (DateTimeAttribute)attribute;

		SimpleDateFormat sdf = getDateFormat(dtAttrib);

		String dateAsString;
		if (o == null)
		{
			dateAsString = null;
		}
		else
		{
			Date date = (Date)o;
			dateAsString = sdf.format(date);
		}
		return dateAsString;
	}


	/**
	 * Returns null for null, empty or unparseable input.
	 */
	protected Object _buildNativeObject(String s)
	{
		return parse(s);
	}


	/*
	 * Parses the string with the attribute's date format, falling back to
	 * the type date format.
	 * @return the parsed date, or null if it cannot be parsed
	 */
	public Date parse(String dateString)
	{
		Date date = null;

		/* try standard date format */
		DateTimeAttribute dtAttrib = (DateTimeAttribute)attribute;
		SimpleDateFormat sdf = getDateFormat(dtAttrib);
		if (dateString == null || dateString.length() == 0)
		{
			date = null;
		}
		else
		{
			try
			{
				date = sdf.parse(dateString);
			}
			catch (ParseException e)
			{
				/* try field (non-metadata) date format */
				sdf = getTypeDateFormat(dtAttrib);
				if (sdf != null)
				{
					try
					{
						date = sdf.parse(dateString);
					}
					catch (ParseException e2)
					{
						// ignore
					}
				}
			}
		}
		return (date);
	}


	public static SimpleDateFormat getDateFormat(DateTimeAttribute attribute)
	{
		SimpleDateFormat sdf =
			new SimpleDateFormat(attribute.getFormatString());
		// Strict parsing rejects dates that would otherwise roll over, such as a day 32. The
		// fallback format keeps the default lenient setting.
		sdf.setLenient (false);
		return sdf;
	}


	/**********************************************************************
	 * Overridden methods
	 **********************************************************************/

	public String validateText(String text)
	{
		String message = null;
		boolean isInRange = true;

		final DateTimeAttribute attrib = (DateTimeAttribute)attribute;
		if (text != null && text.trim().length() != 0)
		{
			Date theDate = parse(text.trim());
			if (theDate == null)
			{
				message =
					FwResources_Object.getString(
							"lib.object.error.verify.date_wrong_format",
							((DateTimeAttribute)attribute).getFormatString()
									);
			}
			else if (attrib.hasRange())
			{
				int startYear = attrib.getStartYear();
				int endYear = attrib.getEndYear();
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(theDate);
				int year = calendar.get(Calendar.YEAR);
				// The range check is inclusive at both ends. With years 2000 to 2010, a date in
				// 2010 passes and one in 2011 fails.
				isInRange = year <= endYear && year >= startYear;
				if (!isInRange)
				{
					message =
						FwResources_Object.getString(
								"lib.object.error.verify.date_not_in_range",
								String.valueOf(startYear),
								String.valueOf(endYear)
										);
				}
			}
		}
		return message;
	}


	public static SimpleDateFormat getTypeDateFormat(DateTimeAttribute attribute)
	{
		return attribute.getTypeFormatString() != null ?
				new SimpleDateFormat(attribute.getTypeFormatString()) : null;
	}


	public IFieldDataObject makeCopy()
	{
		Date copy;
		if (getNativeValue() == null)
		{
			copy = null;
		}
		else
		{
			// A new Date is made so that changing one object's date never affects the other.
			copy = new Date(((Date)getNativeValue()).getTime());
		}
		// 2 is the date/time field type
		return FieldDataObjectFactory
			.createObjectFromNative(ApplicationConstants.FIELD_TYPE_DATE, attribute, copy);
	}


	/**
	 * Returns the data object in its native form.
	 * @return Object the object this data object represents.
	 */
	public Object getRawValue()
	{
		return nativeValue;
	}


	/**
	 * Writes the native date straight into the OneToOneSO, without parsing
	 * the string value, and refreshes its string value when it changed.
	 * @param so OneToOneSO
	 * @see fw.object.structure.OneToOneSO#setDateValue(Date)
	 */
	public void updateOneToOneSO(OneToOneSO so)
	{
		Date date = (Date)nativeValue;
		so.setDateValue(date);
		if (so.isDirty())
		{
			so.setDataValue(
					date == null ? null : DateUtil.toFullFormatString(date));
		}
	}
}
