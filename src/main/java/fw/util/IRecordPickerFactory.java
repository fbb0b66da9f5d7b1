package fw.util;

import fw.visual.recordpicker.IRecordPickerComponent;

/**
 * Creates record picker components, so callers do not depend on one concrete visual
 * implementation.
 */
public interface IRecordPickerFactory {
    /**
     * creates record picker visual component.
     *
     * @param objectDefinitionId id of object definition.
     * @param multiselect        flag if component is a multiselect component.
     * @return record picker component
     */
    public IRecordPickerComponent newRecordPickerComponent(int objectDefinitionId, boolean multiselect);
}
