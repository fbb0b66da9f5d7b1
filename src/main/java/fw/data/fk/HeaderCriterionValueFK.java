/*
 * Carries one header criterion id as a foreign key value; the constructor stores it unchanged and
 * setHeaderCriterionId can later replace it.
 */
package fw.data.fk;

// HeaderCriterionValueFK
public class HeaderCriterionValueFK implements IForeignKey {
    private int _headerCriterionId;
    
    public HeaderCriterionValueFK(int headerCriterionId) {
        _headerCriterionId = headerCriterionId;
    }

    public int getHeaderCriterionId() {
        return _headerCriterionId;
    }

    public void setHeaderCriterionId(int headerCriterionId) {
        _headerCriterionId = headerCriterionId;
    }
}
