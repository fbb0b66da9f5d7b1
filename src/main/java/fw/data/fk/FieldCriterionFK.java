/*
 * Mutable IForeignKey for a field id and a view id, shaped like ColumnFK. The constructor assigns
 * the fields directly rather than through the setters.
 */
package fw.data.fk;

public class FieldCriterionFK implements IForeignKey
{
	private int _fieldId;
	private int _viewId;

    public FieldCriterionFK(int pFieldId, int pViewId)
    {
        _fieldId = pFieldId;
        _viewId = pViewId;
    }

    public int getFieldId()
    {
        return _fieldId;
    }

    public void setFieldId(int pFieldId)
    {
        _fieldId = pFieldId;
    }

    public int getViewId()
    {
        return _viewId;
    }

    public void setViewId(int pViewId)
    {
        _viewId = pViewId;
    }
}
