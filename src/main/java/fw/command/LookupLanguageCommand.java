/*
 * Loads one language lookup row by the id in command property "LanguageId", using a DAO bound to
 * the connection given as parameter "AConnection". The getters expose the row's flag property name
 * and short name, and return null until execute has found a row.
 */
package fw.command;

import fw.connection.AConnection;
import fw.data.dao.ALanguagesLookupDAO;
import fw.data.dao.DAOFactory;
import fw.data.vo.LanguagesLookupVO;

public class LookupLanguageCommand extends Command {
	protected ALanguagesLookupDAO langDAO;
	protected LanguagesLookupVO langVO;
	
	public LookupLanguageCommand(String commandName) {
		super(commandName);
	}

	public boolean execute() throws Exception {
		AConnection connection = (AConnection) getParameter("AConnection");
		langDAO = (ALanguagesLookupDAO) DAOFactory.getDAO("LanguagesLookupDAO", connection);
		Integer langId = (Integer)_commandProperties.get("LanguageId");
		// A missing "LanguageId" property leaves langId null, so intValue throws out of execute.
		langVO = (LanguagesLookupVO) langDAO.getByPrimaryKey(new Number[]{ new Integer(langId.intValue())});
		return true;
	}
	
	public String getLanguageImageKey() {
		return(langVO != null) ? langVO.getFlagPropName() : null;
	}

	public String getLanguageShortName() {
		return(langVO != null) ? langVO.getShortName() : null;
	}

}
