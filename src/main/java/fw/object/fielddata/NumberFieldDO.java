/*
 * Holds a number field's value. Text is parsed into a BigInteger for the big-integer type and into
 * a Double for every other type, and a native number is formatted back by the NumberAttribute's
 * numeric type and decimal count. For real values with a range, formatting is corrected when
 * rounding would push an in-range value past a bound. validateText parses trimmed text by type and
 * checks it against the range, returning a localized message or null. The remaining methods derive
 * range bounds, incremented values and defaults from the same attribute.
 */
package fw.object.fielddata;

import fw.FwResources_Object;
import fw.object.attribute.NumberAttribute;
import fw.util.ApplicationConstants;
import fw.util.NumberUtils;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Represents a NumberField in memory. - Keeps the actual value in its native
 * objects : Number and gives access to the string representation. - Can verify
 * the values using the field attribute. - Can reset/rollback in case of bad
 * interface synch.
 * 
 */

public class NumberFieldDO extends GenericDO {
    public static BigInteger BIG_ONE = new BigInteger("1");

    /**
     * Fallback bound returned by getRangeMin and getRangeMax when no range is set and the type is
     * not big-integer.
     */
    public static Double ZERO = new Double(0.0d);

    /**
     * Shared English-locale parser for _buildNativeObject. The period is the decimal mark and
     * commas are read as grouping, so "1,234.5" parses to 1234.5; parsing stops at the first
     * character it cannot use, so "12abc" gives 12.
     */
    public static NumberFormat NF_ENGLISH = NumberFormat.getInstance(Locale.ENGLISH);

    public NumberFieldDO(NumberAttribute attrib, String value) {
        super(attrib, value);
    }

    protected String _buildString(Object nObject) {
        String str;

        if (nObject == null || !(nObject instanceof Number)) {
            str = null;
        } else {
            Number d = (Number) nObject;

            NumberAttribute att = (NumberAttribute) attribute;
            int dec = ((NumberAttribute) attribute).getDecimals();

            if (att.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT) {
                // The integer type truncates toward zero, so a native 3.7 becomes "3".
                str = Integer.toString(d.intValue());
            } else if (att.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
                if (nObject instanceof BigInteger) {
                    str = ((BigInteger) nObject).toString();
                } else {
                    // A non-BigInteger here is printed by String.valueOf, so a Double 5.0 gives
                    // "5.0".
                    str = String.valueOf(nObject);
                }
            } else {
                NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                // Minimum and maximum fraction digits both equal the decimal count and grouping is
                // off: with 2 decimals, 3 becomes "3.00" and 1234.5 becomes "1234.50".
                nf.setMinimumFractionDigits(dec);
                nf.setMaximumFractionDigits(dec);
                nf.setGroupingUsed(false);
                str = nf.format(d.doubleValue());
                if (att.hasRange()) {
                    str = ajustToRange(d, nf, str, att);
                }
            }
        }
        return str;
    }

    private String ajustToRange(Number originalValue, NumberFormat nf, String formattedValue, NumberAttribute att) {
        //
        // This method is called when a range is defined
        // It ensures that the value respect the range.
        // When rounding happens, it tries to readjust by having a value
        // that don't fall outside the range due to the rounding error.
        //
        String str = formattedValue;

        Number min = att.getRangeNumberMin();
        Number max = att.getRangeNumberMax();

        if (att.hasRange()) {
            // Only values that start inside the range are adjusted; others keep their formatted
            // text.
            if (NumberUtils.inRange(originalValue, min, max)) {
                // Calculate half a delta added to the Double
                // so that we don't get a rounding error.
                double delta = .5 * Math.pow(.1, att.getDecimals());

                Number d;
                try {
                    d = nf.parse(formattedValue);
                } catch (ParseException e) {
                    // If the formatted text cannot be read back, it is returned unadjusted.
                    return formattedValue;
                }

                // With 2 decimals delta is 0.005. For a range of 1.004 to 1.996, 1.0041 formats as
                // "1.00", below min, so 1.0091 is formatted instead, giving "1.01"; 1.9959 formats
                // as "2.00", above max, so 1.9909 gives "1.99".
                if (min != null && NumberUtils.lessThen(d, min)) {
                    double dplus = originalValue.doubleValue() + delta;
                    str = nf.format(dplus);
                } else if (max != null && NumberUtils.greaterThen(d, max)) {
                    double dplus = originalValue.doubleValue() - delta;
                    str = nf.format(dplus);
                }
            }
        }
        return str;
    }

    protected Object _buildNativeObject(String text) {
        Number o;

        if (text == null || text.trim().length() == 0) {
            o = null;
        } else {
            o = null;
            double d;
            try {
                try {
                    // Big-integer text goes to BigInteger untrimmed, so surrounding spaces make it
                    // fail; every other type, integer included, becomes a Double through
                    // NF_ENGLISH. Either parse failure leaves the result null, so "abc" gives null
                    // rather than an error.
                    if (isBigInteger()) {
                        o = new BigInteger(text);
                    } else {
                        d = NF_ENGLISH.parse(text).doubleValue();
                        o = new Double(d);
                    }
                } catch (NumberFormatException nfe) {
                } // ignore exception when can't parse field
            } catch (ParseException pe) {
            } // ignore exception when can't parse field
        }

        return o;
    }

    /**
     * @return Returns the isBigInteger.
     */
    public boolean isBigInteger() {
        NumberAttribute att = (NumberAttribute) attribute;
        return att.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT;
    }

    /**
     * @return Returns the isReal.
     */
    public boolean isReal() {
        NumberAttribute att = (NumberAttribute) attribute;
        return att.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_REAL;
    }

