package fw.controller;

/**
 * Locks the listener's component once no activity has been registered
 * for the configured timeout.
 */
public class InactivityTimeoutThread extends Thread 
{
    private long msTimeout;
    
    private volatile boolean alive = true;
    
    private IActivityListener listener;
    
    public InactivityTimeoutThread(long timeoutInMs, IActivityListener listener) {
        super("InactivityThread");
        
        this.listener = listener;
        msTimeout = timeoutInMs;
    }
    
    public long getTimeout() {
        return msTimeout;
    }
    
    public void setTimeout(long timeoutInMs) {
        if (msTimeout != timeoutInMs) {
            msTimeout = timeoutInMs;
            // notify needs the monitor. It cuts the current wait short so the new timeout takes
            // effect at once.
            synchronized (this) {
                notify();
            }
        }
    }
    
    @Override
    public void run() {
        Thread.yield();
        
        // A non-positive timeout becomes wait(0), which waits until setTimeout or stopThread wakes
        // the thread.
        long timeoutSleep = Math.max(msTimeout, 0);
        
        main: while(alive) {
            synchronized (this) {
                try {
                    if (timeoutSleep != 0 || msTimeout <= 0) wait(timeoutSleep);
                }
                catch (InterruptedException ignore) {
                    // Interrupts are ignored while the thread is alive; only stopThread ends the
                    // loop.
                    if(!alive) break main;
                }
            }
            
            if (!alive || msTimeout <= 0) {
                timeoutSleep = 0;       // thread will sleep infinitely - until the timeout is set
                continue; 
            }
            
            // if the timeout has expired, chain-disable the GUI
            long currentTime = System.currentTimeMillis();
            long lastObjectAccess = listener.getLastActivityTime();
            
            // Example: with a 60000 ms timeout and the last activity 45000 ms ago, the next wait
            // is 15000 ms. The remainder is always at least 1 ms, so it never becomes an endless
            // wait(0).
            if (currentTime - lastObjectAccess >= msTimeout) {
                listener.lockComponent();
                
                // the time is up, and the component has been disabled
                timeoutSleep = msTimeout;
            } else {
                // calculate time remaining till the next timeout
                timeoutSleep = msTimeout - (currentTime - lastObjectAccess);
            }
        }
    }
    
    /**
     * Stops the timeout thread. This is the only way to stop it.
     */
    public void stopThread() {
        synchronized(this) {
            alive = false;
            this.interrupt();
        }
    }
}
