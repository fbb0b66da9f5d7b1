package fw.action.visual;

import fw.controller.IFieldListener;
import fw.object.fielddata.GenericDO;
import fw.object.structure.FieldSO;
import fw.visual.fields.GPSField_Generic;

import java.io.File;

/**
 * Empty adapter for the field listener interface.
 * Can be used as a parent class when implementing an anonymous interface.
 */
public class FieldListenerAdapter implements IFieldListener {

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#fieldValueChanged(fw.object.structure.FieldSO, fw.object.fielddata.GenericDO, java.lang.String)
	 */
	@Override
	public void fieldValueChanged(FieldSO fieldSO, GenericDO fieldDO, String note) {
		
	}

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#navButtonPressed(fw.object.structure.FieldSO)
	 */
	@Override
	public void navButtonPressed(FieldSO fieldSO) {
	}

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#saveFileButtonPressed(fw.object.structure.FieldSO)
	 */
	@Override
	public String saveFileButtonPressed(FieldSO fieldSO) {
		// The default returns an empty string, not null.
		return "";
	}

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#openFileButtonPressed(fw.object.structure.FieldSO)
	 */
	@Override
	public void openFileButtonPressed(FieldSO fieldSO) {
	}

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#saveFileFieldContent(fw.object.structure.FieldSO, java.io.File)
	 */
	@Override
	public boolean saveFileFieldContent(FieldSO fieldSO, File outputFile) {
		// The default reports that nothing was saved.
		return false;
	}

	/* (non-Javadoc)
	 * @see fw.controller.IFieldListener#gpsButtonPressed(fw.object.structure.FieldSO, fw.visual.fields.GPSField_Generic.IGPSButtonListener)
	 */
	@Override
	public void gpsButtonPressed(FieldSO fieldSO, GPSField_Generic.IGPSButtonListener l) {
	}

}
