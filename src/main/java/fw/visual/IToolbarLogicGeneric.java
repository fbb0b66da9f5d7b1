/*
 * Builds a toolbar as an AWT Component from items, popup items and separators.
 */
package fw.visual;

import java.awt.Component;

public interface IToolbarLogicGeneric {

    public Component getComponent();

    public void addItem(ToolbarItemGeneric item);

    public void addItem(PopupToolbarItemGeneric item);

    public void addSeparator();
}
