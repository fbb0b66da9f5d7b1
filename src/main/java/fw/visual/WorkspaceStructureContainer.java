/*
 * Holds a workspace's prebuilt pieces: the split panel, the grid of views, and the view to focus.
 * Workspace_Logic.build adopts all three.
 */
package fw.visual;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceStructureContainer
{
    private IMultiSplitPanel splitPanel;
    /**
     * A list of columns, each column a List of IScreenView indexed by row. The constructor starts
     * it empty, and setViews replaces it. getViews returns the live list.
     */
    protected List views;
    protected IScreenView focusView;
    
    public WorkspaceStructureContainer()
    {
        views = new ArrayList();        
    }
    
    public IMultiSplitPanel getSplitPanel()
    {
        return splitPanel;
    }
    
    public void setSplitPanel(IMultiSplitPanel splitPanel)
    {
        this.splitPanel = splitPanel;
    }    

    public List getViews()
    {
        return views;
    }
    
    public void setViews(List views)
    {
        this.views = views;
    }    
    
    public IScreenView getFocusView()
    {
        return focusView;
    }
    
    public void setFocusView(IScreenView focusView)
    {
        this.focusView = focusView;
    }
}
