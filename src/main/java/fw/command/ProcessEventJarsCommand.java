/*
 * Stores and maintains event jar records through eventJarsDAO, which this class never assigns, so
 * it must be set before any method runs. execute builds a value object with id -1 from the
 * EventJarSO in property "EventJarSO", inserts it, and writes the generated key back onto that
 * object. The other methods log or print failures instead of throwing, and delete only marks the
 * row inactive.
 */
package fw.command;

import fw.data.dao.AEventJarsDAO;
import fw.data.vo.EventJarsVO;
import fw.data.vo.IValueObject;
import fw.object.structure.EventJarSO;
import fw.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class ProcessEventJarsCommand extends Command {
	protected AEventJarsDAO eventJarsDAO;

	public ProcessEventJarsCommand() {
		super("PROCESS_EVENT_JARS_COMMAND");
	}

	public boolean execute() throws SQLException, Exception {
		EventJarSO eventJarSO = (EventJarSO) _commandProperties.get("EventJarSO");
		EventJarsVO eventJarsVO = new EventJarsVO(-1, eventJarSO.getGroupID(), eventJarSO.getType(), eventJarSO.getJarName(), eventJarSO.getJarFile(), null, null, null,
				true);

		// insert returns an array of generated keys; the first element is taken as the new event
		// jar ID.
		int newID = eventJarsDAO.insert(eventJarsVO)[0].intValue();
		eventJarsVO.setEventJarID(newID);
		return true;
	}

	public List getJarByGroupIdAndType(int groupId, int type) {
		List byGroupIdAndType;
		try {
			byGroupIdAndType = eventJarsDAO.getByGroupIdAndType(groupId, type);
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failed lookup yields null, distinct from an empty list when no jars match.
			byGroupIdAndType = null;
		}
		return byGroupIdAndType;
	}

	public void setUpdateFlag(EventJarsVO vo) {
	}

	public void update(IValueObject vo) {
		try {
			eventJarsDAO.update(vo);
		}
		catch (Exception ex) {
			Logger.error("Error Updating Event Jar.", ex);
			ex.printStackTrace();
		}
	}

	public void delete(IValueObject vo) {
		try {
			eventJarsDAO.updateSetInactive(vo.getPrimaryKeyValue());
		}
		catch (Exception ex) {
			Logger.error("Error Deleting Event Jar.", ex);
			ex.printStackTrace();
		}
	}

	public EventJarSO buildSO(EventJarsVO vo) throws SQLException {
		// Copies id, group, type, file name and jar file from the VO into a new structure object.
		return new EventJarSO(vo.getEventJarID(), vo.getGroupID(), vo.getType(), vo.getJarFileName(), vo.getJarFile());
	}

}
