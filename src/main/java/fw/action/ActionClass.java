package fw.action;

/**
 * Abstract class of actions called from a record
 *
 */
public abstract class ActionClass {

  /**
   * Reference to the application
   */
  protected IApplication application;

  /**
   * current layout
   */
  protected ILayout layout;

  /**
   * Event that called this action
   **/
  protected String event;

  /**
   * Record that is firing this action
   **/
  protected IRecord record;

  /**
   * Set the applicable record for execution
   * @param record the new record
   */
  public void setRecord (IRecord record) {this.record = record;}

  /** 
   * Returns the current record
   * @return the current record
   */
  public IRecord getRecord() {return record;}

  /**
   * Set the event name which this action was triggered by 
   * @param event the event name which this action was triggered by
   */
  public void setEvent(String event) {this.event = event;}

  /**
   * Returns the event name which this action was triggered by 
   * @return the event name which this action was triggered by
   */
  public String getEvent() { return event; }


  /**
   * Returns the application definition
   * @return the application definition
   */
  public IApplication getApplication() {return application;}

  /**
   * Set the application definition
   * @param application the new application definition
   */
  public void setApplication(IApplication application) {this.application = application;}

  /** 
   * Returns current layout
   * @return the current layout
   */
  public ILayout getLayout() { return layout; }

  /**
   * Set current layout
   * @param layout the new layout 
   */
  public void setLayout(ILayout layout) { this.layout = layout; } 

  /**
   * Main method to execute this action implemented in the derived classes.
   */
  public abstract boolean execute()throws Exception;
}
