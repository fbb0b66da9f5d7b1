/*
 * Reads and writes saved searches stored as application data rows of type "SEARCH" through
 * applicationDataDAO, which must be set from outside. getAllSearches casts each row's definition
 * to SearchesSO and normalizes its operators with validateSearch before returning it. Reads log
 * errors and return null, while update, insert and delete rethrow as RuntimeException.
 */
package fw.command;

import fw.data.dao.AApplicationDataDAO;
import fw.data.vo.ApplicationDataVO;
import fw.data.vo.IValueObject;
import fw.object.structure.SearchesSO;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.Vector;

public class ProcessSearchesCommand extends Command {
	public static String TYPE = "SEARCH";
	protected AApplicationDataDAO applicationDataDAO; 
	public ProcessSearchesCommand() {
		super("SEARCHES_COMMAND");
	}

	public boolean execute() throws Exception {
		return true;
	}
	
	public SearchesSO getByPrimaryKey(int soID) {
		SearchesSO dataDefinition = null;
		
		try{
			IValueObject current = applicationDataDAO.getByPrimaryKey(new Number[] { new Integer(soID) });
			ApplicationDataVO dataVo = ((ApplicationDataVO)current);
			dataDefinition = (SearchesSO) dataVo.getDataDefinition();
		} catch(SQLException e) {
			Logger.error(e);
			dataDefinition = null;
		} catch(Exception e) {
			Logger.error(e);
			dataDefinition = null;
		}
		
		return dataDefinition;
	}
	
	public SearchesSO[] getAllSearches(int appID) {
		SearchesSO[] all = null;
		try{
			Vector applicationDataVOs = applicationDataDAO.getAllByApplicationIdAndType(appID,TYPE);
			// If a row fails mid-loop, the array already built is returned with nulls from that
			// point on.
			all = new SearchesSO[applicationDataVOs.size()];
			for(int i = 0; i < applicationDataVOs.size(); i++) {
				ApplicationDataVO applicationDataVO = (ApplicationDataVO) applicationDataVOs.elementAt(i);
				all[i] = (SearchesSO) applicationDataVO.getDataDefinition();
				// Normalization changes the SearchesSO object in place, so the caller gets the
				// corrected operators.
				validateSearch(all[i]);
			}
		} catch(SQLException e) {
			Logger.error(e);
		} catch(Exception e) {
			Logger.error(e);
		}
		return all;
	}
	
	/**
	 * Example: operators [AND, NONE, OR] become [NONE, AND, OR]; a search with zero items is left
	 * untouched.
	 */
	protected void validateSearch(SearchesSO searchSO) {
		// the first item carries no operator (-1); every later item needs one
		for (int i = 0; i < searchSO.getSearchItemCount(); i++) {
			int operator = searchSO.getOperatorAt(i);
			if ( i == 0 && operator != SearchesSO.OPERATOR_NONE )
				searchSO.setOperatorAt(i, SearchesSO.OPERATOR_NONE);
			else if ( i != 0 && operator == SearchesSO.OPERATOR_NONE)
				searchSO.setOperatorAt(i, SearchesSO.OPERATOR_AND);
		}
	}
	
	public void update(IValueObject vo) {
		try{
			applicationDataDAO.update(vo);
		}catch(Exception e) {
			Logger.error(e);
			throw new RuntimeException(e);
		}
	}
	
	public void insert(IValueObject vo) {
		try{
			applicationDataDAO.insert(vo);
		}catch(Exception e) {
			Logger.error(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Only logs failures, whereas delete rethrows them.
	 */
	public void updateSetInactive(int key) {
		try{
			applicationDataDAO.updateSetInactive(new Number[] { new Integer(key) });
		} catch(Exception e) {
			Logger.error(e);
		}
	}
	
	public void delete(int id) {
		try{
			applicationDataDAO.delete(new Number[] { new Integer(id) });
		} catch(Exception e) {
			Logger.error(e);
			throw new RuntimeException(e);
		}
	}

}
