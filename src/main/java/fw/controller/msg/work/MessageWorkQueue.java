/*
 * Holds IWork objects in insertion order; processWorkQueue runs each in turn and removes it only
 * after performWork returns, so one that throws stays at the head.
 */
package fw.controller.msg.work;

import java.util.Vector;

public class MessageWorkQueue {
	Vector workObjects = new Vector();


	public void addWork(IWork workObject) {
		this.workObjects.add(workObject);
	}
	
	public void processWorkQueue() throws Exception {
		while(workObjects.size() > 0) {
			IWork work = (IWork) workObjects.get(0);
			work.performWork();
			workObjects.remove(0);
		}
	}
	
	public int getWorkCount() {
		return this.workObjects.size();
	}
}
