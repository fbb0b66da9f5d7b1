package fw.controller;

import fw.FwResources_Common;
import fw.connection.AConnection;
import fw.data.dao.ADownloadTrackDAO;
import fw.data.dao.AEventClassDataDAO;
import fw.data.dao.AEventJarsDAOClient;
import fw.data.dao.DAOFactory;
import fw.data.vo.EventClassDataVO;
import fw.data.vo.EventJarsVO;
import fw.util.FileUtil;
import fw.util.Logger;
import fw.util.Retriever;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract class that takes care of the event loading
 */
public abstract class EventsLoader {
    
    private static final String DIR_BIN     		= "fw" + File.separator + "bin" + File.separator;
    private static final String DIR_EXT     		= "fw" + File.separator + "ext" + File.separator;
    private static final String DIR_CLASSES 		= "classes" + File.separator;
    private static final String DIR_LIB             = "lib" + File.separator;

    private String baseDirectory;
    private String extDirectory;
    private String classesDirectory;
    private File classesDirectoryFile;
    private String libDirectory;
    
    /**
     * Data access objects, created on first use
     */
    private AEventClassDataDAO eventClassDAO;
    private AEventJarsDAOClient eventJarsDAO;
    private ADownloadTrackDAO trackDAO;
    
    private ILibraryClassLoader classLoader;
    
    
	/**
	 * Constructor
	 */
	public EventsLoader() {
		
		// Must run first: the URL list and the class loader are built from the directory fields
		// set here.
		initDirectories();
        
		URL[] urls = getUserLibraryURLs();
        
        classLoader = createEventClassLoader(urls);
	} 
	
	
	
	protected void initDirectories() {
		
		String appDataDir = Retriever.instance().getAppDataDirectory();
		
		// A separator is appended only to a non-empty value; an empty app data directory leaves
		// all paths relative.
		if (!appDataDir.endsWith("/") && !appDataDir.endsWith("\\") && (appDataDir.length() > 0))
        	appDataDir += File.separator;
        
		baseDirectory = appDataDir + DIR_BIN;
		extDirectory = appDataDir + DIR_EXT;
				
        classesDirectory = baseDirectory + DIR_CLASSES;
        classesDirectoryFile = new File(classesDirectory);
        libDirectory = baseDirectory + DIR_LIB;
        
        Logger.info("EventsLoader.initDirectories: baseDirectory:" + baseDirectory);
        Logger.info("EventsLoader.initDirectories: extDirectory:" + extDirectory);
        Logger.info("EventsLoader.initDirectories: classesDirectory:" + classesDirectory);
        Logger.info("EventsLoader.initDirectories: libDirectory:" + libDirectory);
	}
	
	protected String getBaseDirectory() {
	    return this.baseDirectory;
	}
	
    public void addUserLibrary(String libraryJarPath) {
    	
    	if (classLoader != null)
    		classLoader.addFilePath(libraryJarPath);

    }
    
    public void removeUserLibrary(String libraryJarPath) {
    	
    	if (classLoader != null)
    		classLoader.removeFilePath(libraryJarPath);

    }

    public void reloadUserLibrary(String libraryJarPath) {
    	
    	if (classLoader != null) {
    		// Removing and then adding the path makes the loader pick up a jar rewritten on disk.
    		classLoader.removeFilePath(libraryJarPath);
    		classLoader.addFilePath(libraryJarPath);
    	}

    }

    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
	static Class eventsLoaderClass;

	/**
	 * The parent loader is whichever one loaded EventsLoader, looked up once and cached in a
	 * static field.
	 */
	protected ILibraryClassLoader createEventClassLoader(URL[] urls) {
    	ClassLoader classLoader;
		if (eventsLoaderClass == null) {
			classLoader = (eventsLoaderClass = classForName("fw.controller.EventsLoader")).getClassLoader();
		} else {
			classLoader = eventsLoaderClass.getClassLoader();
		}
    	return new EventsClassLoader(urls, classLoader);
    }
     
