/*
 * Deletes a many-to-one instance and all of its descendants, both in the RecordSO tree and in the
 * database. execute binds every DAO to the CONNECTION parameter, reads the RecordSO, the instance
 * ID and two flags, and then finds the instance in the instance tree or at level 2.
 * deleteInstances recurses depth-first, so children are handled before the instance itself. For
 * each instance it deletes GPS rows, files and data (hard delete only), then the header row, then
 * the in-memory entry. Finally it updates the record's change vector. The DAO fields and _recordSO
 * must be set before any delete method is called.
 */
package fw.command;

import fw.command.helper.UtilCommandHelper;
import fw.connection.AConnection;
import fw.data.dao.AFilesDAO;
import fw.data.dao.AGPSFeatureAttributesDAO;
import fw.data.dao.AGPSFeaturesDAO;
import fw.data.dao.AManyToOneDataDAO;
import fw.data.dao.AManyToOneHeaderDataDAO;
import fw.data.dao.ARecordChangesDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.ManyToOneHeaderDataVO;
import fw.data.vo.RecordChangesVO;
import fw.object.structure.ManyToOneSO;
import fw.object.structure.RecordSO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Command for deleting instances.
 * Logical deletion only as default; a hard delete is done when the
 * HardDelete parameter is set.
 */
public class DeleteInstanceCommand extends Command
{
	/**
	 * The record that owns the instances; its ID and user ID are part of every DAO key used here.
	 */
	protected RecordSO _recordSO;
	/**
	 * This default and the hardDelete default are overwritten on each execute from the parameters.
	 */
	protected boolean updateChanges = true;
	protected boolean hardDelete = false;
	protected AManyToOneDataDAO manyToOneDataDAO;
	protected AManyToOneHeaderDataDAO manyToOneHeaderDataDAO;
	protected AConnection connection;
	protected ARecordChangesDAO recordChangesDAO;
	protected AFilesDAO filesDAO;
	protected AGPSFeatureAttributesDAO attrDAO;
	protected AGPSFeaturesDAO featDAO;
	/**
	 * Filled on first need by initDAOFactory with the shared DAOFactory; a factory already
	 * assigned is kept.
	 */
	protected DAOFactory daoFactoryImpl;
	
	public DeleteInstanceCommand()
	{
		super("DELETE_INSTANCE_COMMAND");
	}

	public boolean execute() throws Exception
	{
		boolean command_executed = true;
		
		this.connection = (AConnection)getParameter( CommandParameters.CONNECTION );
		// Every DAO is created on this same connection, so all of the deletes go through it.
		this.initDAOs( connection );
		
		this._recordSO = (RecordSO)getParameter( CommandParameters.RECORD_SO );
		
		long instanceID = getLongParameter( CommandParameters.INSTANCE_ID );
				
		Boolean updateChangesObj = (Boolean)getParameter( CommandParameters.UPDATE_RECORD_CHANGES );
		Boolean hardDeleteObj = (Boolean)getParameter( CommandParameters.HARD_DELETE );
		// With only HardDelete=TRUE passed, updateChanges becomes true and hardDelete true: rows
		// are removed and the change vector is still updated.
		this.updateChanges = ( updateChangesObj == null ) ? true : updateChangesObj.booleanValue();
		this.hardDelete = ( hardDeleteObj != null ) ? hardDeleteObj.booleanValue() : false;
		
		// If the ID is neither in the instance tree nor at level 2, nothing is deleted and execute
		// still returns true.
		ManyToOneSO parentInstance = this._recordSO.instanceTree_getManyToOneSO( instanceID );
		
		if ( parentInstance != null )
			this.deleteInstances( parentInstance );
		else {
			ManyToOneSO manySO = _recordSO.findLevel2SO( instanceID );
			if ( manySO != null )
				this.deleteInstances( manySO );
		}
		
		return command_executed;
	}
	
	public void deleteGPSFeatures( long instanceID ) throws SQLException, Exception
	{
		// With a logical delete, GPS rows, files and data are kept, and only the header is passed
		// to the DAO with hardDelete false.
		if ( hardDelete ) {
			attrDAO.deleteByInstance( this._recordSO.getID(), this._recordSO.getUserID(), instanceID );
			featDAO.deleteByInstance( this._recordSO.getID(), this._recordSO.getUserID(), instanceID );
		}
	}
	
