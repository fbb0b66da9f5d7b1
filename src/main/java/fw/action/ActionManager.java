/*
 * ActionManager turns an event name into running code: it loads the named class through the events
 * loader, creates it by reflection, fills it with the calling context (event id, application, the
 * application's current layout and the record, plus field, screen or message data), and returns
 * the action's own execute result. The four context-bearing execute overloads repeat this same
 * sequence and differ only in the action base class they cast to and the extra setters they call.
 * The validate flag is shared by all of them. Class-loading failures are only logged and count as
 * success. Other exceptions are shown through ExceptionHandler and return false.
 */
package fw.action;

import fw.FwResources_Common;
import fw.action.msg.IMessage;
import fw.controller.EventsLoader;
import fw.controller.ILibraryClassLoader;
import fw.util.ExceptionHandler;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.logging.LogLevel;

/** 
 * Singleton class that manages instantiation of action/event objects.
 **/
public class ActionManager {
    /**
     * Created lazily by instance(). The constructor is public, so code that calls it directly gets
     * a separate manager with its own validate flag.
     */
    private static ActionManager uniqueInstance = null;
    /**
     * Starts true. While false, every execute overload returns true without loading or running
     * anything, but its finally block still runs.
     */
    private boolean validate = true;

    
    /**
     * Start ActionManager
     *
     */
    public ActionManager() {
    }

/**
 * Returns the singleton instance of the ActionManager
 **/
    public static ActionManager instance() {
        if (uniqueInstance == null)
            uniqueInstance = new ActionManager();

        return uniqueInstance;
    }

    /** 
     * Executes the code of an event associated with the current
     * record.  Returns true if the event executed without error. If an
     * exception is thrown in the event code this will return false 
     * and will throw up an error message on the screen.
     * @return true if the event executed without error
     **/
    public boolean 
        execute(String actionId, String className) 
    {
		// Takes the application and record from the framework's current state, then follows the
		// same path as the four-argument overload.
		return execute (actionId, className, Framework.getInstance().getCurrentApp(), Framework.getInstance().getCurrentRecord());        
    }

    /** 
     * Executes the code of an event associated with the given
     * record.  Returns true if the event executed without error. If an
     * exception is thrown in the event code this will return false 
     * and will throw up an error message on the screen.
     * @return true if the event executed without error
     **/
    public boolean 
        execute(String actionId, String className, IApplication application, IRecord record)
    {
        // The outer try exists so the finally block runs on every exit path, including the early
        // returns and the return of the action's result.
        try{
            try {
                if (!validate)
                    return true;

                // A null class name is treated as success: nothing is loaded and true is returned.
                if (className == null)
                    return true;

                // The context loader is set before the class is loaded, so the event code can
                // resolve classes through the thread context loader. It is not restored
                // afterwards.
                setThreadContextClassLoader();
                Class eventClass = EventsLoader.getInstance().getEventClassByName(className);
                // Needs an accessible no-argument constructor. If the class does not extend
                // ActionClass, the ClassCastException reaches the Exception branch and the call
                // returns false.
                ActionClass action = (ActionClass)eventClass.newInstance();
                action.setEvent(actionId);
                action.setApplication(application);
                // The application must be non-null. Otherwise the NullPointerException is reported
                // by the Exception branch and false is returned.
                action.setLayout(application.getCurrentLayout());
                action.setRecord(record);

                return action.execute();
            }
            catch (ClassNotFoundException ex) {
                // The class-loading branches only log and then fall through to return true, so a
                // missing or unloadable event class reads as success to the caller.
                Logger.error("ClassNotFound " + ex.getMessage());
            }
            catch (NoClassDefFoundError ex){
                Logger.error ("NoClassDefFoundError "+ ex.getMessage());
                ex.printStackTrace();
            }
            catch (IllegalAccessException ex){
                Logger.error ("ClassIllegalAccess "+ ex.getMessage());
                ex.printStackTrace();
            }
            catch (InstantiationException ex){
                Logger.error ("Class InstantiationError " + ex.getMessage());
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ExceptionHandler.handle(ex, FwResources_Common.getString("client.common.error.event.title"), FwResources_Common.getString("client.common.error.event.title") );
                return false;
            }
            catch (Throwable th)
            {
                ExceptionHandler.handle(null, FwResources_Common.getString("client.common.error.event.title")+":\n"+th.toString(), FwResources_Common.getString("client.common.error.event.title") );
                Logger.throwing(LogLevel.SEVERE, th);
                return false;
            }
            return true;
        }
        finally
        {
            // The id must be non-null, or this line throws from the finally block. For example,
            // "ON_APPLICATION_SYNC_START" leaves the last activity time unchanged, while "ON_SAVE"
            // refreshes it.
            if (!actionId.startsWith("ON_APPLICATION_SYNC"))
            {
                MainContainer.getInstance().getComponentController().updateLastActivityTime();
            }
        }
    }

