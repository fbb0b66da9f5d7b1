package fw.controller;

public interface IActivityListener
{
    /**
     * returns system time in ms
     */
    public long getLastActivityTime();
    
    /**
     * Resets the inactivity clock; it is also what re-enables a locked component.
     */
    public void updateLastActivityTime();
    
    /**
     * 
     * Disables this component from being used until 
     * updateLastActivityTime() is called.
     * 
     */
    public void lockComponent();
}
