package fw.object.structure;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * Holds one event's settings. toString returns only the name, so it returns null after the
 * no-argument constructor.
 */
public class EventSO extends StructureObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int id;
	private int applicationID;
	private String name;
	private String className;
	private int eventClassHeaderID;
	private String level;
	private int sortOrder;
	private boolean enabled;
	/**
	 * No constructor sets this; it stays null until setUpdated is called.
	 */
	private Date updated;

	public EventSO() {
		
	}
	
	/**
	 * Create a new Event SO
	 * 
	 * @param id The ID of this event.
	 * @param applicationID The Application ID for this event.
	 * @param name Event name
	 * @param eventClassHeaderID Event Class Header ID for this event
	 * @param className Class name for this event
	 * @param enabled Whether this event is enabled
	 * @param level Event Level
	 * @param sortOrder Sort order for this event.
	 * @param attachmentIDs List of IDs for attachments
	 * @param attachmentTypes List of Attachment Types
	 */
	public EventSO(
		int id,
		int applicationID,
		String name,
		int eventClassHeaderID,
		String className,
		boolean enabled,
		String level,
		int sortOrder,
		Collection attachmentIDs,
		Collection attachmentTypes
	) {
		this.id = id;
		this.applicationID = applicationID;
		this.name = name;
		this.className = className;
		this.eventClassHeaderID = eventClassHeaderID;
		// enabled goes through setEnabled while the other fields are assigned directly, so a
		// subclass override of setEnabled runs during construction.
		setEnabled(enabled);
		this.level = level;
		this.sortOrder = sortOrder;
	}

    /**
     * Create a new Event SO
     * 
     * @param id The ID of this event.
     * @param applicationID The Application ID for this event.
     * @param name Event name
     * @param eventClassHeaderID Event Class Header ID for this event
     * @param className Class name for this event
     * @param enabled Whether this event is enabled
     * @param level Event Level
     * @param sortOrder Sort order for this event.
     */
    public EventSO(
        int id,
        int applicationID,
        String name,
        int eventClassHeaderID,
        String className,
        boolean enabled,
        String level,
        int sortOrder
    ) {
        this.id = id;
        this.applicationID = applicationID;
        this.name = name;
        this.className = className;
        this.eventClassHeaderID = eventClassHeaderID;
        // As in the other constructor, a subclass override of setEnabled runs here before the
        // object is fully built.
        setEnabled(enabled);
        this.level = level;
        this.sortOrder = sortOrder;
    }
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int order) {
		this.sortOrder = order;
	}
	
	public String toString() {
		return name;
	}

	public void setEventClassHeaderID(int eventClassHeaderID) {
		this.eventClassHeaderID = eventClassHeaderID;
	}

	public int getEventClassHeaderID() {
		return eventClassHeaderID;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setApplicationID(int applicationID) {
		this.applicationID = applicationID;
	}

	public int getApplicationID() {
		return applicationID;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Date getUpdated() {
		return updated;
	}
	
}
