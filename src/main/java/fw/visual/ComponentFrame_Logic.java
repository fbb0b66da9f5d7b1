/*
 * Shared main-frame logic that sits above the concrete window toolkit. It keeps lock and initiator
 * flags, and it persists and restores the window's size, location and maximized state through the
 * storage returned by Retriever. A nesting busy counter drives the wait cursor, and setBusy
 * applies each change on the AWT event dispatch thread. Subclasses supply the real frame
 * operations (size, location, maximizing, centring, toolbar, status bar) through the abstract
 * methods that loadFrameState and saveFrameState call.
 */
package fw.visual;

import fw.controller.IActivityListener;
import fw.object.structure.RecordHeaderSO;
import fw.util.Logger;
import fw.util.Retriever;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.util.StringTokenizer;

/**
 * ComponentFrame_Logic class.
 */
public abstract class ComponentFrame_Logic extends MainUI{

	private boolean isLocked = false;
	
	private boolean isInitiator = false;
	
	/**
	 * @see fw.visual.ILockable#isLocked()
	 */
	public boolean isLocked() {
        return isLocked;
    }
	
	/**
	 * @see fw.visual.ILockable#setLocked(boolean)
	 */
	public void setLocked(boolean b) {
        isLocked = b;
    }

	/**
	 * @see fw.visual.ILockable#isInitiator()
	 */
    public boolean isInitiator() {
        return isInitiator;
    }
    
    /**
	 * @see fw.visual.ILockable#setInitiator(boolean)
	 */
	public void setInitiator(boolean b) {
        isInitiator = b;
    }
    
    // provide the application name to the toolbar
	public void setAppname(String appName) {
		// Calls getToolbar() without a null check, so a toolbar has to exist when this runs.
		getToolbar().setAppname(appName);
	}

	/**
	 * Loads the frame state from a storage adptor
	 */
	public void loadFrameState(boolean centre) {
		// retrieve size
		String size = Retriever.instance().getStorage().getProperty("fw.frame.size");
		Dimension initialSize = null;
		// The size is stored as "width,height", so "800,600" becomes Dimension(800,600). A missing
		// token or a non-numeric part throws, and initialSize stays null, so the frame keeps its
		// default size.
		if((size != null) && (size.length() > 0)){
			try{
				StringTokenizer tokenizer = new StringTokenizer(size,",");
			    {
			        int width = Integer.parseInt(tokenizer.nextToken());
			        int height = Integer.parseInt(tokenizer.nextToken());
			        initialSize = new Dimension(width,height);
			    }
			} catch (Exception e){
			    //ignore, just use default initial size
				
			}
		}
		if(initialSize != null)
		    setFrameSize(initialSize);
		    
		// retrieve location
		String strLocation = Retriever.instance().getStorage().getProperty("fw.frame.location");
		Point location = null;
		// The location is parsed the same way as the size, so "120,80" becomes Point(120,80); any
		// parse failure leaves location null.
		if((strLocation != null) && (strLocation.length() > 0)){
			try{
				StringTokenizer tokenizer = new StringTokenizer(strLocation,",");
			    {
			        int x = Integer.parseInt(tokenizer.nextToken());
			        int y = Integer.parseInt(tokenizer.nextToken());
			        location = new Point(x,y);
			    }
			} catch (Exception e){
			    //ignore
				
			}
		}
		// Only strictly positive coordinates are restored. A saved "0,250" or a negative position
		// falls back to centring when centre is true, and otherwise leaves the frame where it is.
		if(location != null && location.x > 0 && location.y > 0)
		    setFrameLocation(location);
		else if(centre) 
		    centre();
			
		// retrieve state
		String state = Retriever.instance().getStorage().getProperty("fw.frame.state");
		// A missing state counts as maximized, so with no saved state the frame is maximized. Any
		// other stored value, such as "normal", leaves it unmaximized.
		if((state == null) || (state.equals("maximized")))
		    setFrameMaximized();
	}

	/**
	 * Saves the state of the current frame
	 */
	public void saveFrameState() {
		// save the frame state
		if(isFrameMaximized())
			Retriever.instance().getStorage().setProperty("fw.frame.state","maximized");
		else
			Retriever.instance().getStorage().setProperty("fw.frame.state","normal");

		// save the frame size
		Dimension size = getFrameSize();
		// A null size removes the key, so the next load keeps the default size instead of reading
		// a stale value.
		if(size != null)
		    Retriever.instance().getStorage().setProperty("fw.frame.size",size.width+","+size.height);
		else 
		    Retriever.instance().getStorage().removeProperty("fw.frame.size");
		    
		// save the frame location
		Point location = getFrameLocation();
		if(location != null)
			Retriever.instance().getStorage().setProperty("fw.frame.location",location.x+","+location.y);
		else
		    Retriever.instance().getStorage().removeProperty("fw.frame.location");
	}

	
	/**
	 * If busy is set true, the mouse cursor is set to a busy cursor, if<br>
	 * busy is set false, the mouse cursor is set to normal.
	 * 
	 * @see fw.visual.ILockable#setBusy(boolean)
	 */
	private int busyCounter; 
	/**
	 * Calls nest: each true increments busyCounter and shows the wait cursor, and each false
	 * decrements it, clamped at zero. The cursor is hidden only when the count reaches 0, so true,
	 * true, false leaves the counter at 1 and the cursor still showing.
	 */
	public void setBusy(final boolean busy){
		Runnable uiJob = new Runnable(){
			public void run() {
				// Locks on the frame object, the same lock isBusy takes, so readers on other
				// threads see a consistent counter.
				synchronized (ComponentFrame_Logic.this) {
					if(busy){
						busyCounter ++;
						fw.visual.util.CursorUtil.showWaitCursor();
					}else{
						busyCounter --;
						if(busyCounter < 0)
							busyCounter = 0;		
						if(busyCounter == 0)
							fw.visual.util.CursorUtil.hideWaitCursor();
					}
					
					Logger.finest("setBusy() called: " + busy+" counter: "+ busyCounter);
				}
			}
		};
		
		// Off the dispatch thread the job is posted as an InvocationEvent and runs later, so an
		// isBusy call made right afterwards may not yet reflect this change.
		if(EventQueue.isDispatchThread()){
			uiJob.run();
		}else{
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new InvocationEvent(Toolkit.getDefaultToolkit(), uiJob));
		}
	}
	
	public boolean isBusy() {
		synchronized (this) {
			Logger.finest("isBusy(): " + (busyCounter > 0));
			return (busyCounter > 0);
		}
	}
	
	
	/*
	 * Updates the toolbar when the next or previous record is shown.
	 */
	
	protected void onNextPreviousRecordChange(RecordHeaderSO prevHeaderSO, RecordHeaderSO nextHeaderSO) {
		// Skips the update when no toolbar exists.
		if(getToolbar() != null)
			getToolbar().update();
	}
	
	public abstract void setActivityListener(IActivityListener activityListener);
	public abstract Frame getTopFrame();
	protected abstract void centre();
	public abstract AbstractStatusBar getStatusbar();
	public abstract Toolbar_Logic getToolbar();
	public abstract void resetFrameTitle();
	protected abstract void setFrameMaximized();
	protected abstract boolean isFrameMaximized();
	protected abstract void setFrameSize(Dimension size);
	protected abstract Dimension getFrameSize();
	protected abstract void setFrameLocation(Point location);
	protected abstract Point getFrameLocation();
    public abstract void buildToolbar(String appname);
    public abstract void refreshToolbar(String appName);
}
