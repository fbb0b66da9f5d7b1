/*
 * Manages the grid of screen views for the current layout, together with the pop-up data views
 * shown over it. build adopts a prebuilt split panel, views and focus view, then hands the split
 * panel to the subclass. saveLayout copies the current column widths, row heights, screen ids and
 * scroll positions back into a LayoutState. Lock and edit state are pushed to each view in the
 * grid. Subclasses supply the visual side through the underscore-prefixed hooks and the other
 * abstract methods.
 */
package fw.visual;

import fw.action.visual.Size;
import fw.controller.DataPanelController_Common;
import fw.object.container.LayoutState;
import fw.object.container.ManyToOneInstance;
import fw.object.container.OneToOneInstance;
import fw.object.container.SubLayoutState;
import fw.object.container.ViewState;
import fw.object.structure.FieldSO;
import fw.object.structure.LayoutSO;
import fw.object.structure.ScreenSO;
import fw.object.structure.TreeNodeSO;
import fw.util.ApplicationConstants;
import fw.util.Logger;
import fw.util.StatsUtil;
import fw.visual.dialog.IOkCancelDlg;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base workspace implmentation. Manages ScreenViews for the cuttently selected 
 * layout
 */
public abstract class Workspace_Logic implements ILockable, IEditable {
	/**
	 * Outer list indexed by column, each element a List of IScreenView indexed by row. getView,
	 * getColumnCount and getRowCount all read it this way.
	 */
	protected List views;
	private boolean isLocked = false;
	/**
	 * Pop-up views shown by showCustomScreenPopup are listed here only while their popup is being
	 * shown.
	 */
	private boolean isInitiator = false;
	private boolean isEditable = true;
	protected IScreenView focusView;
        private IMultiSplitPanel splitPanel;
        protected ArrayList popUpDataViews  = new ArrayList ();

	/**
	 * _initVisual runs inside this constructor, before any subclass field initializers, so
	 * subclass fields are not yet set when the hook runs.
	 */
	protected Workspace_Logic(Object parentPanel, int constraints) 
	{
            views = new ArrayList();
            _initVisual(parentPanel, constraints);
	}
    
	protected Workspace_Logic(Object parentPanel, Object constraints) 
	{
	    views = new ArrayList();
            _initVisual(parentPanel, constraints);
	}

	/**
	 * A null layout returns at once. Otherwise the split panel, focus view and views are taken
	 * from workspaceStructure (the same list object, not a copy), and only then are _addSplitPanel
	 * and _buildFinished called. The finally block prints the elapsed time even if a hook throws.
	 */
	public void build(LayoutSO layout, LayoutState layoutState, WorkspaceStructureContainer workspaceStructure) throws Exception
	{
		StatsUtil.setStartTime("WorkspaceLogic.build");

		if (layout == null) 
		{
			StatsUtil.printElapsedTime("WorkspaceLogic.build");
			return;
		}
		
		try {
                    splitPanel = workspaceStructure.getSplitPanel();
                    focusView = workspaceStructure.getFocusView();
                    views = workspaceStructure.getViews();
                    _addSplitPanel(layout.getId(), splitPanel);
                    _buildFinished();
		}
		finally
		{
			StatsUtil.printElapsedTime("WorkspaceLogic.build");
		}
	}
    
    /**
     * This method is called when the layout view is visible and set the focus
     * to the first active view.
     */
    public void setInitialFocus()
    {
        // focusView stays null until build has taken one from the structure, so calling this
        // earlier does nothing.
        if (focusView != null)
        {
            focusView.setFocus();            
        }
    }
    
