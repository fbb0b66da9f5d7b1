/*
 * Contract for a bound hotkey action: takes event, receiver and parameters, executes, and reports
 * consumption.
 */
package fw.hotkey;

public interface IHotKeyAction
{
  public void setEvent( KeyEvent event);
  public KeyEvent getEvent();
  public void setReceiver(Object receiver);
  public boolean execute();
  public boolean needWaitForResult();
  public boolean needToConsume();
  public void setParams(String[] params);
  public String[] getParams();
}
