package fw.visual.table.msg;

import fw.object.container.ValueContainer;
import fw.object.format.IFormatter;
import fw.object.msg.MessageHeader;
import fw.visual.table.Column;

import java.util.List;
import java.util.Vector;

/**
 * Protocol for anything that claims to provide message data, either individual values (strings,
 * formatted strings, value container objects), or sets of values (e.g., the values for the 
 * set of fields in a record layout).
 */
public interface IMessageDataProvider
{
	/** Returns the formatted data value contained in field <code>fIndex</code> of
	 * <code>msg</code>. */
	public abstract String getFormattedValue(MessageHeader msg, int fIndex);
	
	/** Returns the data value contained in field <code>fIndex</code> of
	 * <code>msg</code>. */
	public abstract ValueContainer getMessageValue(MessageHeader msg, int fIndex);
	
	/** Returns a list of message values for a set of fields contained in the 
	 * provided message instance. */
	public abstract Vector getMessageValues(MessageHeader msg);
	
	/** Identify the <Code>Column</Code> object, if any, used to map <Code>viewField</Code>.
	 */
	public abstract Column findVisibleColumn(String viewField); 
	
	/** Return the list of columns that are configured for this viewer. */
	public abstract List getColumns();
	
	/** Returns the IFormatter registered with column <code>index</code>. */
	public abstract IFormatter getFormatter(int index); 
}
