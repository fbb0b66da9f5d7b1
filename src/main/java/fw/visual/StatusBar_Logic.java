/*
 * Keeps a status bar's lock and initiator flags and its progress monitor. The monitor is created
 * on first request, bound to this status bar, and reused for every later call.
 */
package fw.visual;

public abstract class StatusBar_Logic extends AbstractStatusBar 
{
    private boolean isLocked = false;
    private boolean isInitiator = false;
    private StatusProgressMonitor currentProgressMonitor;

    public StatusBar_Logic() 
    {
        
    }
    
    public boolean isLocked() 
    {
        return isLocked;
    }

    public void setLocked(boolean value) 
    {
        isLocked = value;
    }
    
    public boolean isInitiator() 
    {
        return isInitiator;
    }
    
    public void setInitiator(boolean value)
    {
        isInitiator = value;
    }
    
    public StatusProgressMonitor getStatusProgressMonitor()
    {
        if (currentProgressMonitor == null)
        {
            // Created lazily, so the status bar owns a single monitor from its first request
            // onward.
            currentProgressMonitor = new StatusProgressMonitor(this);
        }
        
        return currentProgressMonitor;
    }
}
