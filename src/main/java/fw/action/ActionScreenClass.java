package fw.action;

/**
 * Abstract class of actions called from a screen
 *
 */
public abstract class ActionScreenClass extends ActionClass
{
    /**
     * screen definition which this action works on
     */
    protected IScreenDefinition screenDefinition;

  /**
   * dataPanel which this action should use for interaction with GUI
   */
    protected IDataPanel dataPanel; 


  /**
   * instance in which the action was triggered, not necessarily the current one
   */
    protected IInstance currentInstance;

  /**
   * Set the applicable screen for execution
   * @param screen the new screen
   */
    public void setScreen (final IScreenDefinition screen) {this.screenDefinition = screen;}


    /**
     * getter
     * @return the current screen
     */
    public IScreenDefinition getScreen ()
    {
        // ActionManager sets this from the screen argument before execute() and passes it on
        // unchecked, so it may be null.
        return this.screenDefinition;
    }


    /**
     * Set the applicable dataPanel for execution
     * @param dataPanel the new dataPanel
     */
    public void setDataPanel (final IDataPanel dataPanel) {this.dataPanel = dataPanel;}


    /**
     * getter
     * @return the current dataPanel
     */
    public IDataPanel getDataPanel ()
    {
        // Set the same way as the screen, and may likewise be null.
        return this.dataPanel;
    }

    /**
     * Set the applicable instance for execution
     * @param instance the new instance
     */
    public void setInstance (final IInstance instance) {this.currentInstance = instance;}

    /**
     * getter
     * @return the current instance
     */
    public IInstance getInstance ()
    {
        // Separate from ActionFieldClass's instance field, because this class does not extend it.
        return this.currentInstance;
    }

}
