/*
 * Contract for building a ValueContainer from a field data object and its field structure. One
 * overload takes an explicit IFormatter and the other leaves it out.
 */
package fw.object.format;

import fw.object.container.ValueContainer;
import fw.object.fielddata.IFieldDataObject;
import fw.object.structure.FieldSO;

public interface IValueContainerFormatter {
    
    public ValueContainer buildValueContainer(IFieldDataObject fieldDataObject, FieldSO fieldSO, IFormatter formatter, boolean setFieldValue);
    public ValueContainer buildValueContainer(IFieldDataObject fieldDataObject, FieldSO fieldSO, boolean setFieldValue);

}