        public void saveLayout(LayoutState layoutState)
        {
            
            try
            {
                if (layoutState != null && splitPanel != null)

                {
                    // Sub-layout col of the state is paired with column col of the split panel and
                    // the view grid. A width or height is written only when the panel's array has
                    // an entry at that index. For example, widths {300, 500} with three
                    // sub-layouts leave the third width unchanged.
                    int[] width = splitPanel.getColumnsWidths();
                    for (int col = 0; col < layoutState.getSubLayoutsCount(); col++)
                    {
                        SubLayoutState subLayout = layoutState.getSubLayoutState(col);
                        if (subLayout != null)
                        {                        
                            int[] height = splitPanel.getRowsHeights(col);
                            for (int row = 0; row < subLayout.getViewStatesCount(); row++)
                            {
                                ViewState panel = subLayout.getViewState(row);
                                if (height != null && row < height.length)
                                {
                                    panel.setHeight(height[row]);
                                }
                                
                                IScreenView view = getView(col, row);
                                // Data panels store the id of the screen they are showing, and any
                                // other view stores its scroll positions.
                                if (view != null && view instanceof DataPanel_Logic)
                                {
                                    ScreenSO currentScreen = ((DataPanel_Logic) view).getCurrentScreen();
                                    if (currentScreen != null)
                                    {
                                        panel.setScreenID(currentScreen.getId());
                                    }                                
                                }
                                else if (view != null)
                                {
                                    panel.setHorizontalScrollBarValue(view.getHorizontalScrollValue());
                                    panel.setVerticalScrollBarValue(view.getVerticalScrollValue());
                                }
                            }
                            
                            if (width != null && col < width.length)
                            {
                                subLayout.setWidth(width[col]);
                            }
                        }
                    }
                }

                // This pass runs even when layoutState or splitPanel is null, so each view still
                // refreshes its own state object. Any exception is logged, not thrown.
                for (int i = 0; i < getColumnCount(); i++)
                {
                    for (int j = 0; j < getRowCount(i); j++)
                    {
                        getView(i, j).updateStateObject();
                    }
                } 
            }
            catch (Exception ex)
            {
                Logger.error(ex);
            }
        }
        
        public void resetLayout(LayoutState layoutState)
        {
            try
            {
                // Only the split panel is reset, and errors are logged. Before build, splitPanel
                // is null and nothing happens.
                if (splitPanel != null)
                {
                    splitPanel.resetState();
                }
            }
            catch (Exception ex)
            {
                Logger.error(ex);
            }
        }  

        /**
         * Returns null when col is past the last column, when the column list is null, or when row
         * is past the end of that column.
         */
        public IScreenView getView(int col, int row)
        {
            IScreenView view = null;
            
            if (col < views.size())
            {
                List column = (List) views.get(col);
                
                if (column != null && row < column.size())
                {
                    view = (IScreenView) column.get(row);
                }
            }
            
            return view;
        }
        
        public int getColumnCount()
        {
            return views.size();
        }

        public int getRowCount(int col)
        {
            if (col < views.size())
            {
                List column = (List) views.get(col);
                
                if (column != null)
                {
                    return column.size();
                }
            }

            return 0;
        }
        
        public boolean isLocked()
        {
            return isLocked;
        }

        /**
         * Every view that is not an initiator follows the new lock state. An initiator view keeps
         * its lock, and when unlocking it has its initiator flag cleared instead. For example,
         * unlocking with view A as initiator calls A.setInitiator(false) and setLocked(false) on
         * the other views.
         */
        public void setLocked(boolean value)
        {
            final int colCount = getColumnCount();
            isLocked = value;
            
            for (int col = 0; col < colCount; col++)
            {
                final int rowCount = getRowCount(col);            

                for (int row = 0; row < rowCount; row++)
                {
                    IScreenView view = getView(col, row);

                    if (view != null && ! view.isInitiator())
                    {
                        view.setLocked(value);
                    }
                    else if (! value && view.isInitiator())
                    {
                    	/*
                    	 * Reset initiator for all panels when exiting locked state
                    	 */
                        view.setInitiator(false);
                    }                                
                }
            }        
        }

        public boolean isInitiator()
        {
            return isInitiator;
        }
        
        public void setInitiator(boolean value) 
        {
            isInitiator = value;
        }

        public boolean isEditable()
        {
            return isEditable;
        }

        /**
         * Unlike setLocked, this reaches every non-null view, initiator or not.
         */
        public void setEditable(boolean value)
        {
            final int colCount = getColumnCount();
            isEditable = value;
            
            for (int col = 0; col < colCount; col++)
            {
                final int rowCount = getRowCount(col);            

                for (int row = 0; row < rowCount; row++)
                {
                    IScreenView view = getView(col, row);

                    if (view != null)
                    {
                        view.setEditable(value);
                    }                                             
                }
            }        
        }
    
