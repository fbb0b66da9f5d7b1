/*
 * Formats number field values stored as text, using a DecimalFormat built once in the constructor
 * from the attribute's numeric type and decimals.
 */
package fw.object.format;

import fw.object.attribute.NumberAttribute;
import fw.util.ApplicationConstants;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberFieldFormatter implements IFormatter{

    private int numberType;
    private java.text.NumberFormat numFormat;

    public NumberFieldFormatter(NumberAttribute attribute) {
        // The attribute must not be null, since its numeric type is read here.
        numberType = attribute.getNumericType();

        // only numeric type 1 uses the configured decimals
        numFormat = getNumberFormat(numberType == ApplicationConstants.NUMBERFIELD_NUMERICTYPE_REAL ? attribute.getDecimals() : 0);
    }

    /**
     * Builds a pattern with the given count of fixed decimals. A count of 2 gives "#0.00", so
     * 3.14159 prints as "3.14" and 0.5 as "0.50". A count of zero or less gives "#0".
     */
    private NumberFormat getNumberFormat(int numDecimals) {

        String decimalString = "";

        for (int i = 0; i < numDecimals; i++) {
            decimalString += "0";
        }

        if (decimalString.equals("")) {
            decimalString = "#0";  //pattern keeps a leading zero for numbers smaller than 1
        }
        else{
            decimalString = "#0." + decimalString;
        }

        return new DecimalFormat(decimalString);
    }

    public String formatValue(Object value){
  
        if(value==null){
            return "";
        }
        // numeric type 2 is shown as plain text
        if(numberType!=ApplicationConstants.NUMBERFIELD_NUMERICTYPE_BIGINT){
            // Text that does not parse as a double drops through to toString, so it is shown
            // unchanged.
            try{
                double num = Double.parseDouble((String)value);
                return String.valueOf(numFormat.format(num));
            }
            catch(NumberFormatException ex){
            }
        }

        return value.toString();
    }
    
}
