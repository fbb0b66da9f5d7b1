/*
 * Base toolbar logic that keeps items keyed by button id and leaves building the widgets to
 * subclasses. Subclasses register items through addToolbarItem. setButtionVisiblity then walks
 * every registered id, asks the visibility logic about it, and shows or hides that item's
 * component.
 */
package fw.visual;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public abstract class ToolbarLogicGeneric 
{
    /**
     * Maps Integer button ids to ToolbarItemGeneric. A HashMap keeps no order, so ids come back in
     * no set order.
     */
    private Map items = new HashMap(); 

    protected ToolbarLogicGeneric() 
    {
    	//-- do nothing
    }

    protected List getToolbarItemsList()
    {
        // Returns a copy of the keys, so changing the returned list never changes the registered
        // items.
        return new ArrayList(items.keySet());
    }
    
    protected ToolbarItemGeneric getToolbarItem(Integer buttonId)
    {
        return (ToolbarItemGeneric) items.get(buttonId);
    }
    
    protected void addToolbarItem(Integer buttonId, ToolbarItemGeneric item)
    {
        items.put(buttonId, item);
    }

    public abstract void addItem(int buttonId, PopupToolbarItemGeneric item);
    
    public abstract void addItem(int buttonId, ToolbarItemGeneric item);
    
    public abstract Component getComponent();

    public abstract void addSeparator();
    
    /**
     * Does nothing when logic is null. Each registered item must already have its button set
     * through setItemButton before this runs, because the button's visibility is set directly.
     */
    public void setButtionVisiblity(IToolbarButtonVisibilityLogic logic)
    {
        if (logic != null)
        {
            List itemKeys = getToolbarItemsList();
            ListIterator iterator = itemKeys.listIterator();
             
            while (iterator.hasNext())
            {
                Integer curButtonId = (Integer) iterator.next();
                boolean isVisibleNow = logic.isButtonVisible(curButtonId);
                ToolbarItemGeneric curButtonItem = getToolbarItem(curButtonId);
                Component curButton = curButtonItem.getItemButton();

                curButton.setVisible(isVisibleNow);
            }
        }
    }
}
