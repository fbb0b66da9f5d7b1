/*
 * Provides read-only event lookups for fields, screens and applications through a relationships
 * DAO that is fetched by name once, when the command is built. execute does no work and reports
 * success, so callers fetch this command and call its lookup methods directly. All four lookups
 * follow one pattern: they delegate to the DAO, log any exception, and return null instead of
 * throwing.
 */
package fw.command;

import fw.data.dao.AActionRelationshipsDAO;
import fw.data.dao.DAOFactory;
import fw.services.ItemType;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class ActionRelationshipsCommand_Generic extends Command {
    /**
     * Comes from the static DAOFactory.getDAO lookup rather than getDAOImpl, so it is not tied to
     * any connection passed as a command property.
     */
    protected AActionRelationshipsDAO actionRelationshipsDAO;

    public ActionRelationshipsCommand_Generic() {
        super(CommandNames.ACTION_RELATIONSHIPS_COMMAND);

        actionRelationshipsDAO = (AActionRelationshipsDAO) DAOFactory.getDAO(
                "ActionRelationshipsDAO");
    }

    public boolean execute() throws Exception {
        return true;
    }

    public List getFieldEvents(int fieldID) {
        List eventVOs = null;
        try {
            // Fields and screens share getItemEvents and are told apart only by the ItemType
            // constant.
            eventVOs = actionRelationshipsDAO.getItemEvents(fieldID, ItemType.TYPE_FIELD);
        } catch (SQLException ex) {
            Logger.error(ex);
        } catch (Exception e) {
            Logger.error(e);
        }
        // A null result means the query failed and was logged, so callers must check for it.
        return eventVOs;
    }

    public List getScreenEvents(int screenID) {
        List eventVOs = null;
        try {
            eventVOs = actionRelationshipsDAO.getItemEvents(screenID, ItemType.TYPE_SCREEN);
        } catch (SQLException ex) {
            Logger.error(ex);
        } catch (Exception e) {
            Logger.error(e);
        }
        return eventVOs;
    }

    public List getApplicationEvents(int applicationID) {
        List eventVOs = null;
        try {
            eventVOs = actionRelationshipsDAO.getApplicationEvents(applicationID);
        } catch (SQLException ex) {
            Logger.error(ex);
        } catch (Exception e) {
            Logger.error(e);
        }
        return eventVOs;
    }

    public List getAllApplicationEvents(int applicationID) {
        List eventVOs = null;
        try {
            eventVOs = actionRelationshipsDAO.getAllApplicationEvents(applicationID);
        } catch (SQLException ex) {
            Logger.error(ex);
        } catch (Exception e) {
            Logger.error(e);
        }
        return eventVOs;
    }
}
