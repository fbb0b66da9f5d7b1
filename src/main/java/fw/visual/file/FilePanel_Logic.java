package fw.visual.file;

import fw.object.container.ViewState;
import fw.visual.IScreenView;

public abstract class FilePanel_Logic implements IScreenView {
    protected IFilePanelMain filePanel;

    private boolean isInitiator;
    private boolean isLocked;

    private IScreenView prevView;
    private IScreenView nextView;

    public FilePanel_Logic() {
        // Runs inside this constructor, before any subclass field initializers, so the subclass
        // factory must not depend on its own fields. It receives this logic object partly built.
        this.filePanel = this._createComponent(this);
    }

    abstract protected IFilePanelMain _createComponent(FilePanel_Logic logic);

    public IFilePanelMain getMainPanel() {
        return this.filePanel;
    }

    // IScreenView methods
    public IScreenView getNextView() {
        return this.nextView;
    }

    public void setNextView(IScreenView view) {
        this.nextView = view;
    }

    public IScreenView getPrevView() {
        return this.prevView;
    }

    public void setPrevView(IScreenView view) {
        this.prevView = view;
    }

    /**
     * Does nothing
     */
    public void updateStateObject() {
    }

    /**
     * Does nothing
     */
    public void setStateObject(ViewState obj) {
    }

    /**
     * Not used
     */
    public int getHorizontalScrollValue() {
        return -1;
    }

    /**
     * Not used
     */
    public void setHorizontalScrollValue(int x) {
    }

    /**
     * Not used
     */
    public int getVerticalScrollValue() {
        return -1;
    }

    /**
     * Not used
     */
    public void setVerticalScrollValue(int x) {
    }

    /**
     * Always returns true
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * Does nothing
     */
    public void setEditable(boolean state) {
    }

    /**
     * Returns whether this view is the initiator of the current lock
     */
    public boolean isInitiator() {
        return this.isInitiator;
    }

    /**
     * Sets whether this view is the initiator of the current lock
     */
    public void setInitiator(boolean value) {
        this.isInitiator = value;
    }

    /**
     * Returns whether this view is locked
     */
    public boolean isLocked() {
        return this.isLocked;
    }

    /**
     * Locks or unlocks the view; unlocking also clears the initiator flag
     */
    public void setLocked(boolean value) {
        // An initiator never changes its own locked state or the panel's. The initiator test runs
        // before the flag is cleared below, so an unlock on the initiator only clears the flag and
        // leaves isLocked as it was. The panel is told only on a real change.
        if ((this.isLocked != value) && (!this.isInitiator)) {
            this.isLocked = value;
            this.filePanel.setLocked(value);
        }
        if (!value)
            this.isInitiator = false;
    }
}
