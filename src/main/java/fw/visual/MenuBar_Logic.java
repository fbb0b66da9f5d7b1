/*
 * Holds menu bar state (the application, event and search Vectors and the locked and initiator
 * flags) plus the listener for menu actions, while subclasses supply the widgets. The constructor
 * stores the listener before calling build, so build can use it. Selecting an application goes to
 * the subclass hook _action_appSelected.
 */
package fw.visual;

import fw.controller.IMenubarListener;
import fw.object.structure.ApplicationSO;

import java.util.Vector;

public abstract class MenuBar_Logic extends AbstractMenu
{
 Vector applications = new Vector();
 Vector events = new Vector();
 Vector searches = new Vector();

 private boolean isLocked = false;
 private boolean isInitiator = false;

 protected IMenubarListener listener;

 public MenuBar_Logic(IMenubarListener listener)
 {
  super();
  this.listener = listener;
  this.build();
 }

 public boolean isLocked()
 {
  return this.isLocked;
 }

 public void setLocked(boolean value)
 {
  this.isLocked = value;
 }

 public boolean isInitiator()
 {
  return this.isInitiator;
 }

 public void setInitiator(boolean value)
 {
  this.isInitiator = value;
 }

 public void setSearches(Vector searches)
 {
  // Replaces the Vector by reference instead of copying its elements.
  this.searches = searches;
 }

 public void setEvents(Vector events)
 {
  this.events = events;
 }

 public void setApplications(Vector apps)
 {
  this.applications = apps;
 }

 public void action_appSelected(ApplicationSO so)
 {
  this._action_appSelected(so);
 }

    protected abstract void _action_appSelected(ApplicationSO so);

}
