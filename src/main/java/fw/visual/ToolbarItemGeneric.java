/*
 * Holds the data for one toolbar item: its name, the icon names for the enabled and disabled
 * states, a tooltip, and the on-screen component. The name and icons are fixed at construction.
 * The tooltip and button are set later, and the button stays null until setItemButton is called.
 */
package fw.visual;

import java.awt.Component;

public abstract class ToolbarItemGeneric implements IToolbarItemGeneric
{
    private String name;
    private String disabledIconName;
    private String iconName;
    private String tooltip;
    /**
     * The component that draws this item. The toolbar logic shows or hides it when it applies
     * visibility rules.
     */
    private Component button;

    public ToolbarItemGeneric(String name, String icon, String disabledIcon) 
    {
        this.name = name;
        this.iconName = icon;
        this.disabledIconName = disabledIcon;
    }
    
    /******************************************************************************
     *  IToolbarItemGeneric implementation
     ******************************************************************************/
    
    public String getIconName()
    {
        return iconName;
    }

    public String getDisabledIconName()
    {
        return disabledIconName;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    public String getTooltip()
    {
        return tooltip;
    }
   
    public void setItemButton(Component button)
    {
        this.button = button;
    }
    
    public Component getItemButton()
    {
        return button;
    }
}
