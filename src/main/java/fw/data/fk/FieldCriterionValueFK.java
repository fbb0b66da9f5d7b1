/*
 * Mutable IForeignKey holding one field criterion id. The constructor writes the field directly,
 * and the setter can replace it later.
 */
package fw.data.fk;

public class FieldCriterionValueFK implements IForeignKey
{
	private int _fieldCriterionId;

    public FieldCriterionValueFK(int pFieldCriterionId)
    {
        _fieldCriterionId = pFieldCriterionId;
    }

    public int getFieldCriterionId()
    {
        return _fieldCriterionId;
    }

    public void setFieldCriterionId(int pFieldCriterionId)
    {
        _fieldCriterionId = pFieldCriterionId;
    }
}
