/*
 * Provides a base controller for message dialogs that holds a list panel and a fixed mode.
 * initialize applies the mode to the panel and refreshes it, and both steps are bracketed by a
 * nesting operation counter.
 */
package fw.controller.msg;

import fw.controller.Controller;
import fw.object.msg.Message;
import fw.visual.msg.MessageListPanelLogic;

public abstract class MessageDialogControllerCommon extends    Controller
                                                    implements IMessageListPanelTableListener {

  /**
   * This class never assigns the panel, so a subclass must set it before initialize or refresh,
   * which both dereference it.
   */
  protected MessageListPanelLogic messagePanel;
  
  private Message msg;
  /**
   * Holds the nesting depth: it reaches 2 while refresh runs inside initialize, and returns to 0
   * once initialize ends.
   */
  private int operation;
  
  private int mode;
  
  public MessageDialogControllerCommon(int mode) {
    this.mode = mode;
  }

  public void initializeCommands() {
  }

  public void setupMenuListeners() {
  }

  public void initialize() {
    setupMenuListeners();
    
    startOperation();

    messagePanel.setMode(mode);
    refresh();
    endOperation();
  }

  /**
   * Refresh the list of messages.
   */
  public void refresh() {
    startOperation();
    try {
      messagePanel.refreshAll(false);
    } finally {
      endOperation();
    }
  }

  public MessageListPanelLogic getMessagePanel() {
    return messagePanel;
  }

  private void startOperation() {
    this.operation++;
  }

  private void endOperation() {
    this.operation--;
  }

  private boolean opeartionInProgress() {
    return this.operation > 0;
  }

  public int getMode() {
    return mode;
  }


}
