package fw.action;

/**
 * Names for the event hooks. Each value is spelled exactly like its constant name, so a hook name
 * read as text matches its constant by string equality. The arrays at the end group these names by
 * the object that raises them. A new constant belongs to no group until it is added to one.
 */
public class EventTypes {
	
	/**
	 * called when a record is displayed
	 */
	public final static String ON_RECORD_DISPLAY = "ON_RECORD_DISPLAY";
	/**
	 * called before the record details panel is opened
	 */
	public final static String ON_RECORD_OPEN_BEFORE = "ON_RECORD_OPEN_BEFORE";
	/**
	 * called after the record details panel is opened
	 */
	public final static String ON_RECORD_OPEN_AFTER = "ON_RECORD_OPEN_AFTER";
	/**
	 * called before the record details panel is closed
	 */
	public final static String ON_RECORD_CLOSE_BEFORE = "ON_RECORD_CLOSE_BEFORE";
	/**
	 * called after the record details panel is closed
	 */
	public final static String ON_RECORD_CLOSE_AFTER = "ON_RECORD_CLOSE_AFTER";
	/**
	 * called before a new record panel is opened
	 */
	public final static String ON_RECORD_NEW_BEFORE = "ON_RECORD_NEW_BEFORE";
	/**
	 * called after a new record panel is opened
	 */
	public final static String ON_RECORD_NEW_AFTER = "ON_RECORD_NEW_AFTER";
	/**
	 * called before a record is deleted
	 */
	public final static String ON_RECORD_DELETE_BEFORE = "ON_RECORD_DELETE_BEFORE";
	/**
	 * called after a record is deleted
	 */
	public final static String ON_RECORD_DELETE_AFTER = "ON_RECORD_DELETE_AFTER";
	/**
	 * called when an instance is selected
	 */
	public final static String ON_INSTANCE_SELECTED_AFTER = "ON_INSTANCE_SELECTED_AFTER";
	/**
	 * called before an instance is opened
	 */
	public final static String ON_INSTANCE_OPEN_BEFORE = "ON_INSTANCE_OPEN_BEFORE";
	/**
	 * called after an instance is opened
	 */
	public final static String ON_INSTANCE_OPEN_AFTER = "ON_INSTANCE_OPEN_AFTER";
	/**
	 * called before an instance is closed
	 */
	public final static String ON_INSTANCE_CLOSE_BEFORE = "ON_INSTANCE_CLOSE_BEFORE";
	/**
	 * called after an instance is closed
 	 */
	public final static String ON_INSTANCE_CLOSE_AFTER = "ON_INSTANCE_CLOSE_AFTER";
	/**
	 * called before a new instance is created
 	 */
	public final static String ON_INSTANCE_NEW_BEFORE = "ON_INSTANCE_NEW_BEFORE";
	/**
	 * called after a new instance is created
 	 */
	public final static String ON_INSTANCE_NEW_AFTER = "ON_INSTANCE_NEW_AFTER";
	
	/**
	 * called before an instance is deleted
 	 */
	public final static String ON_INSTANCE_DELETE_BEFORE = "ON_INSTANCE_DELETE_BEFORE";
	/**
	 * called after an instance is deleted
 	 */
	public final static String ON_INSTANCE_DELETE_AFTER = "ON_INSTANCE_DELETE_AFTER";
	
	/**
	 * called before all instances are deleted
 	 */
	public final static String ON_INSTANCE_DELETE_ALL_BEFORE = "ON_INSTANCE_DELETE_ALL_BEFORE";
	/**
	 * called after all instances are deleted
 	 */
	public final static String ON_INSTANCE_DELETE_ALL_AFTER = "ON_INSTANCE_DELETE_ALL_AFTER";
	
