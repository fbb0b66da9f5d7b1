package fw.data.dao;

import java.sql.SQLException;
import java.util.Vector;

/**
* This table is used for storing the list of selected and updated RecordHeaders.
*/

public interface ARecordHeadersStateDAO extends IDataAccessObject {
  /**
   * One selected flag applies to every header in the Vector passed in.
   */
  public boolean insertRecordHeadersState(Vector recordHeadersState, boolean selected) throws SQLException;
  public Vector getAllNonUpdatedRecordHeadersState() throws SQLException;
  public void updateAllSetSelected(boolean selected) throws SQLException;
}