	public void deleteFiles( long instanceID ) throws SQLException, Exception
	{
		if ( hardDelete )
			filesDAO.deleteByMTOHDRecordUserID( instanceID, this._recordSO.getID(), this._recordSO.getUserID() );
	}
	
	public void deleteData( long instanceID ) throws SQLException, Exception
	{
		if ( hardDelete )
			manyToOneDataDAO.deleteByMTOHDRecordUserID( instanceID, this._recordSO.getID(), this._recordSO.getUserID() );
	}

	public void deleteChildInstances( long instanceID ) throws SQLException, Exception
	{
		// check for child instances of record 
		List childInstances = this.manyToOneHeaderDataDAO.getByRecordUserParentInstanceId( this._recordSO.getID(), this._recordSO.getUserID(), instanceID );
		// Each child header row from the database is turned into a ManyToOneSO and deleted
		// recursively, so descendants are found even when they are not in the in-memory tree.
		if ( childInstances != null && ! childInstances.isEmpty() ) {
			for ( int j = 0; j < childInstances.size(); j++ ) {
				ManyToOneSO childInstance = UtilCommandHelper.buildManyToOne( (ManyToOneHeaderDataVO) childInstances.get( j ) );
				this.deleteInstances( childInstance );
			}
		}
	}
	
	public void deleteInstances( ManyToOneSO parentInstance ) throws Exception
	{
		// Children known to the in-memory tree; when there are none, the database lookup at the
		// else branch is used instead.
		ManyToOneSO[] instances = this._recordSO.getChildInstances( parentInstance.getID() );
		ManyToOneSO container = null;
		List containers = new ArrayList();
		
		if ( instances != null && instances.length > 0 ) {
			for ( int i = 0; i < instances.length; i++ )
			{
				// The level-1 container is looked up again only when the screen ID differs from
				// the previous instance's. For instances on screens 5, 5 and 7, lookups happen for
				// the first and third only.
				if ( container == null || container.getScreenID() != instances[ i ].getScreenID() ) {
					container = this._recordSO.findLevel1SO( instances[ i ].getID() );
					// The list is kept without duplicates, so each container is removed at level 1
					// only once, after the loop.
					if ( container != null && ! containers.contains( container ) )
						containers.add( container );
				}
				// With a container, every level-2 child of the container is deleted recursively
				// instead of the instance itself.
				if ( container != null ) {
					List level2Children = container.getManyToOneSOs();
					for ( int j = 0; level2Children != null && j < level2Children.size(); j++ ) {
						ManyToOneSO level2Child = (ManyToOneSO) level2Children.get( j );
						this.deleteInstances( level2Child );
					}
				}
				else {
					// Without a container, the database children go first, then the instance and
					// its own subtree.
					this.deleteChildInstances( instances[ i ].getID() );
					this.deleteInstances( instances[ i ] );
				}
			}
		}
		else
			this.deleteChildInstances( parentInstance.getID() );

		// These three calls act only on hard delete and run after all descendants are gone.
		deleteGPSFeatures( parentInstance.getID() );
		deleteFiles( parentInstance.getID() );
		deleteData( parentInstance.getID() );
	
		// The header is deleted only after its children and dependent rows; then it is dropped
		// from the tree at level 2.
		this.deleteInstanceFromDb( parentInstance );
		this._recordSO.removeManySO( parentInstance.getID(), RecordSO.LEVEL_2 );
		// Every container found in the loop is removed at level 1.
		for ( int k = 0; k < containers.size(); k++ )
			this._recordSO.removeManySO( ( (ManyToOneSO) containers.get( k ) ).getID(), RecordSO.LEVEL_1 );

		// This runs for every instance deleted, including those reached by recursion, so each one
		// is removed from the change vector.
		if ( updateChanges )
			this.updateRecordChanges( parentInstance );
	}

	protected void deleteInstanceFromDb( ManyToOneSO instance ) throws Exception
	{
        // The key order is instance ID, record ID, user ID; the flag tells the DAO whether to
        // remove the row or only mark it.
        this.manyToOneHeaderDataDAO.delete( new Number[] { new Long( instance.getID() ), new Long( instance.getRecordID() ), new Integer( instance.getUserID() ) }, this.hardDelete );
	}
	
