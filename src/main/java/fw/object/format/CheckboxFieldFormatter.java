/*
 * Turns a checkbox field's stored selections into display text by mapping each selected value or
 * index to its label from the CheckboxAttribute71, then joining the labels with the attribute's
 * separator. formatValue dispatches on the runtime type: strings go to the comma-list format, int
 * arrays go to the index format, and anything else is printed with String.valueOf.
 */
package fw.object.format;

import fw.object.attribute.CheckboxAttribute71;

import java.util.StringTokenizer;

public class CheckboxFieldFormatter implements IFormatter{

    private CheckboxAttribute71 attribute;

    public CheckboxFieldFormatter(CheckboxAttribute71 attribute) {
        this.attribute = attribute;
    }

    public String formatValue(Object value){
  
        if(value==null){
            return "";
        }
        else if (value instanceof String){
            return format((String)value, attribute);
        }
        else if(value instanceof int[]){
            return format((int[])value, attribute);
        }
        else{
            return String.valueOf(value);
        }
    }

    /**
     * Splits on commas, trims each token, and keeps only tokens whose label lookup gives a
     * non-empty label. For example, "a, ,b" with labels A and B and separator "; " yields "A; B".
     * A null attribute returns the input unchanged.
     */
    public static String format(String nativeValue, CheckboxAttribute71 attributeInfo) {
        if(nativeValue==null){
            return "";
        }
        else if (attributeInfo == null) {
            return nativeValue;
        }

        String valueSeparator = attributeInfo.getSeparator();

        StringBuffer strVal = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(nativeValue, ",");
        String next;
        String label;
        // The flag puts the separator only between appended labels, so skipped values leave no
        // leading or doubled separator.
        boolean appendSep=false;
        
        while (tokenizer.hasMoreTokens()) {
            next = tokenizer.nextToken().trim();

            if (next.length() > 0) {
                label = attributeInfo.getLabelByValue(next);

                if (label != null && label.length() > 0) {
                    if (appendSep) {
                        strVal.append(valueSeparator);
                    }
                    else {
                        appendSep = true;
                    }

                    strVal.append(label);
                }
            }
        }

        return strVal.toString();
    }

    public static String format(int[] nativeValue, CheckboxAttribute71 attributeInfo) {
        // A lone -1 entry means nothing is selected and yields an empty string. A null attribute
        // also yields an empty string, unlike in the String overload.
        if(nativeValue == null || nativeValue.length == 0 || (nativeValue.length == 1 && nativeValue[0]==-1)) {
            return "";
        }
        else if (attributeInfo == null){
            return "";
        }
        
        String valueSeparator = attributeInfo.getSeparator();

        StringBuffer strVal = new StringBuffer();
        String label;
        boolean appendSep = false;

        int i, num = nativeValue.length;
        for(i=0; i<num; i++){
          // Entries are label indexes. Those whose label is null or empty are dropped the same way
          // as in the String overload.
          label = attributeInfo.getLabelAt(nativeValue[i]);

          if(label != null && label.length() > 0){
            if(appendSep){
              strVal.append(valueSeparator);
            }
            else{
              appendSep = true;
            }

            strVal.append(label);
          }
        }

        return strVal.toString();
    }

}