    protected URL[] getUserLibraryURLs() {

    	ArrayList libraries = new ArrayList();
		
		try {
			boolean addeventclasses = true;

			String debugOption = System.getProperty("eventsdebug");
			// With "-Deventsdebug=true" (case and spaces ignored), the compiled classes directory
			// is left out of the loader.
			if (debugOption != null && debugOption.toLowerCase().trim().equals("true"))
				addeventclasses = false;
			
			if (addeventclasses)
				libraries.add(FileUtil.getURL(getEventClassesLocation()));
			
		} catch (MalformedURLException e) {
			Logger.error("EventClassLoader ERROR: " + e.getMessage() );
		}

    	// Every entry in the lib and ext directories is added, not only jar files; a listing error
    	// yields null and is skipped.
    	String locationDir = getEventLibraryLocation();
		File dir = new File(locationDir);
		
		if (dir.exists()) {
			String[] files = dir.list();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					try {
						File file = new File(dir, files[i]);
						libraries.add(FileUtil.getURL(file));
					} catch (MalformedURLException e) {
						Logger.error("EventClassLoader ERROR: " + e.getMessage() );
					}
				}
			}
		}

    	locationDir = getExtLibraryLocation();
		dir = new File(locationDir);
		
		if (dir.exists()) {
			String[] files = dir.list();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					try {
						File file = new File(dir, files[i]);
						libraries.add(FileUtil.getURL(file));
					} catch (MalformedURLException e) {
						Logger.error("EventClassLoader ERROR: " + e.getMessage() );
					}
				}
			}
		}

		// The URLs are in this order: classes directory, lib entries, ext entries.
		return (URL[])libraries.toArray(new URL[0]);
    	
    }
	
	/**
	 * Return the location where all the event classes are stored
	 * @return String
	 */
	protected String getEventClassesLocation() {
		return classesDirectory;
	}
	
	/**
	 * Return the location of the classes directory as a file
	 * @return File
	 */
	protected File getEventClassesLocationFile() {
		return classesDirectoryFile;
	}
	
	/**
	 * Return the location where all the event libraries are stored
	 * @return String
	 */
	protected String getEventLibraryLocation() {
		return libDirectory;
	}
	
	/**
	 * Return the location where all the event external libraries are stored
	 * @return String
	 */
	protected String getExtLibraryLocation() {
		return extDirectory;
	}
	
	/**
	 * This method will check for new events & class updates and download
	 * the ones that have been modified
	 * @param reloadAll 
	 * @param monitor 
	 * 
	 */
	public synchronized boolean loadEvents(boolean reloadAll, IProgressMonitor monitor) {
		// Accumulates across both update steps; if either step throws, the exception is only
		// logged and whatever was set before it is returned.
		boolean needToRestart = false;
		boolean needUpdate = reloadAll;
		
		//if this is the first time, we don't want to make this decision
		if (!reloadAll) {
			 //first see the last event update date
			Date lastDate = getLastEventUpdateDate();
			//if there has been modifications/additions to the event set, then request new ones
			Date syncDate = getLastDowloadDate();
			// A missing date on either side is treated as a first run, so it forces a full reload
			// that clears and refills both directories.
			if (syncDate != null && lastDate != null) {
				// An update is needed only when the last event update is strictly older than the
				// last sync download; equal times skip it.
				if(lastDate.getTime() < syncDate.getTime())
					needUpdate = true;
				else
					needUpdate = false;
			} 
			else {
				needUpdate = true;
				reloadAll = true;
			}
		}
		
		if (needUpdate) {
			//if there is a need for reloading the compiled events (new user library)
			//or if there are modifications to the planned events set, then download them
			
			//need to perform updates, extract connection
		    AConnection connection = this.getConnection();
		    try {
			    if (monitor != null)
				    monitor.setTaskName(FwResources_Common.getString("client.common.progress.update_events"));
				//update compiled event classes
			    needToRestart = updateEventClasses(reloadAll, connection);
			    //update user libs
			    needToRestart |= updateUserLibraries(reloadAll, connection);
			    //record the date of this update
			    updateLastEventUpdateDate();
		    }
		    catch(Exception ex) {
		    	Logger.error(ex);
		    }
		    finally {
		    	closeConnection(connection);
		    }
	    }
		return needToRestart;
	}
	
	protected Date getLastEventUpdateDate() {
		AConnection conn = getConnection();
		try {
			return this.getDownloadTrackDAO(conn).getLastEventUpdateDate();
		} finally {
			closeConnection(conn);
		}
	}
	
	protected Date getLastDowloadDate() {
		AConnection conn = getConnection();
		try {
			return this.getDownloadTrackDAO(conn).getLastSyncDownloadDate();
		} finally {
			closeConnection(conn);
		}
	}
	
	protected void updateLastEventUpdateDate() {
		AConnection conn = getConnection();
		try {
			this.getDownloadTrackDAO(conn).updateLastEventUpdateDate();
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * Looks on the database to see if there are updates or new class files
	 * Load the ones that are new
	 * @param reloadAll - true:All classes loaded
	 * 				      false:Only those classes needing to be updated
	 * @param conn - AConnection - 
	 * @throws SQLException
	 */
	protected boolean updateEventClasses(boolean reloadAll, AConnection conn) throws SQLException {
		
		String eventClassDir = getEventClassesLocation();
		AEventClassDataDAO classesDAO = getEventClassDataDAO(conn);
		
		if (!eventClassDir.endsWith("\\") && !eventClassDir.endsWith("/"))
			eventClassDir += File.separator;
		
		boolean needToRestart = false;
		List updated;
		//load all classes - all new
		if (reloadAll) {
			
			//need to clear directory before all classes are reloaded
			//getting flooded with old classes
			FileUtil.clearDirectory(eventClassDir);
			
			updated = classesDAO.getAllClasses();
			
			if(updated != null && updated.size() > 0) {
				Logger.info("EventsLoader.updateEventClasses(): reloadAll, updated.size() = " + updated.size());
				needToRestart = true;
			}
		}
		else {
			//delete any classes that have been deleted
			List deleted = classesDAO.getDeletedClasses();
			if (deleted != null && deleted.size() > 0) {
				for (int i = 0; i < deleted.size(); i++) {
					EventClassDataVO eventClassVO = (EventClassDataVO)deleted.get(i);
					deleteClass(eventClassDir, eventClassVO);
				}
				// Deleted classes can leave empty package directories behind.
				cleanupClassesDirectory();
			}
			
			Logger.info("EventsLoader.updateEventClasses(): deleted.size() = " + (deleted != null ? deleted.size() : 0));
			
			//grab new classes
			List newClasses = classesDAO.getNewClasses();
			if(newClasses != null && newClasses.size() > 0) {
				for (int i = 0; i < newClasses.size(); i++) {
					EventClassDataVO eventClassVO = (EventClassDataVO)newClasses.get(i);
					saveClass(eventClassDir, eventClassVO);
				}
				
				Logger.info("EventsLoader.updateEventClasses(): newClasses.size() = " + newClasses.size());
				
				needToRestart = true;
			}
			
			//grab updated classes
			updated = classesDAO.getUpdatedClasses();
			
			if(updated != null && updated.size() > 0) {
				Logger.info("EventsLoader.updateEventClasses(): updated.size() = " + updated.size());
				needToRestart = true;
			}
		}
		
		// Updated classes are written after new ones, overwriting any file of the same name.
		if(updated != null && updated.size() > 0) {
			//write to disk modified classes
			for (int i = 0; i < updated.size(); i++) {
				EventClassDataVO eventClassVO = (EventClassDataVO)updated.get(i);
				saveClass(eventClassDir, eventClassVO);
			}
		}
		
		//update classes tracker
		classesDAO.updateClassesTracker();
		
		//to signify that the classes have been reloaded
		return needToRestart;
	}
	
	protected void deleteClass(String eventClassDir, EventClassDataVO eventClassVO) {
		if (!isWithinDirectory(eventClassDir, eventClassVO.getCompiledClassName())) {
			Logger.error("EventsLoader.deleteClass: invalid class name: " + eventClassVO.getCompiledClassName());
			return;
		}
		File file = new File(eventClassDir + eventClassVO.getCompiledClassName());
		file.delete();
	}
	
	/**
	 * Returns true if the given name, appended to the directory, resolves to a location inside that directory
	 */
	private static boolean isWithinDirectory(String dir, String name) {
		try {
			// Both sides are canonicalised so "..", "." and symlinks are resolved before
			// comparing. For example, "/a/classes/" with "../x.class" resolves to "/a/x.class" and
			// is rejected.
			String base = new File(dir.length() > 0 ? dir : ".").getCanonicalPath();
			String target = new File(dir + name).getCanonicalPath();
			// The trailing separator stops a sibling such as "/a/classesX" from matching the
			// prefix "/a/classes".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is rejected rather than written or deleted.
			return false;
		}
	}
	
	private void cleanupClassesDirectory() {
		// The classes directory itself is never deleted, only its empty subdirectories.
		cleanupDirectory(this.classesDirectoryFile, false);
	}
	
	/**
	 * Recursively removes empty subdirectories; returns true if the directory ended up empty
	 */
	private boolean cleanupDirectory(File dir, boolean delete) {
		boolean empty = false;
		// A plain file is never a directory, so it reports not empty and keeps every parent
		// directory.
		if (dir.isDirectory()) {
			empty = true;
			String[] files = dir.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File next = new File(dir, files[i]);
					empty &= cleanupDirectory(next, true);
				}
			}
			if (empty && delete) 
				dir.delete();
		}
		return empty;
	}
	
	/**
	 * Null name or null bytes means there is nothing to write, so the entry is skipped.
	 */
	protected void saveClass(String eventClassDir, EventClassDataVO eventClassVO) {
		//not enough information present to save the file
		if (eventClassVO.getCompiledClassName() == null ||
			eventClassVO.getClassObject() == null)
			return;
		
		if (!isWithinDirectory(eventClassDir, eventClassVO.getCompiledClassName())) {
			Logger.error("EventsLoader.saveClass: invalid class name: " + eventClassVO.getCompiledClassName());
			return;
		}
		
		String location = eventClassDir + eventClassVO.getCompiledClassName();
		
		if (FileUtil.saveFile(location, eventClassVO.getClassObject()))
			Logger.info("EventsLoader.saveClass: location: " + location);
	}
	
	/**
	 * Returns the instance of the dao abstraction
	 * @param conn AConnection 
	 * @return AEventClassDataDAO
	 */
	protected AEventClassDataDAO getEventClassDataDAO(AConnection conn) {
    	
		// One DAO instance is kept per kind and rebound to each connection passed in, so it always
		// uses the caller's current connection.
		if (this.eventClassDAO == null)
			this.eventClassDAO = (AEventClassDataDAO)DAOFactory.getDAO("EventClassDataDAO", conn);
		else 
			this.eventClassDAO.setConnection(conn);
		
		return this.eventClassDAO;
    }
	
	protected AEventJarsDAOClient getEventJarsDAO(AConnection conn) {
		if (this.eventJarsDAO == null)
			this.eventJarsDAO = (AEventJarsDAOClient)DAOFactory.getDAO("EventJarsDAO", conn);
		else 
			this.eventJarsDAO.setConnection(conn);
		
		return this.eventJarsDAO;
	}
	
	protected ADownloadTrackDAO getDownloadTrackDAO(AConnection conn) {
		if (this.trackDAO == null)
			this.trackDAO = (ADownloadTrackDAO)DAOFactory.getDAO("DownloadTrackDAO", conn);
		else
			this.trackDAO.setConnection(conn);

		return this.trackDAO;
	}
	
	/**
	 * Looks on the database to see if there are updates to the user libraries
	 * Load the ones that are new
	 * @param firstTime - true:Load all available libraries
	 * 				      false:Load only those libraries that have been updated
	 * @param conn - AConnection - 
	 * @throws SQLException
	 */
	protected boolean updateUserLibraries(boolean firstTime, AConnection conn) throws SQLException {
		
		boolean changed = true;
		String userLibDir = getEventLibraryLocation();
		AEventJarsDAOClient jarsDAO = getEventJarsDAO(conn);

		List updated;
		
		if (!userLibDir.endsWith("\\") && !userLibDir.endsWith("/"))
			userLibDir += File.separator;

		// On a first run each jar goes through saveJar with addPath false, so its path, once saved,
		// is removed and re-added in the loader.
		if (firstTime) {
			//clear old directory as we don't know what might be there
			FileUtil.clearDirectory(userLibDir);
			//get all jars
			updated = jarsDAO.getAllJars();
		} else {
			//delete any jars that have been deleted
			List deleted = jarsDAO.getDeletedJars();
			int i;
			for (i = 0; i < deleted.size(); i++) {
				EventJarsVO jarVO = (EventJarsVO)deleted.get(i);
				deleteJar(userLibDir, jarVO);
			}

			//grab new jars
			List newJars = jarsDAO.getNewJars();
			for (i = 0; i < newJars.size(); i++) {
				EventJarsVO jarVO = (EventJarsVO)newJars.get(i);
				// New jars, once saved, are added to the loader and do not count toward the restart result.
				saveJar(userLibDir, jarVO, true);
			}
			//grab updated jars
			updated = jarsDAO.getUpdatedJars();
		}

		if (updated != null && updated.size() > 0) {
			for (int i = 0; i < updated.size(); i++) {
				EventJarsVO jarVO = (EventJarsVO)updated.get(i);
				saveJar(userLibDir, jarVO, false);
			}
		}

		//update tracker date
		jarsDAO.updateJarsTracker();
		
		//no updated jars, resulting in no need to reload
		return (updated == null || updated.size() <= 0) ? false : changed;
	}
	
	protected void saveJar(String userLibDir, EventJarsVO jarVO, boolean addPath) {
		if (jarVO.getJarFileName() == null ||
			!(jarVO.getJarFile() instanceof byte[]))
			return;

		if (!isWithinDirectory(userLibDir, jarVO.getJarFileName())) {
			Logger.error("EventsLoader.saveJar: invalid jar name: " + jarVO.getJarFileName());
			return;
		}

		String location = userLibDir + jarVO.getJarFileName();
		if (!FileUtil.saveFile(location, jarVO.getJarFile()))
			return;
		if (addPath)
			addUserLibrary(location);
		else
			reloadUserLibrary(location);
	}
	
	protected void deleteJar(String userLibDir, EventJarsVO jarVO) {
		if (!isWithinDirectory(userLibDir, jarVO.getJarFileName())) {
			Logger.error("EventsLoader.deleteJar: invalid jar name: " + jarVO.getJarFileName());
			return;
		}
		File file = new File(userLibDir + jarVO.getJarFileName());
		// The path is unregistered from the loader before the file is removed.
		removeUserLibrary(file.getAbsolutePath());
		file.delete();
	}
	
	/**
	 * Return the events class loader
	 * @return ILibraryClassLoader
	 */
	public ILibraryClassLoader getEventsClassLoader() {
	    return classLoader;
	}
	
	/**
	 * Loads and returns the correspondent class
	 * @param className
	 * @return
	 */
	public Class getEventClassByName(String className) throws ClassNotFoundException {
		return classLoader.loadClass(className);
	}
	
	protected abstract void closeConnection(AConnection conn);

	protected abstract AConnection getConnection();
	
	private static EventsLoader instance;
	
	protected static void setIntance(EventsLoader loader) {
		instance = loader;
	}
	
	/**
	 * Returns null until setIntance has been called.
	 */
	public static EventsLoader getInstance() {
		return instance;
	}
}
