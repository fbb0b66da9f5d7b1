package fw.controller;

import java.io.Serializable;

/**
 * It extends Serializable, so implementations need serializable state to be written out.
 */
public interface IMessageControllerListener extends Serializable {
	/**
	 * Indicates that the message controller has changed in some manner
	 * @pre Any message controller is currently set
	 */
	public void messageControllerChanged();
}