	/**
	 * Updates the <code>RecordSO</code> change vector and the database record for RecordChanges		
	 * @param so the deleted instance
	 * @throws Exception 
	 */
   public void updateRecordChanges( ManyToOneSO so ) throws SQLException, Exception
   {
		// A missing changes row means there is nothing pending, so the else branch marks the
		// record unchanged.
		RecordChangesVO recordChangesVO = (RecordChangesVO) this.recordChangesDAO.getByRecordUserID( this._recordSO.getID(), this._recordSO.getUserID() );
	
		// The vector uses string keys: screen 12 and instance 345 become "12" and "345".
		String screenID = "" + so.getScreenID();
		String instanceID = "" + so.getID();
		
		if ( recordChangesVO != null )
		{
			/* Each entry of the hashtable holds one changes vector. */
			Hashtable _recordChanges = (Hashtable) recordChangesVO.getChangeStateVector();
			
			// The instance is removed from its screen's table, and an emptied screen entry is
			// dropped. If the whole vector is then empty, the database row is deleted and the
			// record marked unchanged; otherwise the row is rewritten and the RecordSO gets the
			// new table.
			if ( _recordChanges.containsKey( screenID ) )
			{
				Hashtable instances = (Hashtable) _recordChanges.get( screenID );
				instances.remove( instanceID );
				
				if ( instances.isEmpty() )
					_recordChanges.remove( screenID );
				else
					_recordChanges.put( screenID, instances );
		
				if ( _recordChanges.isEmpty() && recordChangesVO != null )
				{
					this.recordChangesDAO.delete( recordChangesVO.getPrimaryKeyValue() );
					this._recordSO.setChangeState( RecordSO.CHANGE_STATE_UNCHANGED );
					this._recordSO.setRecordChanges( null );
				}
				else
				{
					recordChangesVO.setChangeStateVector( _recordChanges );
					this.recordChangesDAO.update( recordChangesVO );
					this._recordSO.setRecordChanges( _recordChanges );
				}
			}
			else
			{
				// For screen ID "-1" with no entry, the changes are reloaded from the database
				// through UtilCommandHelper; for other screens the RecordSO simply gets the
				// unchanged table.
				if ( screenID != null && screenID.equals( "-1" ) )
					UtilCommandHelper.getInstance().loadRecordChanges( this.connection, this._recordSO.getID(), this._recordSO.getUserID(), this._recordSO );
				else
					this._recordSO.setRecordChanges( _recordChanges );
			}
		}
		else {
			this._recordSO.setChangeState( RecordSO.CHANGE_STATE_UNCHANGED );
			this._recordSO.setRecordChanges( null );
		}
	}
	
	/**
	 * Each DAO is fetched by name from the factory and bound to the given connection; execute
	 * calls this before any delete step.
	 */
	protected void initDAOs( AConnection connection ) {
		this.initDAOFactory();
		this.manyToOneDataDAO = (AManyToOneDataDAO)this.daoFactoryImpl.getDAOImpl( "ManyToOneDataDAO", connection );
		this.manyToOneHeaderDataDAO = (AManyToOneHeaderDataDAO)this.daoFactoryImpl.getDAOImpl( "ManyToOneHeaderDataDAO", connection );
		this.filesDAO = (AFilesDAO)this.daoFactoryImpl.getDAOImpl( "FilesDAO", connection );
		this.attrDAO = (AGPSFeatureAttributesDAO)this.daoFactoryImpl.getDAOImpl( "GPSFeatureAttributesDAO", connection );
		this.featDAO = (AGPSFeaturesDAO)this.daoFactoryImpl.getDAOImpl( "GPSFeaturesDAO", connection );
		this.recordChangesDAO = (ARecordChangesDAO)this.daoFactoryImpl.getDAOImpl( "RecordChangesDAO", connection );
	}
	
	protected void initDAOFactory() {
		if ( this.daoFactoryImpl == null )
			this.daoFactoryImpl = DAOFactory.getInstance();
	}	
}
