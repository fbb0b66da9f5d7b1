/*
 * Loads one field's definition in one language and exposes it as a FieldSO. execute reads the
 * connection, the LangID and the FieldID parameters, creates the fields DAO, then delegates to
 * loadFieldSO. Callers read the result through getFieldSO after a true return.
 */
package fw.command;

import fw.connection.AConnection;
import fw.data.dao.AFieldsDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.FieldsVO;
import fw.object.attribute.GenericAttribute;
import fw.object.structure.FieldSO;

import java.sql.SQLException;

public class LoadApplicationFieldCommand extends Command {
	protected AFieldsDAO fieldsDAO;

	protected FieldSO fieldSO;

	public LoadApplicationFieldCommand() {
		super("LOAD_APPLICATION_FIELD_COMMAND");
	}

	@Override
	public boolean execute() throws Exception {
		AConnection connection = (AConnection) getParameter("AConnection");
		// This must run before loadFieldSO, which reads fieldsDAO and would otherwise find it
		// unset.
		initDAOs(connection);

		int langID = getIntParameter("LangID");
		int fieldID = getIntParameter("FieldID");

		return loadFieldSO(fieldID, langID);
	}
	
	/**
	 * Returns false when no row matches. In that case fieldSO is left unchanged, which is null if
	 * nothing has loaded before. Only the text of the given language is attached.
	 */
	protected boolean loadFieldSO(int fieldID, int langID) throws SQLException, Exception {
		boolean loaded = false;
		FieldsVO fieldVO = fieldsDAO.getByPrimaryKey(fieldID, langID);
		if (fieldVO == null) {
			loaded = false;
		} else {
			fieldSO = new FieldSO(
				fieldVO.getFieldID(),
				fieldVO.getScreenID(),
				fieldVO.getFieldTypeID(),
				null,
				fieldVO.getSortOrder(),
				(GenericAttribute) fieldVO.getBuildProperties(),
				fieldVO.getListId(),
				fieldVO.isHiddenFlag()
			);
			// Only the first entry of each multilanguage array is stored, as the text for langID;
			// languageChanged then makes that language current on the new FieldSO.
			fieldSO.addLanguage(langID, fieldVO.getMlsLabel()[0], fieldVO.getMlsUrl()[0], fieldVO.getMlsTip()[0]);
			fieldSO.languageChanged(langID);
			loaded = true;
		}
		
		return loaded;
	}

	public FieldSO getFieldSO() {
		return fieldSO;
	}

	protected void initDAOs(AConnection connection) {
		fieldsDAO = (AFieldsDAO) DAOFactory.getDAO("FieldsDAO", connection);
	}
}
