/*
 * Abstract toolbar that stores the listener, the lock and initiator flags, the application name,
 * and the layout, event and search vectors for subclasses to use. Record choice handling, the flag
 * image and update are left to subclasses. The public navigation actions each delegate to a
 * protected hook, so callers use action_nextRecord, action_prevRecord or action_recordPicker while
 * subclasses supply the behaviour.
 */
package fw.visual;

import fw.controller.IToolbarListener;
import fw.object.structure.RecordHeaderSO;

import java.awt.Image;
import java.util.Vector;

/**
 * Generalized Toolbar class
 */
public abstract class Toolbar_Logic implements ILockable {

    /**
     * Application name, set through setAppname and read through getAppname.
     */
    String _appName;
    protected IToolbarListener listener;
    private boolean isLocked = false;
    private boolean isInitiator = false;

    /**
     * Fixed at construction and kept for subclasses.
     */
    private boolean hasGPSButton;
    /**
     * These three vectors are stored as given, with no copy. They are package-visible so that
     * subclasses and classes in the same package can read them.
     */
    Vector layouts;
    Vector events;
    Vector searches;

    public Toolbar_Logic(IToolbarListener listener, boolean hasGPSButton) {
        this.listener = listener;
        this.hasGPSButton = hasGPSButton;
    }

    public abstract void addChoice(RecordHeaderSO record);

    public abstract void detach();

    public abstract void fillChoice();

    public abstract int getChoiceSize();

    public abstract RecordHeaderSO getNextTo(RecordHeaderSO record);

    public abstract RecordHeaderSO getSelected();

    public abstract void removeChoice(RecordHeaderSO record);

    public void setAppname(String n) {
        _appName = n;
    }

    public abstract void setFlagImage(Image image);

    public String getAppname() {
        return _appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean value) {
        isLocked = value;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean value) {
        isInitiator = value;
    }

    public void setLayouts(Vector layouts) {
        this.layouts = layouts;
    }

    public void setEvents(Vector events) {
        this.events = events;
    }

    public void setSearches(Vector searches) {
        this.searches = searches;
    }

    /**
     * Each public action calls its protected hook with nothing added, so the actual record
     * navigation lives wholly in the subclass.
     */
    public void action_nextRecord() {
        _action_nextRecord();
    }

    public void action_prevRecord() {
        _action_prevRecord();
    }

    public void action_recordPicker() {
        _action_recordPicker();
    }

    public abstract void update();
        
    protected abstract void _action_nextRecord();

    protected abstract void _action_prevRecord();

    protected abstract void _action_recordPicker();

}