    /**
     * Cleans all resources used by this object and by all of its managed views
     */
    public void dispose()
    {
        // Disposes only the views in the grid. Pop-up views in popUpDataViews are left alone.
        for (int col = 0; col < views.size(); col++)
        {
            List rows = (List) views.get(col);
            
            for (int row = 0; row < rows.size(); row++)
            {
                ((IScreenView) rows.get(row)).dispose();
            }                
        }
    }
    
    public List getPopUpViews ()
    {
        return popUpDataViews;
    }
    
    public void registerPopupScreenView (IScreenView screenView)
    {
        // contains uses equals, so a view already present is not added twice.
        if (! popUpDataViews.contains(screenView))
        {
            popUpDataViews.add(screenView);
        }
    }
    
    public void unregisterPopupScreenView (IScreenView screenView)
    {
        popUpDataViews.remove(screenView);
    }
    
    // builds the title from the names of all enclosing screens, outermost first
    protected String getScreenTitle(ScreenSO screenSO,String nextChar){
     // Walks up the parents while the node is a field or a screen and keeps only the screens,
     // innermost first. The loop below reverses that order and puts nextChar between names, so
     // screens Root above Child with "/" give "Root/Child". Fields between the screens are
     // skipped.
     Vector levels =new Vector() ;
       TreeNodeSO curNode = screenSO;
       while (curNode instanceof FieldSO || curNode instanceof ScreenSO)
       {
           if (curNode instanceof ScreenSO)
           {
               levels.addElement(curNode);
           }
           curNode = curNode.getParent();
       }
    
       StringBuffer title = new StringBuffer();
           for (int i = levels.size() - 1; i >= 0; i--)
       {
               if(i<(levels.size()-1)){
                title.append(nextChar);

               }
             ScreenSO so=(ScreenSO)levels.elementAt(i);
           title.append(so.getName());
               

       }
    
       return title.toString();
    
    }
    
    
	protected abstract void _buildFinished();
    protected abstract void _clearPanel();
	protected abstract void _initVisual(Object parentPanel, int constraints);
    protected abstract void _initVisual(Object parentPanel, Object constraints);
    protected abstract void _addSplitPanel(int id, IMultiSplitPanel component);

    public abstract IMultiSplitPanel newMultiSplitPanel(boolean allowNested);
    public abstract boolean useSingleCellSplitPanels();
    public abstract IOkCancelDlg createCustomScreenPopup(DataPanel_Logic dataPanel, Size size);
    public abstract void repaint();
    
    public void clearPanel ()
    {
        _clearPanel();
    }
    
    public void showCustomScreenPopup(DataPanelController_Common dpc, OneToOneInstance selectedInstance, boolean createNewInstance, Size  size)
    {        
        // The popup is created first, and hot-key handlers are then set on the controller, before
        // any instance is created or selected.
        IOkCancelDlg popup = createCustomScreenPopup(dpc.getDataPanel(), size);
        
        dpc.setHotKeyHandlers();
        
        if (createNewInstance)
        {
            FieldSO fieldSO = null;
            
            // 2 = list screen, its parent is the owning field
            if (dpc.getCurrentScreen().getTypeId() == ApplicationConstants.SCREEN_TYPE_MANY_FIELD)
            {
                fieldSO = (FieldSO) dpc.getCurrentScreen().getParent();
            }

            dpc.getDataPanel().getDataPanel().newManyButtonPressed(fieldSO, selectedInstance);
        }
                
        // Selection is applied whether or not a new instance was created, as long as the given
        // instance is many-to-one.
        if (selectedInstance instanceof ManyToOneInstance)
        {
            dpc.instanceSelected((ManyToOneInstance) selectedInstance, true);
        }
        
        // When creating, the popup opens only if an instance now exists. When not creating, it
        // always opens. In both cases the data panel is registered as a pop-up view just before
        // show and unregistered after show returns.
        if (createNewInstance && dpc.getInstance() != null)
        {
            // show a popup when a new instance is successfully created            
            registerPopupScreenView(dpc.getDataPanel());
            popup.show();
            unregisterPopupScreenView(dpc.getDataPanel());
        }
        else if (! createNewInstance)
        {
            // show a pop up for an existing instance
            registerPopupScreenView(dpc.getDataPanel());
            popup.show();
            unregisterPopupScreenView(dpc.getDataPanel());
        }        
    }
}