    /**
     * Field-event variant, which also hands the action the data object and instance. It has no
     * NoClassDefFoundError branch, so that error lands in the Throwable branch and returns false.
     * Activity time is refreshed for every event id.
     */
    public boolean
        execute(String actionId, String className, IApplication application, IRecord record, IDataObject fieldDataObject,  IInstance instance) 
    {
        try
        {
            try {		
                if (!validate)
                    return true;

                if (className == null)
                    return true;

                setThreadContextClassLoader();
                Class eventClass = EventsLoader.getInstance().getEventClassByName(className);
                ActionFieldClass action = (ActionFieldClass)eventClass.newInstance();
                action.setEvent(actionId);
                action.setApplication(application);
                action.setLayout(application.getCurrentLayout());
                action.setRecord(record);
                // The action's field is set only when the data object is an IField. Otherwise
                // getField() in the action stays null.
                action.setFieldDataObject(fieldDataObject);
                action.setInstance(instance);

                return action.execute();
            }
            catch (ClassNotFoundException ex) {
                Logger.error("ClassNotFound " + ex.getMessage());
            }
            catch (IllegalAccessException ex){
                Logger.error ("ClassIllegalAccess "+ ex.getMessage());
                ex.printStackTrace();
            }
            catch (InstantiationException ex){
                Logger.error ("Class InstantiationError " + ex.getMessage());
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ExceptionHandler.handle(ex, FwResources_Common.getString("client.common.error.field_event.title"), FwResources_Common.getString("client.common.error.event.title") );
                return false;
            }
            catch (Throwable th)
            {
                // Unlike the other Throwable branches, this one passes the throwable itself to the
                // handler.
                ExceptionHandler.handle(th, FwResources_Common.getString("client.common.error.event.title")+":\n"+th.toString(), FwResources_Common.getString("client.common.error.event.title") );
                Logger.throwing(LogLevel.SEVERE, th);
                return false;
            }
            return true;
        }
        finally
        {
            MainContainer.getInstance().getComponentController().updateLastActivityTime();
        }
    }

