package fw.visual.dialog;

import fw.hotkey.HotKeyManager;
import fw.visual.gps.MapPanelPrefs;

/** Abstract class for a MapPanelPrefs dialog.
 */
public abstract class MapPanelPrefsDialog_Generic {
    /** the backup preferences. */
    protected MapPanelPrefs backupPrefs;
    /** the preferences. */
    protected MapPanelPrefs prefs;
    /** boolean was OK or not. */
    protected boolean ok;
    /** was apply pushed or not. */
    protected boolean applied;

    /** constructor.
     * @param manager hotkey manager. 
     * @param prefs the preferences.
     * @param parentFrame the parent frame.
     */
    protected MapPanelPrefsDialog_Generic(HotKeyManager manager, MapPanelPrefs prefs, Object parentFrame) {
        // The copy is taken before anything is shown. The dialog edits prefs in place, and only
        // this copy allows a cancel to undo those edits.
        backupPrefs = prefs.makeCopy();
        this.prefs = prefs;
        ok = false;
        _initVisual(manager, parentFrame);
    }

    /** inits visual components.
     * @param manager hotkey manager. 
     * @param parentFrame the parent frame.
     */
    protected abstract void _initVisual(HotKeyManager manager, Object parentFrame);

    /** shows the dialog. */
    protected abstract void _showDialog();

    /** collects preference info.
     * @param prefs the preferences.
     */
    protected abstract void _collectPrefs(MapPanelPrefs prefs);

    /** disposes of the dialog. */
    protected abstract void _disposeDialog();

    /**
     * @return whether the user hit OK. */
    public boolean show() {
        // ok is preset to true, and only cancel() clears it. _showDialog therefore has to block
        // until the dialog closes, or the result always counts as OK.
        ok = true;
        _showDialog();
        if (ok) {
            _collectPrefs(prefs);
        } else {
            // The whole backup is restored on cancel, replacing every change made while the dialog
            // was open.
            prefs.copyFrom(backupPrefs);
        }
        return ok;
    }

    /** cancels and disposes of the dialog. */
    public void cancel() {
        ok = false;
        _disposeDialog();
    }

    /**
     * @return whether the user has hit Apply. */
    public boolean wasApplied() {
        return applied;
    }
}
