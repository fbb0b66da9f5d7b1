/*
 * Resolves an application id, from APP_ID or else by looking up APP_NAME through _appDAO, then
 * reads the record headers for _userID and that application and logs the first one at finest
 * level.
 */
package fw.command;

import fw.data.dao.AApplicationsDAO;
import fw.data.dao.ARecordHeadersDAO;
import fw.util.Logger;

import java.util.Vector;

public class LoadRecordNumbersCommand_Generic extends Command {

    static final String APP_ID = "APP_ID";
    static final String APP_NAME = "APP_NAME";

    int _applicationID;
    Vector  _recordNumbers;
    int _userID;
    protected AApplicationsDAO _appDAO;
    protected ARecordHeadersDAO _recordHeadersDAO;

    public LoadRecordNumbersCommand_Generic( ) {
        super( "LOAD_RECORD_NUM_COMMAND" );
    }

    public boolean execute( ) throws Exception {
        _recordNumbers = new Vector();

        // APP_ID takes precedence; APP_NAME is read only when APP_ID is absent.
        if(_commandProperties.get(APP_ID) != null)
            _applicationID = ( ( Integer ) _commandProperties.get( APP_ID ) ).intValue();
        else{
            String applicationName = ( String ) _commandProperties.get( APP_NAME );
            _applicationID = _appDAO.getIDbyName(applicationName);
        }

        Vector records = _recordHeadersDAO.getByUserIdAndApplicationId( _userID, _applicationID );
        // An empty result logs nothing; execute returns true either way.
        if( !records.isEmpty() )
            Logger.finest( String.valueOf( records.elementAt( 0 ) ) );
        return true;
    }
}
