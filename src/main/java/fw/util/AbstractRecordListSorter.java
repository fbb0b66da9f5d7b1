package fw.util;

import fw.object.attribute.NumberAttribute;
import fw.object.container.ValueContainer;
import fw.object.format.DefaultFormatter;
import fw.object.format.IFormatter;
import fw.object.structure.FieldSO;
import fw.object.structure.FieldSortSO;
import fw.object.structure.RecordHeaderSO;
import fw.visual.SortingUtil;

import java.util.Comparator;
import java.util.List;

/**
 * This is an abstract class that provides generic sorting of (RecordHeaderSO) record lists.
 * An implementation must define the <code>getOneToOneFieldValue()</code> method.
 *
 */
public abstract class AbstractRecordListSorter {
	/**
	 * Returns a comparator to use to compare two field values.
	 *
	 * @param fieldBackendID id used to identify the field.
	 * @param fieldSO the field serialiable object
	 */
	public static Comparator getFieldValueComparator(String fieldBackendID, FieldSO fieldSO) {
		// With no field object the id alone picks the comparator, so the id must then be non-null.
		// Any id other than "record", "seq" or "x" falls through to lexical comparison.
		if (fieldSO==null) {
			if (fieldBackendID.equals("record")) {
				return SortingUtil.RECORD_ID_COMPARATOR;
			} else if (fieldBackendID.equals("seq")) {
				return SortingUtil.SORT_ORDER_COMPARATOR;
			} else if (fieldBackendID.equals("x")) {
				return SortingUtil.COMPARABLE_COMAPRATOR;
			}
		} else {
			// type 0: number, type 2: date
			if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_NUMBER) {
				// A type 0 field must carry a NumberAttribute as its build properties, or this
				// cast throws. Numeric type 2 gets the big-integer comparator and every other
				// numeric type gets the general number one.
				if (((NumberAttribute)fieldSO.getBuildProperties()).getNumericType()==ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
					return SortingUtil.LEXICAL_BIG_INT_COMPARATOR;
				} else {
					return SortingUtil.LEXICAL_NUMBER_COMPARATOR;
				}
			} else if (fieldSO.getTypeId() == ApplicationConstants.FIELD_TYPE_DATE) {
				return SortingUtil.DATE_COMPARATOR;
			}
		}

