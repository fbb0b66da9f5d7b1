/*
 * Presents a ScreenSO as an IScreenDefinition, exposing its ID, name, type, backend ID, sort order
 * and hidden flag. On first request it builds a field definition for each of the screen's fields
 * through the application wrapper. Those definitions are cached in screenDefinitions and copied
 * into a new array for each caller. Lookups by numeric or backend field ID scan that array.
 */
package fw.action;

import fw.object.structure.FieldSO;
import fw.object.structure.ScreenSO;

import java.util.List;
import java.util.Vector;

public class ScreenDefinition implements IScreenDefinition
{

	protected Vector screenDefinitions;
	protected ScreenSO screenSO;
	protected ApplicationWrapper_Generic appWrapper;

	public ScreenDefinition(ScreenSO screenSO, ApplicationWrapper_Generic appWrapper) {
		this.screenSO = screenSO;
		this.appWrapper = appWrapper;
	}

	public ScreenSO getScreenSO() { return screenSO; }


	@Override
	public IFieldDefinition[] getFieldDefinitions() {

		// Built only on the first call and never cleared here, so later calls return the same
		// definition objects.
		if(screenDefinitions == null)
		{
			List fieldSOs;
			screenDefinitions = new Vector();

			fieldSOs = screenSO.getFields(true, true);

			for(int i = 0; i < fieldSOs.size(); i++)
			{
				FieldSO fieldSO = (FieldSO)fieldSOs.get(i);
				IFieldDefinition fieldDef = appWrapper.createFieldDefinition(fieldSO, this);
				screenDefinitions.addElement(fieldDef);
			}
		}

		IFieldDefinition fieldDefs[] = new IFieldDefinition[screenDefinitions.size()];
		for(int i = 0; i < fieldDefs.length; i++)
			fieldDefs[i] = (IFieldDefinition)screenDefinitions.elementAt(i);

		return fieldDefs;
	}

	@Override
	public int getID() { return screenSO.getId(); }

	@Override
	public String getName() {
		return screenSO.getName();
	}

	@Override
	public int getType() { return screenSO.getTypeId(); }

	@Override
	public IFieldDefinition getFieldDefinition(int fieldID) {
		// Linear scan; the first definition with a matching ID wins, and null is returned when
		// none matches.
		IFieldDefinition defs [] = getFieldDefinitions();
		for(int i = 0; i < defs.length; i++)
			if(defs[i].getID() == fieldID)
				return defs[i];
		return null;
	}

	@Override
	public String getBackendID() { return screenSO.getBackendID (); }

	@Override
	public IFieldDefinition getFieldDefinition(String fieldID) {
		// The backend field ID is first converted to the internal numeric ID by the application
		// wrapper.
		int fID = appWrapper.getInternalFieldID(fieldID);
		return getFieldDefinition(fID);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Screen [").
		append("id=").append(getID()).
		append(",name=").append(getName()).
		append(",type=").append(getType()).
		append("]");
		return buf.toString();
	}
        
    @Override
    public int getSortOrder() {
        return screenSO.getSortOrder();
    }

    @Override
    public boolean isHidden() {
        return screenSO.isHidden();
    }
}
