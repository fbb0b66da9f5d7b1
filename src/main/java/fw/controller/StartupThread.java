package fw.controller;

import java.util.Date;

/**
 * Startup thread. Notifies the listener when the given date is reached.
 */
public class StartupThread implements Runnable {

	// Date of timeout expiration
    private Date date;
    // Listener notified about start and timeout expiration
    private ITimeoutListener listener;

    /**
     * Instantiates Start up thread class.
     * 
     * @param d 		Timeout expiration time
     * @param listener 	Listener notified about the timeout
     */
    public StartupThread(Date d, ITimeoutListener listener) {
        this.date = d;
        this.listener = listener;
    }    

    /**
     * Runs start up thread. Notifies the listener, stops for the remaining
     * number of milliseconds and then notifies the listener about the expiration. 
     */
    public void run() {
        Date now = new Date();        
    	// A date already in the past is clamped to 0. The listener then gets init(0) and the
    	// expiry at once, and Thread.sleep never sees a negative value.
    	long timeDiff = this.date.getTime() - now.getTime();
        if(timeDiff < 0) {
            timeDiff = 0;
        }
        
        // If interrupted during the sleep, the expiry notification is skipped and no exception
        // leaves run.
        try {
            this.listener.startupThread_init(timeDiff);  
            Thread.sleep(timeDiff);
            this.listener.startupThread_timeoutExpired();
            
        } catch(InterruptedException ex) {}
    }
}
