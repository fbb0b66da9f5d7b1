/*
 * Reads and writes layout definitions stored as application data rows of type "LAYOUT" through
 * applicationDataDAO, which must be set from outside. Each row's data definition is cast to
 * LayoutSO. Read methods log errors and return null, update, insert and delete log and rethrow as
 * RuntimeException, and updateSetInactive only logs.
 */
package fw.command;

import fw.data.dao.AApplicationDataDAO;
import fw.data.vo.ApplicationDataVO;
import fw.data.vo.IValueObject;
import fw.object.structure.LayoutSO;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.Vector;

public class ProcessLayoutsCommand extends Command {
	public static String TYPE = "LAYOUT";
	protected AApplicationDataDAO applicationDataDAO;
	 
	public ProcessLayoutsCommand() {
		super("LAYOUT_COMMAND");
	}

	public boolean execute() throws Exception {
		return true;
	}
	
	public LayoutSO getByPrimaryKey(int soID) {
		LayoutSO dataDefinition = null;
		
		try{
			IValueObject current = applicationDataDAO.getByPrimaryKey(new Number[] { new Integer(soID) });
			ApplicationDataVO dataVo = ((ApplicationDataVO)current);
			// A missing row or a definition that is not a LayoutSO throws, which the Exception
			// handler turns into a null result.
			dataDefinition = (LayoutSO) dataVo.getDataDefinition();
		} catch(SQLException e) {
			Logger.error(e);
			dataDefinition = null;
		} catch(Exception e) {
			Logger.error(e);
			dataDefinition = null;
		}
		
		return dataDefinition;
	}
	
	public LayoutSO[] getAlllayouts(int appID) {
		LayoutSO[] all = null;
		try{
			Vector applicationDataVOs = applicationDataDAO.getAllByApplicationIdAndType(appID,TYPE);
			// The array is sized before filling, so a failure part-way leaves trailing nulls. For
			// example, if there are 3 rows and the second fails, the result is [layout, null,
			// null].
			all = new LayoutSO[applicationDataVOs.size()];
			for(int i = 0; i < applicationDataVOs.size(); i++) {
				ApplicationDataVO applicationDataVO = (ApplicationDataVO) applicationDataVOs.elementAt(i);
				all[i] = (LayoutSO) applicationDataVO.getDataDefinition();
			}
		} catch(SQLException e) {
			Logger.error(e);
		} catch(Exception e) {
			Logger.error(e);
		}
		return all;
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
	 * Marks the row inactive and only logs failures, unlike delete, which removes the row and
	 * rethrows.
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