	/**
	 * called before an instance mass update
 	 */
	public final static String ON_INSTANCE_MASS_UPDATE_BEFORE = "ON_INSTANCE_MASS_UPDATE_BEFORE";
	/**
	 * called after an instance mass update
	 */
	public final static String ON_INSTANCE_MASS_UPDATE_AFTER = "ON_INSTANCE_MASS_UPDATE_AFTER";
	
	
	/**
	 * called before the application synchronization
	 */
	public final static String ON_APPLICATION_SYNC_BEFORE = "ON_APPLICATION_SYNC_BEFORE";
	/**
	 * called after the application synchronization
	 */
	public final static String ON_APPLICATION_SYNC_AFTER = "ON_APPLICATION_SYNC_AFTER";
	/**
	 * called before the application is opened
	 */
	public final static String ON_APPLICATION_OPEN_BEFORE = "ON_APPLICATION_OPEN_BEFORE";
	/**
	 * called after the application is opened
	 */
	public final static String ON_APPLICATION_OPEN_AFTER = "ON_APPLICATION_OPEN_AFTER";
	/**
	 * called before the application is closed
	 */
	public final static String ON_APPLICATION_CLOSE_BEFORE = "ON_APPLICATION_CLOSE_BEFORE";
	/**
	 * called after the application is closed
	 */
	public final static String ON_APPLICATION_CLOSE_AFTER = "ON_APPLICATION_CLOSE_AFTER";
	/**
	 * called before an application mass update
	 */
	public final static String ON_APPLICATION_MASS_UPDATE_BEFORE = "ON_APPLICATION_MASS_UPDATE_BEFORE";
	/**
	 * called after an application mass update
	 */
	public final static String ON_APPLICATION_MASS_UPDATE_AFTER = "ON_APPLICATION_MASS_UPDATE_AFTER";
	
	

	/**
	 * called before the application layout is opened
	 */
	public final static String ON_LAYOUT_OPEN_BEFORE = "ON_LAYOUT_OPEN_BEFORE";
	/**
	 * called after the application layout is opened
	 */
	public final static String ON_LAYOUT_OPEN_AFTER = "ON_LAYOUT_OPEN_AFTER";
	/**
	 * called before the application layout is closed
	 */
	public final static String ON_LAYOUT_CLOSE_BEFORE = "ON_LAYOUT_CLOSE_BEFORE";
	/**
	 * called after the application layout is closed
	 */
	public final static String ON_LAYOUT_CLOSE_AFTER = "ON_LAYOUT_CLOSE_AFTER";
	
	/**
	 * called before a screen is opened
	 */

	public final static String ON_SCREEN_OPEN_BEFORE = "ON_SCREEN_OPEN_BEFORE";
	/**
	 * called after a screen is opened
	 */
	public final static String ON_SCREEN_OPEN_AFTER = "ON_SCREEN_OPEN_AFTER";
	/**
	 * called before an application timeout is handled
	 */
	public final static String ON_APPLICATION_TIMEOUT_BEFORE = "ON_APPLICATION_TIMEOUT_BEFORE";
	/**
	 * called after an application timeout is handled
	 */
	public final static String ON_APPLICATION_TIMEOUT_AFTER = "ON_APPLICATION_TIMEOUT_AFTER";
	/**
	 * called before a file is opened from the file panel
	 */
	public final static String ON_FILE_PANEL_FILE_OPEN_BEFORE = "ON_FILE_PANEL_FILE_OPEN_BEFORE";
	/**
	 * called after a file is opened from the file panel
	 */
	public final static String ON_FILE_PANEL_FILE_OPEN_AFTER = "ON_FILE_PANEL_FILE_OPEN_AFTER";
	/**
	 * called before the file panel is opened
	 */
	public final static String ON_FILE_PANEL_OPEN_BEFORE = "ON_FILE_PANEL_OPEN_BEFORE";
	/**
	 * called after the file panel is opened
	 */
	public final static String ON_FILE_PANEL_OPEN_AFTER = "ON_FILE_PANEL_OPEN_AFTER";
	/**
	 * called when a screen is displayed
	 */
	public final static String ON_SCREEN_DISPLAY = "ON_SCREEN_DISPLAY";
	/**
	 * called before a screen is closed
	 */
	public final static String ON_SCREEN_CLOSE_BEFORE = "ON_SCREEN_CLOSE_BEFORE";
	/**
	 * called after a screen is closed
	 */
	public final static String ON_SCREEN_CLOSE_AFTER = "ON_SCREEN_CLOSE_AFTER";

