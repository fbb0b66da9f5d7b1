/*
 * Menu contract that a concrete UI builds, refreshes and points at the selected application, with
 * locking inherited from ILockable.
 */
package fw.visual;

import fw.object.structure.ApplicationSO;

/**
 * AbstractMenu class
 */
public abstract class AbstractMenu implements ILockable{

	abstract public void build();	
	abstract public void action_appSelected(ApplicationSO appSO);
	abstract public void setCurrentApplication(ApplicationSO appSO);
	abstract public void update();
}
