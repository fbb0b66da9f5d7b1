package fw.action;

import fw.action.msg.IMessage;

/**
 * Abstract class of actions called with a message
 *
 */
public abstract class ActionMessageClass extends ActionClass {
	
	/**
	 * Set by ActionManager before execute(). It has no getter, so subclasses read it directly.
	 */
	protected IMessage message;

  /**
   * Set the applicable message for execution
   * @param message the new message
   */
  public void setMessage (IMessage message) {this.message = message;}


}
