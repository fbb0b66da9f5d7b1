package fw.action;

/**
 * Represents interface implemented by field wrappers used by the
 * framework to control behaviour of data fields.
 *
 */
public interface IFieldWrapper extends IField
{
	/**
	 * When some event occurs for a specific field, user can enter
	 * own action by implementing onFieldEvent. When the event occurs subclass
	 * can do desired actions for example scrolling to specific field. 
	 * 
	 * @param event name of the event to fire.
	 * @param logError whether a false result of the event is logged.
	 * @return true - not populate event in framework, false -populate event in 
	 * framework(default).
	 */
	public boolean onFieldEvent(String event, boolean logError);
}
