package fw.object.fielddata;

import fw.object.attribute.GenericAttribute;
import fw.object.attribute.ListAttribute;
import fw.util.ApplicationConstants;
import fw.util.Logger;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a ListField in memory. - Keeps the actual value in its native
 * objects : Vector of Integers and gives access to the string representation
 * ("value,value,..,value"). - Can verify the values using the list attribute.
 * - Can reset/rollback in case of bad interface synch.
 * 
 */
public class ListFieldDO extends GenericDO {
    public ListFieldDO(GenericAttribute attrib, Object value) {
        super(attrib, value);
    }

    public ListFieldDO(GenericAttribute attrib, String value) {
        super(attrib, value);
    }

    public static final String SEPARATOR = ",";

    /**
     * Joins Integers with "," and no spaces: [3, 7] gives "3,7". Null and an empty Vector both
     * give null.
     */
    protected String _buildString(Object nObject) {
        String output;

        if (nObject == null) {
            output = null;
        } else {
            output = "";

            String separator = SEPARATOR;

            Vector items = (Vector<?>) nObject;

            int size = items.size();

            if (size > 0) {
                for (int x = 0; x < size; x++) {
                    if (x > 0) {
                        output = output + separator;
                    }

                    Integer itemId = (Integer) (items.elementAt(x));
                    output = output + itemId.intValue();
                }
            } else {
                output = null;
            }
        }

        return output;
    }

    /**
     * This method converts a string into the vector of Integers.
     * 
     * @see fw.object.fielddata.GenericDO#_buildNativeObject(java.lang.String)
     */
    public Object _buildNativeObject(String text) {
        Vector nvalue;

        // The attribute must be a ListAttribute.
        ListAttribute attrib = (ListAttribute) attribute;

        // Blank text gives null, but text with no valid integers gives an empty Vector.
        if ((text == null) || (text.trim().length() == 0)) {
            nvalue = null;
        } else {
            // Selection type 0 keeps only the first value
            boolean singleValue = attrib.getSelectionType() == ApplicationConstants.LISTFIELD_SELECTION_TYPE_SINGLE;

            nvalue = new Vector();

            StringTokenizer st = new StringTokenizer(text.trim(), SEPARATOR);

            // Single selection stops after the first parsed value: "3,7" gives [3].
            while (st.hasMoreTokens() && (!singleValue || (nvalue.size() <= 0))) {
                try {
                    // Tokens are trimmed and blank ones skipped. Non-integers are logged and
                    // dropped, so " 3,x, 7" gives [3, 7].
                    String nextToken = st.nextToken().trim();

                    if (nextToken.length() > 0) {
                        nvalue.addElement(new Integer(nextToken));
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    // Ignore invalid values
                }
            }
        }

        return nvalue;
    }

    public String validateText(String newString) {
        return null;
    }

    public IFieldDataObject makeCopy() {
        // Re-parsed from the string, so the copy gets its own Vector.
        Object o = _buildNativeObject(getStringValue());
        return FieldDataObjectFactory.createObjectFromNative(ApplicationConstants.FIELD_TYPE_LIST, attribute, o);
    }
}
