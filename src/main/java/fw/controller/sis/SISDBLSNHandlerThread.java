/*
 * Watches a dblsn process: run blocks until the process exits and, unless stopThread was called
 * first, asks the application's SIS controller to restart. If waiting throws while not stopped, it
 * sleeps one minute before logging and ending.
 */
package fw.controller.sis;

import fw.util.Logger;
import fw.util.MainContainer;

public class SISDBLSNHandlerThread extends Thread {
	private Process dblsnProcess;
	private volatile boolean stop;
	
	public SISDBLSNHandlerThread(Process dblsnProcess) {
		super("SISDBLSNHandlerThread");
		this.dblsnProcess = dblsnProcess;
	}
	
	public void stopThread() {
		Logger.finest(getName() + " thread stop method called");
		stop = true;
	}

	public void run() {
		Logger.finest(getName() + ": started");
		try {
			if(dblsnProcess != null) {
				int exit = dblsnProcess.waitFor();
				Logger.finest(getName() + ": exit " + exit);
				if(!stop) {
					//process did not get a shutdown message, restart			
					AbstractSISController sisController = MainContainer.getInstance().getComponentController().getSISController(); 													  
					if(sisController != null) {
						sisController.restart();
					}
				}
			}
		}
		catch(Throwable t) {
			if(!stop) {
				try {
					Thread.sleep(60000);
				}
				catch(InterruptedException e) {
					Logger.error(e);
				}
				Logger.error(t);
			}
		}
		Logger.finest(getName() + ": stopped");
	}
}
