/*
 * Android file panel: FilePanel_Logic calls _createComponent to build a FilePanelFragment as the
 * view, and getComponent later returns the inherited filePanel field. Disposal and focus do
 * nothing here. The wrapper is not held but looked up from the Framework singleton on each call.
 */
package com.peldarex.android.visual;

import com.peldarex.android.fragment.FilePanelFragment;

import fw.action.ApplicationWrapper;
import fw.action.Framework;
import fw.action.IPanel;
import fw.visual.IViewComponent;
import fw.visual.file.FilePanel_Logic;
import fw.visual.file.IFilePanelMain;

/**
 * Provides the file panel for the Android app. Should be obtained via getComponent().
 *
 * @see FilePanelFragment
 */
public class FilePanelContainer extends FilePanel_Logic {
	@Override
	public IViewComponent getComponent() {
		return filePanel;
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public boolean isDisposed() {
		return false;
	}

	@Override
	public void setFocus() {
		
	}
	
	@Override
	public IPanel getWrapper() {
		return Framework.getInstance().getFilePanel();
	}
	
	@Override
	protected IFilePanelMain _createComponent(FilePanel_Logic fp) {
		// The open-before and open-after application events bracket the fragment's construction,
		// so listeners see one event before the fragment exists and one after.
		ApplicationWrapper.getCurrentInstance().onApplicationEvent("ON_FILE_PANEL_OPEN_BEFORE", true);
		IFilePanelMain filePanel = new FilePanelFragment();
		ApplicationWrapper.getCurrentInstance().onApplicationEvent("ON_FILE_PANEL_OPEN_AFTER", true);
		
		return filePanel;
	}

}
