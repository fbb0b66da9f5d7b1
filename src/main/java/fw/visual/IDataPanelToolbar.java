/*
 * Toolbar contract for a data panel. On top of lockable and editable state, it enables or shows
 * the new, edit and delete buttons and the screen navigation buttons, and switches a many-to-one
 * list mode. Implementations also return toolbar components by id and accept a screen combo box
 * listener, the current screen and a close-button listener.
 */
package fw.visual;

import fw.controller.IDataPanelScreenComboBoxListener;
import fw.object.structure.ScreenSO;

public interface IDataPanelToolbar extends ILockable, IEditable {
 
   public void setEditButtonEnabled(boolean newState);
   public void setNewButtonEnabled(boolean newState);
   public void setEditButtonEnabledEvent(boolean enabled);
   public void setNewButtonEnabledEvent(boolean enabled);
   public void setDeleteButtonEnabledEvent(boolean enabled);
   public void setDeleteButtonVisibleEvent(boolean enabled);
   public void setEditButtonVisibleEvent(boolean enabled);
   public void setNewButtonVisibleEvent(boolean enabled);
   public void setScreenNavigationButtonsVisible(boolean newState);
   public void setButtonState(boolean newState);
   public void setManyToOneListMode(boolean newState);

   public void updateStatus();
											
   public Object getToolbarComponent(int id);
   public void setDataPanelScreenComboBoxListener(IDataPanelScreenComboBoxListener listener);
   public void setCurrentScreen(ScreenSO screen);
   public void setCloseButtonListener(ICustomScreenDialog buttonListener);
  
}
