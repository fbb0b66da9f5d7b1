/*
 * A menu that does nothing: isLocked and isInitiator return false, and every other method,
 * including the setters, build and update, has an empty body.
 */
package com.peldarex.android.visual;

import fw.object.structure.ApplicationSO;
import fw.visual.AbstractMenu;

public class MenuBar extends AbstractMenu {

	public MenuBar(){
		
	}
	
	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void setLocked(boolean result) {
		
	}

	@Override
	public boolean isInitiator() {
		return false;
	}

	@Override
	public void setInitiator(boolean result) {
		
	}

	@Override
	public void build() {
	}

	@Override
	public void setCurrentApplication(ApplicationSO currentApp) {
	}

	@Override
	public void update() {
		
	}

	@Override
	public void action_appSelected(ApplicationSO applicationSO) {
		
	}

}