	/**
	 * called before the message panel is opened
	 */
	public final static String ON_MESSAGE_PANEL_OPEN_BEFORE = "ON_MESSAGE_PANEL_OPEN_BEFORE";
	/**
	 * called after the message panel is opened
	 */
	public final static String ON_MESSAGE_PANEL_OPEN_AFTER = "ON_MESSAGE_PANEL_OPEN_AFTER";
	/**
	 * called when the message panel is displayed
	 */
	public final static String ON_MESSAGE_PANEL_DISPLAY = "ON_MESSAGE_PANEL_DISPLAY";
	/**
	 * called before the message panel is closed
	 */
	public final static String ON_MESSAGE_PANEL_CLOSE_BEFORE = "ON_MESSAGE_PANEL_CLOSE_BEFORE";
	/**
	 * called after the message panel is closed
	 */
	public final static String ON_MESSAGE_PANEL_CLOSE_AFTER = "ON_MESSAGE_PANEL_CLOSE_AFTER";
	
	
	/**
	 * called before a new message is created
	 */
	public final static String ON_MESSAGE_NEW_BEFORE = "ON_MESSAGE_NEW_BEFORE";
	/**
	 * called after a new message is created
	 */
	public final static String ON_MESSAGE_NEW_AFTER = "ON_MESSAGE_NEW_AFTER";
	/**
	 * called before a message is saved
	 */
	public final static String ON_MESSAGE_SAVE_BEFORE = "ON_MESSAGE_SAVE_BEFORE";
	/**
	 * called after a message is saved
	 */
	public final static String ON_MESSAGE_SAVE_AFTER = "ON_MESSAGE_SAVE_AFTER";
	
	
	/**
	 * called before a message is opened
	 */
	public final static String ON_MESSAGE_OPEN_BEFORE = "ON_MESSAGE_OPEN_BEFORE";
	/**
	 * called after a message is opened
	 */
	public final static String ON_MESSAGE_OPEN_AFTER = "ON_MESSAGE_OPEN_AFTER";

	
	/**
	 * called before a message is closed
	 */
	public final static String ON_MESSAGE_CLOSE_BEFORE = "ON_MESSAGE_CLOSE_BEFORE";
	/**
	 * called after a message is closed
	 */
	public final static String ON_MESSAGE_CLOSE_AFTER = "ON_MESSAGE_CLOSE_AFTER";


	/**
	 * called before a message is deleted
	 */
	public final static String ON_MESSAGE_DELETE_BEFORE = "ON_MESSAGE_DELETE_BEFORE";
	/**
	 * called after a message is deleted
	 */
	public final static String ON_MESSAGE_DELETE_AFTER = "ON_MESSAGE_DELETE_AFTER";
	/**
	 * called when a message is displayed
	 */
	public final static String ON_MESSAGE_DISPLAY = "ON_MESSAGE_DISPLAY";
	/**
	 * called before the messages are synced
	 */
	public final static String ON_MESSAGES_SYNC_BEFORE = "ON_MESSAGES_SYNC_BEFORE"; 
	/**
	 * called after the messages are synced
	 */
	public final static String ON_MESSAGES_SYNC_AFTER = "ON_MESSAGES_SYNC_AFTER"; 
	
	
	/**
	 * called whenever a note is displayed
	 */
	public final static String ON_NOTE_DISPLAY = "ON_NOTE_DISPLAY";
	/**
	 * called before a note is updated
	 */
	public final static String ON_NOTE_UPDATE_BEFORE = "ON_NOTE_UPDATE_BEFORE";
	/**
	 * called after a note is updated
	 */
	public final static String ON_NOTE_UPDATE_AFTER = "ON_NOTE_UPDATE_AFTER";
	/**
	 * called before the user presses on the note field button
	 */
	public final static String ON_NOTE_BUTTON_BEFORE = "ON_NOTE_BUTTON_BEFORE";
	/**
	 * called after the user presses on the note field button
	 */
	public final static String ON_NOTE_BUTTON_AFTER = "ON_NOTE_BUTTON_AFTER";
	
	
	/**
	 * called whenever a field is displayed
	 */
	public final static String ON_FIELD_DISPLAY = "ON_FIELD_DISPLAY";
	/**
	 * called before a field is updated
	 */
	public final static String ON_FIELD_UPDATE_BEFORE = "ON_FIELD_UPDATE_BEFORE";
	/**
	 * called after a field is updated
	 */
	public final static String ON_FIELD_UPDATE_AFTER = "ON_FIELD_UPDATE_AFTER";
	/**
	 * called before the user presses on the field button
	 */
	public final static String ON_FIELD_BUTTON_BEFORE = "ON_FIELD_BUTTON_BEFORE";
	/**
	 * called after the user presses on the field button
	 */
	public final static String ON_FIELD_BUTTON_AFTER = "ON_FIELD_BUTTON_AFTER";
	
	
	/**
	 * called before the user presses on the GPS navigate button
	 */
	public final static String ON_GPS_NAVIGATE_BUTTON_BEFORE = "ON_GPS_NAVIGATE_BUTTON_BEFORE";
	/**
	 * called after the user presses on the GPS navigate button
	 */
	public final static String ON_GPS_NAVIGATE_BUTTON_AFTER = "ON_GPS_NAVIGATE_BUTTON_AFTER";
	
	
	/**
	 * Note and GPS navigate button events are grouped with the field events. That gives twelve
	 * names: five field, five note and two GPS.
	 */
	public final static String[] FIELD_EVENTS = new String[]{
		ON_FIELD_DISPLAY, ON_FIELD_BUTTON_BEFORE, ON_FIELD_BUTTON_AFTER, ON_FIELD_UPDATE_BEFORE, ON_FIELD_UPDATE_AFTER,
		ON_NOTE_DISPLAY, ON_NOTE_BUTTON_BEFORE, ON_NOTE_BUTTON_AFTER, ON_NOTE_UPDATE_BEFORE, ON_NOTE_UPDATE_AFTER,
		ON_GPS_NAVIGATE_BUTTON_BEFORE, ON_GPS_NAVIGATE_BUTTON_AFTER
	};
	