    /**
     * Screen-event variant, which casts to ActionScreenClass and adds the screen definition, data
     * panel and instance. Like the field variant, it refreshes activity time for every id and has
     * no NoClassDefFoundError branch.
     */
    public boolean
        execute (String actionId, String className, IApplication application, IRecord record, IScreenDefinition screenDef, IDataPanel dataPanel, IInstance currentInstance) 
    {
        try
        {
            try {		
                if (!validate)
                    return true;

                if (className == null)
                    return true;

                setThreadContextClassLoader();
                Class eventClass = EventsLoader.getInstance().getEventClassByName(className);
                ActionScreenClass action = (ActionScreenClass)eventClass.newInstance();
                action.setEvent(actionId);
                action.setApplication(application);
                action.setLayout(application.getCurrentLayout());
                action.setRecord(record);
                // The screen-specific setters run after the shared context is set, so the action
                // has all of its fields before execute is called.
                action.setScreen(screenDef);
                action.setDataPanel(dataPanel);
                action.setInstance(currentInstance);

                return action.execute();
            }
            catch (ClassNotFoundException ex) {
                Logger.error("ClassNotFound " + ex.getMessage());
            }
            catch (IllegalAccessException ex){
                Logger.error ("ClassIllegalAccess "+ ex.getMessage());
                ex.printStackTrace();
            }
            catch (InstantiationException ex){
                Logger.error ("Class InstantiationError " + ex.getMessage());
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ExceptionHandler.handle(ex, FwResources_Common.getString("client.common.error.screen_event.title"), FwResources_Common.getString("client.common.error.event.title") );
                return false;
            }
            catch (Throwable th)
            {
                ExceptionHandler.handle(null, FwResources_Common.getString("client.common.error.event.title")+":\n"+th.toString(), FwResources_Common.getString("client.common.error.event.title") );
                Logger.throwing(LogLevel.SEVERE, th);
                return false;
            }
            return true;
        }
        finally
        {
            MainContainer.getInstance().getComponentController().updateLastActivityTime();
        }
    }

	/**
	 * Message-event variant, which casts to ActionMessageClass and adds the message. Its final
	 * return sits after the finally block, but the result is the same as in the other overloads:
	 * true after a logged loading failure.
	 */
	public boolean execute(String actionId, String className, IApplication application, IRecord record, IMessage message) 
	{
		try{
			try {
				if (!validate)
					return true;

				if (className == null)
					return true;

				setThreadContextClassLoader();
				Class eventClass = EventsLoader.getInstance().getEventClassByName(className);
				ActionMessageClass action = (ActionMessageClass)eventClass.newInstance();
				action.setEvent(actionId);
				action.setApplication(application);
				action.setLayout(application.getCurrentLayout());
				
				action.setRecord(record);
				action.setMessage(message);
				
				return action.execute();
			}
			catch (ClassNotFoundException ex) {
				Logger.error("ClassNotFound " + ex.getMessage());
			}
			catch (NoClassDefFoundError ex){
				Logger.error ("NoClassDefFoundError "+ ex.getMessage());
				ex.printStackTrace();
			}
			catch (IllegalAccessException ex){
				Logger.error ("ClassIllegalAccess "+ ex.getMessage());
				ex.printStackTrace();
			}
			catch (InstantiationException ex){
				Logger.error ("Class InstantiationError " + ex.getMessage());
				ex.printStackTrace();
			}
			catch (Exception ex) {
				ExceptionHandler.handle(ex, FwResources_Common.getString("client.common.error.event.title"), FwResources_Common.getString("client.common.error.event.title") );
				return false;
			}
			catch (Throwable th)
			{
				ExceptionHandler.handle(null, FwResources_Common.getString("client.common.error.event.title")+":\n"+th.toString(), FwResources_Common.getString("client.common.error.event.title") );
				Logger.throwing(LogLevel.SEVERE, th);
				return false;
			}

		}
		finally
		{
			// Uses the same ON_APPLICATION_SYNC prefix rule as the record overload.
			if (!actionId.startsWith("ON_APPLICATION_SYNC"))
			{
				MainContainer.getInstance().getComponentController().updateLastActivityTime();
			}
		}

		return true;
	}

    /**
     * Set to indicate whether events should be executed.
     * When disabled, execute returns true without running the event.
     * @param enabled value for the validation flag
     **/
    public void setValidate (boolean enabled) {
        // Applies to every later execute call on this manager instance until it is changed again.
        validate = enabled;
    }

    /**
     * Sets the events class loader as the context class loader of the
     * current thread, if it is a ClassLoader.
     */
    private void setThreadContextClassLoader()
    {
        // If the events loader is not a ClassLoader, the thread keeps whatever context loader it
        // already had.
        ILibraryClassLoader classLoader = EventsLoader.getInstance().getEventsClassLoader();
        if (classLoader instanceof ClassLoader)
        {
            Thread.currentThread().setContextClassLoader(((ClassLoader)classLoader)); 
        }
    }
}
