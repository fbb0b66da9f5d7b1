package fw.controller;

/**
 * Call order: syncStarting before the work, syncFinishing right after it, and syncCompleted last.
 * canSync can be asked before a launch.
 */
public interface IMessageSyncThreadListener {
	
	/**
	 * Sync type IDs passed to every callback: 0 for a full sync, 1 for send and receive.
	 */
	public final int SYNC_TYPE_ALL = 0;
	public final int SYNC_TYPE_SEND_RECEIVE = 1;
	
	/**
	 * Indicates that all necessary actions have been executed and now is the 
	 * time when this can acquire a database connection and perform its work.
	 * At the moment the ManyPanel can't be used and if it will be necessary 
	 * then this notification must be thrown before the actual work is done.
	 * @param syncType - sync type ID
	 * @return whether this is ready for sync or not
	 */
	public boolean syncStarting(int syncType);
	
	/**
	 * This notification is thrown immediately after the synchronization has
	 * finished. It enables this to free the DB connection for others and 
	 * perform any other necessary actions (e.g. refresh destination ListPanel).
	 * @param syncType - sync type ID
	 * @param success - whether the synchronization has been successful
	 */
	public void syncFinishing(int syncType, boolean success);
	
	/**
	 * This notification is thrown as the very last action of synchronization
	 * thread after having finished the synchronization and all necessary
	 * refresh related actions.
	 * @param syncType - sync type ID
	 * @param success - whether the synchronization has been successful
	 */
	public void syncCompleted(int syncType, boolean success);
	
	/**
	 * Asks this listener whether an instance of given sync type can be
	 * launched immediately.
	 * @param syncType - sync type ID
	 * @return whether the sync may be launched
	 */
	public boolean canSync(int syncType);
}
