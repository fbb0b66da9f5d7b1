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
     * @param styleID    display style of the picker, a RECORD_PICKER_DISPLAY_TYPE_ code.
     * @param withButton flag if component has a button.
     * @return record picker component
     */
    public IRecordPickerComponent newRecordPickerComponent(int styleID, boolean withButton);
}