    /**
     * @return Returns the isInteger.
     */
    public boolean isInteger() {
        NumberAttribute att = (NumberAttribute) attribute;
        return att.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT;
    }

    /**
     * Drops every comma, so "1,234,567" becomes "1234567"; a null text throws NullPointerException
     * at length().
     */
    public String replaceComma(String text) {
        String tempText = "";
        int len = text.length();

        for (int x = 0; x < len; x++) {
            char c = text.charAt(x);

            if (c == ',') {
                continue;
            }

            tempText += c;
        }

        return tempText;
    }

    public Number getRangeMax() {
        NumberAttribute attribute = (NumberAttribute) _getAttribute();
        return getRangeMax(attribute);
    }

    /**
     * Without a range the bound is zero, BigInteger.ZERO for the big-integer type and ZERO
     * otherwise; with a range the attribute's bound is returned, which validateText still checks
     * for null.
     */
    public static Number getRangeMax(NumberAttribute attribute) {
        boolean big = false;

        if (attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
            big = true;
        }

        return attribute.hasRange() ? attribute.getRangeNumberMax() : big ? BigInteger.ZERO : ZERO;
    }

    public Number getRangeMin() {
        NumberAttribute attribute = (NumberAttribute) _getAttribute();
        return getRangeMin(attribute);
    }

    public static Number getRangeMin(NumberAttribute attribute) {
        boolean big = false;

        if (attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
            big = true;
        }

        return attribute.hasRange() ? attribute.getRangeNumberMin() : big ? BigInteger.ZERO : ZERO;
    }

    public String validateText(String newString) {
        String errMsg = null;

        NumberAttribute attribute = (NumberAttribute) _getAttribute();
        Number _min = getRangeMin();
        Number _max = getRangeMax();
        boolean _range = attribute.hasRange();

        try {
            if ((newString != null) && (newString.trim().length() > 0)) {
                String stripped = newString.trim();

                Number value = null;

                if (attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT) {
                    try {
                        value = new BigInteger(stripped);
                    } catch (Exception e) {
                        return FwResources_Object.getString("lib.object.error.verify.number_not_valid_int");
                    }
                } else if (attribute.getNumericType() == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_INT) {
                    try {
                        // Integer.valueOf rejects decimals and values outside int range, so "1.5"
                        // and "3000000000" both get the integer message.
                        value = Integer.valueOf(stripped);
                    } catch (Exception e) {
                        return FwResources_Object.getString("lib.object.error.verify.number_not_valid_int");
                    }
                } else {
                    try {
                        // Double.valueOf accepts forms such as "1e3" but rejects grouped text such
                        // as "1,000".
                        value = Double.valueOf(stripped);
                    } catch (Exception e) {
                        return FwResources_Object.getString("lib.object.error.verify.number_not_valid");
                    }
                }

                // Max is checked before min, so at most one range message is returned, and only
                // when the attribute has a range.
                if (_range && value != null) {
                    if ((_max != null) && NumberUtils.greaterThen(value, _max)) {
                        errMsg = FwResources_Object.getString("lib.object.error.verify.number_greater", String.valueOf(_max));
                    } else {
                        if ((_min != null) && (NumberUtils.lessThen(value, _min))) {
                            errMsg = FwResources_Object.getString("lib.object.error.verify.number_less", String.valueOf(_min));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, such as one from the range comparisons, is reported as an
            // invalid number.
            errMsg = FwResources_Object.getString("lib.object.error.verify.number_not_valid");
        }

        return errMsg;
    }

    public IFieldDataObject makeCopy() {
        Number d = null;

        Object value = getNativeValue();

        // Only BigInteger and Double values are copied; any other native value, or null, gives a
        // copy with a null value.
        if (value instanceof BigInteger) {
            d = new BigInteger(((BigInteger) value).toString());
        } else if (value instanceof Double) {
            d = new Double(((Double) getNativeValue()).doubleValue());
        }

        return FieldDataObjectFactory.createObjectFromNative(ApplicationConstants.FIELD_TYPE_NUMBER, attribute, d);
    }

    public String getSpecialValue(Object prevValue) {
        NumberAttribute attribute = (NumberAttribute) _getAttribute();

        Number number = null;
        Number dummy = null;

        // The increment is boxed as a Double; for BigInteger it is cut to a long, so increment 2.5
        // after 10 gives 12 before formatting.
        Double increment = new Double(attribute.getIncrement());

        if (prevValue instanceof BigInteger) {
            dummy = new BigInteger(((BigInteger) prevValue).toString());
            BigInteger inc = new BigInteger(String.valueOf(increment.longValue()));

            number = ((BigInteger) dummy).add(inc);

        } else if (prevValue instanceof Number) {
            // Other numbers add as doubles and are formatted by _buildString: previous 1.5 plus
            // 0.25 on a real field with 2 decimals and no range gives "1.75"; a null or non-number
            // previous value gives "".
            double oldVal = ((Number) prevValue).doubleValue();
            number = new Double(increment.doubleValue() + oldVal);
        }

        return (number == null) ? "" : _buildString(number);
    }

    public Number getDefaultValue() {
        // The fixed default goes through the same parse, so a blank or unparseable default gives
        // null.
        String defString = ((NumberAttribute) _getAttribute()).getDefaultFixed();
        return (Number) _buildNativeObject(defString);
    }

    /**
     * Return a Number instance for the specified textual representation.
     * 
     * @param text the textual representation of a number
     * @return a BigInteger or Double, or null if the text is empty or cannot be parsed
     */
    public Number getNumberValue(String text) {
        return (Number) _buildNativeObject(text);
    }

    public int getDecimalPlaces() {
        return ((NumberAttribute) attribute).getDecimals();
    }
}