	/**
	 * Holds the five screen events: display, plus open and close before and after.
	 * MANY_SCREEN_EVENTS repeats them at its start.
	 */
	public final static String[] SCREEN_EVENTS = new String[]{
		ON_SCREEN_DISPLAY, ON_SCREEN_OPEN_BEFORE, ON_SCREEN_OPEN_AFTER, ON_SCREEN_CLOSE_BEFORE, ON_SCREEN_CLOSE_AFTER
	};
	
	/**
	 * Includes ON_INSTANCE_SELECTED_AFTER, which has no before counterpart, giving thirteen names
	 * in all.
	 */
	public final static String[] INSTANCE_EVENTS = new String[]{
		ON_INSTANCE_OPEN_BEFORE, ON_INSTANCE_OPEN_AFTER, ON_INSTANCE_CLOSE_BEFORE, ON_INSTANCE_CLOSE_AFTER,
		ON_INSTANCE_NEW_BEFORE, ON_INSTANCE_NEW_AFTER, 
		ON_INSTANCE_DELETE_BEFORE, ON_INSTANCE_DELETE_AFTER,
		ON_INSTANCE_DELETE_ALL_BEFORE, ON_INSTANCE_DELETE_ALL_AFTER,
		ON_INSTANCE_MASS_UPDATE_BEFORE, ON_INSTANCE_MASS_UPDATE_AFTER, ON_INSTANCE_SELECTED_AFTER
	};
	
	
	/**
	 * Holds every entry of SCREEN_EVENTS, then every entry of INSTANCE_EVENTS except
	 * ON_INSTANCE_SELECTED_AFTER. The names are written out rather than built from those arrays,
	 * so an event added to either group must also be added here by hand.
	 */
	public final static String[] MANY_SCREEN_EVENTS = new String[]{
		ON_SCREEN_DISPLAY, ON_SCREEN_OPEN_BEFORE, ON_SCREEN_OPEN_AFTER, ON_SCREEN_CLOSE_BEFORE, ON_SCREEN_CLOSE_AFTER,
		
		ON_INSTANCE_OPEN_BEFORE, ON_INSTANCE_OPEN_AFTER, ON_INSTANCE_CLOSE_BEFORE, ON_INSTANCE_CLOSE_AFTER,
		ON_INSTANCE_NEW_BEFORE, ON_INSTANCE_NEW_AFTER, 
		ON_INSTANCE_DELETE_BEFORE, ON_INSTANCE_DELETE_AFTER,
		ON_INSTANCE_DELETE_ALL_BEFORE, ON_INSTANCE_DELETE_ALL_AFTER,
		ON_INSTANCE_MASS_UPDATE_BEFORE, ON_INSTANCE_MASS_UPDATE_AFTER 
	};
	
	/**
	 * Holds the application sync, open, close and mass update pairs plus the four layout events.
	 * The two timeout events appear only in ALL_APPLICATION_EVENTS.
	 */
	public final static String[] APPLICATION_EVENTS = new String[]{
		ON_APPLICATION_SYNC_BEFORE,
		ON_APPLICATION_SYNC_AFTER,
		ON_APPLICATION_OPEN_BEFORE,
		ON_APPLICATION_OPEN_AFTER,
		ON_APPLICATION_CLOSE_BEFORE,
		ON_APPLICATION_CLOSE_AFTER,
		ON_APPLICATION_MASS_UPDATE_BEFORE,
		ON_APPLICATION_MASS_UPDATE_AFTER, 
		ON_LAYOUT_OPEN_BEFORE,
		ON_LAYOUT_OPEN_AFTER,
		ON_LAYOUT_CLOSE_BEFORE, 
		ON_LAYOUT_CLOSE_AFTER
	};
	
