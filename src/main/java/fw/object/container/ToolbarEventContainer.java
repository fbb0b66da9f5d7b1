package fw.object.container;

import fw.object.structure.ToolbarEventSO;

import java.util.List;

/**
 * Holds a parent toolbar event and its child list exactly as passed in. The list is neither copied
 * nor checked.
 */
public class ToolbarEventContainer
{
	private ToolbarEventSO parentEvent;
	private List childrenEvents;
	
	public ToolbarEventContainer(ToolbarEventSO parentEvent, List childrenEvents)
	{
		super();
		this.parentEvent = parentEvent;
		this.childrenEvents = childrenEvents;
	}

	/**
	 * @return the parentEvent
	 */
	public ToolbarEventSO getParentEvent()
	{
		return parentEvent;
	}

	/**
	 * @param parentEvent the parentEvent to set
	 */
	public void setParentEvent(ToolbarEventSO parentEvent)
	{
		this.parentEvent = parentEvent;
	}

	/**
	 * @return the childrenEvents
	 */
	public List getChildrenEvents()
	{
		return childrenEvents;
	}

	/**
	 * @param childrenEvents the childrenEvents to set
	 */
	public void setChildrenEvents(List childrenEvents)
	{
		this.childrenEvents = childrenEvents;
	}
}
