/*
 * Sets the inherited languages DAO to the DAOFactory object under the key "LanguagesLookupDAO",
 * cast to ALanguagesLookupDAO.
 */
package com.peldarex.android.command;

import fw.command.GetLanguagesCommand_Generic;
import fw.data.dao.ALanguagesLookupDAO;
import fw.data.dao.android.DAOFactory;

public class GetLanguagesCommand extends GetLanguagesCommand_Generic {

	public GetLanguagesCommand () {
		super();
		languagesDAO = (ALanguagesLookupDAO) DAOFactory.getDAO("LanguagesLookupDAO");
	}
}