	/**
	 * Holds nine record events: display, plus before and after pairs for open, close, new and
	 * delete. All nine are repeated in ALL_APPLICATION_EVENTS.
	 */
	public final static String[] RECORD_EVENTS = new String[]{
		ON_RECORD_DISPLAY, ON_RECORD_OPEN_BEFORE, ON_RECORD_OPEN_AFTER, ON_RECORD_CLOSE_BEFORE, ON_RECORD_CLOSE_AFTER,
		ON_RECORD_NEW_BEFORE, ON_RECORD_NEW_AFTER, ON_RECORD_DELETE_BEFORE, ON_RECORD_DELETE_AFTER
	};
	
	/**
	 * Holds the panel open pair and the file open pair. Both pairs are also repeated in
	 * ALL_APPLICATION_EVENTS.
	 */
	public final static String[] FILE_PANEL_EVENTS = new String[]{
		ON_FILE_PANEL_OPEN_BEFORE, ON_FILE_PANEL_OPEN_AFTER, ON_FILE_PANEL_FILE_OPEN_BEFORE, ON_FILE_PANEL_FILE_OPEN_AFTER
	};
	
	/**
	 * Covers the message panel itself and single messages within it, including the plural
	 * ON_MESSAGES_SYNC pair. None of these are in ALL_APPLICATION_EVENTS.
	 */
	public final static String[] MESSAGE_PANEL_EVENTS = new String[]{
		ON_MESSAGE_PANEL_OPEN_BEFORE, ON_MESSAGE_PANEL_OPEN_AFTER, ON_MESSAGE_PANEL_DISPLAY, ON_MESSAGE_PANEL_CLOSE_BEFORE, ON_MESSAGE_PANEL_CLOSE_AFTER,
		ON_MESSAGE_NEW_BEFORE, ON_MESSAGE_NEW_AFTER, ON_MESSAGE_SAVE_BEFORE, ON_MESSAGE_SAVE_AFTER,
		
		ON_MESSAGE_OPEN_BEFORE, ON_MESSAGE_OPEN_AFTER, ON_MESSAGE_CLOSE_BEFORE, ON_MESSAGE_CLOSE_AFTER,
		ON_MESSAGE_DELETE_BEFORE, ON_MESSAGE_DELETE_AFTER, ON_MESSAGE_DISPLAY,
		ON_MESSAGES_SYNC_BEFORE, ON_MESSAGES_SYNC_AFTER
	};
	
	/**
	 * Wider than APPLICATION_EVENTS: it adds the two timeout events, all of RECORD_EVENTS and all
	 * of FILE_PANEL_EVENTS. It has no screen, instance, field or message events. Like the other
	 * groups, it repeats the names instead of referring to the smaller arrays, so changes must be
	 * made in both places.
	 */
	public final static String[] ALL_APPLICATION_EVENTS = new String[]{
		ON_APPLICATION_SYNC_BEFORE,
		ON_APPLICATION_SYNC_AFTER,
		ON_APPLICATION_OPEN_BEFORE,
		ON_APPLICATION_OPEN_AFTER,
		ON_APPLICATION_CLOSE_BEFORE,
		ON_APPLICATION_CLOSE_AFTER,
		ON_APPLICATION_MASS_UPDATE_BEFORE,
		ON_APPLICATION_MASS_UPDATE_AFTER, 
		ON_APPLICATION_TIMEOUT_BEFORE, 
		ON_APPLICATION_TIMEOUT_AFTER, 
		
		ON_RECORD_DISPLAY, ON_RECORD_OPEN_BEFORE, ON_RECORD_OPEN_AFTER, ON_RECORD_CLOSE_BEFORE, ON_RECORD_CLOSE_AFTER,
		ON_RECORD_NEW_BEFORE, ON_RECORD_NEW_AFTER, ON_RECORD_DELETE_BEFORE, ON_RECORD_DELETE_AFTER,
		
		ON_FILE_PANEL_OPEN_BEFORE, ON_FILE_PANEL_OPEN_AFTER, ON_FILE_PANEL_FILE_OPEN_BEFORE, ON_FILE_PANEL_FILE_OPEN_AFTER,
		
		ON_LAYOUT_OPEN_BEFORE,
		ON_LAYOUT_OPEN_AFTER,
		ON_LAYOUT_CLOSE_BEFORE, 
		ON_LAYOUT_CLOSE_AFTER
	};
	
	/**
	 * The class has only static members, so the private constructor keeps it from being
	 * instantiated elsewhere.
	 */
	private EventTypes()  {} //utility class
}