		// Reached for every field type other than 0 and 2, and for unknown ids that have no field
		// object.
		return SortingUtil.LEXICAL_COMPARATOR;
	}

	/**
	 * Returns the object containing the data for a field in the specified record.
	 *
	 * @param header the record header for the record
	 * @param fieldBackendID id used to identify the field.
	 * @param fieldSO the field serialiable object
	 * @param fieldFormatter the field formatter
	 */
	protected Object getFieldComparableValue(RecordHeaderSO header, String fieldBackendID, FieldSO fieldSO, IFormatter fieldFormatter) {
		Object dataValue = null;
		if (fieldSO==null) {
			if (fieldBackendID.equals("record")) {
				dataValue = new Long(header.getRecordID());
			} else if (fieldBackendID.equals("seq")) {
				int seq = header.getSEQ();
				// A sequence of 0 or -1 is returned as null, the same as a missing value.
				if ((seq == 0) || (seq == -1)) {
					dataValue = null;
				} else {
					dataValue = new Integer(seq);
				}
			} else if (fieldBackendID.equals("x")) {
				dataValue = new Boolean(header.isSelected());
			}
		} else {
			ValueContainer value = getOneToOneFieldValue(header, fieldSO);
			dataValue = getComparableValue(value, fieldSO, fieldFormatter);
		}

		return dataValue;
	}

	/**
	 * The result is computed once per ValueContainer and cached on it. NULL_OBJECT_VALUE is cached
	 * to mean "already computed, empty", so a null cache entry always means "not computed yet".
	 * Callers get null instead of the marker.
	 */
	public static Object getComparableValue(ValueContainer value, FieldSO fieldSO, IFormatter fieldFormatter) {
		Object dataValue = null;
		if (value == null) {
			dataValue = null;
		} else {
			dataValue = value.getComparableValue();
			if (dataValue == null) {
				Object objdataValue = value.getObjectValue();

				// The marker stays as the result when the object value is null or a numeric string
				// does not parse. For example, "12.5" caches 12.5 as a Double, while "abc" caches
				// the marker and returns null.
				dataValue = ValueContainer.NULL_OBJECT_VALUE;
				if (objdataValue == null) {
					value.setComparableValue(dataValue);
					return null;
				}

				// Dates keep their raw object and numbers stored as text become Doubles. Every
				// other type compares by its formatted display text, which is also cached on the
				// container.
				int fieldType = fieldSO.getTypeId();
				if (fieldType == ApplicationConstants.FIELD_TYPE_DATE) {
					dataValue = value.getObjectValue();
				} else if (fieldType == ApplicationConstants.FIELD_TYPE_NUMBER) {
					if (objdataValue instanceof String) {
						try {
							dataValue = new Double((String) objdataValue);
						} catch (Exception e) {
						}
					} else {
						dataValue = objdataValue;
					}
				} else {
					if (value.getDisplayValue() == null) {
						String displayValue = formatValue(value, fieldFormatter);
						value.setDisplayValue(displayValue);
					}

					dataValue = value.getDisplayValue();
				}
				value.setComparableValue(dataValue);
			}

			// Turns the cached marker back into null so callers never see it.
			if (ValueContainer.NULL_OBJECT_VALUE.equals(dataValue)) {
				dataValue = null;
			}
		}

		return dataValue;
	}

	protected static String formatValue(ValueContainer value, IFormatter fieldFormatter) {
		if (value == null) {
			return null;
		}

		String displayValue = value.getDisplayValue();
		if (displayValue == null) {
			if (fieldFormatter != null) {
				displayValue = fieldFormatter.formatValue(value.getObjectValue());
			} else {
				displayValue = DefaultFormatter.format(displayValue);
			}
			value.setDisplayValue(displayValue);
		}

		return displayValue;
	}

	/**
	 * Compares two records according to a list of sort directives.
	 *
	 * When multiple sort directives are specified, the first directive takes precedence. If two
	 * records are deemed equivalent by the first directive, the second directive is used for the
	 * comparison, and so on. If all directives produce an equivalent result, the records are
	 * compared using their external record IDs.
	 *
	 * @param h1 one of the record headers to compare
	 * @param h2 the other record header to compare
	 * @param sortDirectives the list of sort directives (FieldSortSO)
	 */
	public int compare(RecordHeaderSO h1, RecordHeaderSO h2, List sortDirectives) {

		int diff = 0;

		// With null directives only the record comparison decides.
		if (sortDirectives != null) {
			// If there are sort directives, compare according to them
			for (int i = 0; i < sortDirectives.size(); i++) {
				diff = compareValues(h1, h2, (FieldSortSO)sortDirectives.get(i));

				// The first directive that tells the records apart decides the result
				if (diff != 0) {
					return diff;
				}
			}
		}

		// If the sort order has no more influence, sort according to the external record id
		diff = compareExternalRecordIDs(h1, h2, true);
		return diff;
	}

	protected int compareExternalRecordIDs(RecordHeaderSO h1, RecordHeaderSO h2, boolean isAscending) {
		// Relies on the natural ordering of RecordHeaderSO; negating it flips the direction.
		int diff = h1.compareTo(h2);
		if (!isAscending) {
			diff = -diff;
		}
		return diff;
	}

	/**
	 * Method used to compare two records by a given directive. Do not use if you already have most
	 * or all of the relevant directive properties. Instead, extract these properties manually and
	 * call the next overloaded method.
	 *
	 * @param h1 one of the record headers to compare
	 * @param h2 the other record header to compare
	 * @param directive the sort directive to use when comparing the header
	 */
	public int compareValues(RecordHeaderSO h1, RecordHeaderSO h2, FieldSortSO directive) {
		return compareValues(h1, h2, directive.getFieldBackendID(), directive.getFieldSO(),
				directive.getFieldFormatter(), directive.getComparator(), directive.isAscending());
	}

	/**
	 * Compares two records by a single field. Empty values are sorted after non-empty ones.
	 *
	 * @param h1 first records
	 * @param h2 records to compare to 'first record'
	 * @param fieldBackendID the id of the field to sort on
	 * @param fieldSO the field serializable object
	 * @param formatter the field formatter, or null
	 * @param comparator a comparator used to compare the comparison values taken from the records
	 * @param isAscending true if should be ascending
	 * @return a negative value if first record is less than second, 0 if first record is same as second, a positive value if first record is greater than second
	 */
	public int compareValues(RecordHeaderSO h1, RecordHeaderSO h2, String fieldBackendID, FieldSO fieldSO, IFormatter formatter, Comparator comparator, boolean isAscending) {

		int diff = 0;

		// Make the comparison depending on the type of field
		if (fieldBackendID == "seq") { // FORCE INTERNING
			diff = SortingUtil.SORT_ORDER_COMPARATOR.compareInt(h1.getSortOrder(), h2.getSortOrder(), isAscending);
		} else if (fieldBackendID == "x") { // FORCE INTERNING
			// Unselected sorts before selected when ascending: 0 - 1 = -1.
			diff = (h1.isSelected() ? 1 : 0) - (h2.isSelected() ? 1 : 0);
			if (!isAscending) {
				diff = -diff;
			}
		} else if (fieldBackendID == "record" || fieldSO == null) {
			diff = h1.compareTo(h2);
			if (!isAscending) {
				diff = -diff;
			}
		} else {
			if (fieldSO == null) {
				diff = h1.compareTo(h2);
			} else {
				Object value1 = getFieldComparableValue(h1, fieldBackendID, fieldSO, formatter);
				Object value2 = getFieldComparableValue(h2, fieldBackendID, fieldSO, formatter);
				boolean isNull1;
				// Null and the empty string both count as empty.
				if ((value1 == null) || (value1.equals(""))) {
					isNull1 = true;
				} else {
					isNull1 = false;
				}
				boolean isNull2;
				if ((value2 == null) || (value2.equals(""))) {
					isNull2 = true;
				} else {
					isNull2 = false;
				}

				// Empty values go last in both directions, because only the comparator result
				// below is negated.
				if (isNull1 && isNull2) {
					diff = 0;
				} else if (isNull1) {
					diff = 1;
				} else if (isNull2) {
					diff = -1;
				} else {
					diff = comparator.compare(value1, value2);
					if (!isAscending) {
						diff = -diff;
					}
				}
			}
		}
		return diff;
	}

	/**
	 * Should be overridden to return the field value for any field.
	 *
	 * @param h the record header of the records to return the field data of
	 * @param fieldSO the field serializable object
	 */
	protected abstract ValueContainer getOneToOneFieldValue(RecordHeaderSO h, FieldSO fieldSO);
}
