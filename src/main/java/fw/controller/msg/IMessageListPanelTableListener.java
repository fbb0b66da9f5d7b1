/*
 * Declares the callbacks a message list table uses to report select-all, an edited cell value, a
 * changed row selection and a new mode.
 */
package fw.controller.msg;

import fw.object.msg.MessageHeader;
import fw.visual.table.Column;

import java.util.List;

public interface IMessageListPanelTableListener {

  abstract void setAllSelected(boolean selected);

  abstract void valueChanged(MessageHeader msgHeader, Column column, Object value);

  abstract void selectionChanged(List messages);

  abstract void modeChanged(int mode);
}
