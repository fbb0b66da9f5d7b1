package fw.controller.msg.work;

/*
 * This interface is implemented by objects that are added 
 * to the MessageWorkQueue.  Use this mechanism to have background
 * threads that perform work immediately after a message has been
 * displayed in the UI
 */
public interface IWork {
	
	/**
	 * This method should be synchronized
	 */
	public boolean performWork();
}
