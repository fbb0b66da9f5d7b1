/*
 * A toolbar item whose subclasses supply the callback its popup uses.
 */
package fw.visual;

import fw.visual.component.IPopupCallback;

public abstract class PopupToolbarItemGeneric extends ToolbarItemGeneric
{
 public PopupToolbarItemGeneric(String name, String icon, String disabledIcon)
 {
  super(name, icon, disabledIcon);
 }

 public abstract IPopupCallback getPopupCallback();
}
