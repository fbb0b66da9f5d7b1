/*
 * Chooses the IFormatter for a field from its type id, casting the field's build properties to the
 * attribute class each formatter expects. Date, number, list and checkbox fields get a new
 * formatter on every call. File fields get the shared FileFieldFormatter, and any other type keeps
 * the shared DefaultFormatter.
 */
package fw.object.format;

import fw.object.attribute.CheckboxAttribute71;
import fw.object.attribute.DateTimeAttribute;
import fw.object.attribute.ListAttribute;
import fw.object.attribute.NumberAttribute;
import fw.object.structure.FieldSO;
import fw.util.ApplicationConstants;
import fw.util.db.IListItemRetriever;

public class FormatterUtil {

    /**
     * The retriever is used only for list fields, where ListFieldFormatter rejects a null one with
     * a NullPointerException.
     */
    public static IFormatter getFormatter(FieldSO fieldSO, IListItemRetriever retreiver){
    
        IFormatter formatter = DefaultFormatter.getInstance();
        
        // field type ids: 0 number, 2 date, 6 list, 7 checkbox, 10 file
        switch(fieldSO.getTypeId()){
            case ApplicationConstants.FIELD_TYPE_DATE:
                formatter = new DateFieldFormatter((DateTimeAttribute)fieldSO.getBuildProperties());
                break;
            case ApplicationConstants.FIELD_TYPE_NUMBER:
                formatter = new NumberFieldFormatter((NumberAttribute)fieldSO.getBuildProperties());
                break;
            case ApplicationConstants.FIELD_TYPE_LIST:
                formatter = new ListFieldFormatter((ListAttribute)fieldSO.getBuildProperties(), retreiver);
                break;
            case ApplicationConstants.FIELD_TYPE_CHECKBOX:
                formatter = new CheckboxFieldFormatter((CheckboxAttribute71)fieldSO.getBuildProperties());
                break;
            case ApplicationConstants.FIELD_TYPE_FILE:
                formatter = FileFieldFormatter.getInstance();
                break;
            default:
                break;
        }

        return formatter;
    }
}
