/*
 * Mutable holder of a single view id, set in the constructor and replaceable through setViewId.
 */
package fw.data.fk;

// HeaderCriterionFK
public class HeaderCriterionFK implements IForeignKey {
    private int _viewId;
    
    public HeaderCriterionFK(int viewId) {
        _viewId = viewId;
    }

    public int getViewId() {
        return _viewId;
    }

    public void setViewId(int viewId) {
        _viewId = viewId;
    }
}
