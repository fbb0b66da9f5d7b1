/*
 * Adds to IViewComponent the three calls a message dialog makes on its panel: showing or hiding
 * the sender, making message fields editable, and choosing which part receives focus by an int
 * code.
 */
package fw.visual.msg;

import fw.visual.IViewComponent;

public interface IMessageDialogPanelLogic extends IViewComponent {

    public abstract void setSenderVisible(boolean flag);

    public abstract void setMessageFieldsEditable(boolean flag);

    public abstract void setMessageDialogFocus(int i);
}
