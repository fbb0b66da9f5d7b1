/*
 * Sets the inherited application-languages DAO to the DAOFactory object under the key
 * "ApplicationLanguagesDAO", cast to AApplicationLanguagesDAO.
 */
package com.peldarex.android.command;

import fw.command.GetApplicationLanguages_Generic;
import fw.data.dao.AApplicationLanguagesDAO;
import fw.data.dao.android.DAOFactory;

public class GetApplicationLanguagesCommand extends GetApplicationLanguages_Generic {

	public GetApplicationLanguagesCommand () {
		appLangDAO = (AApplicationLanguagesDAO) DAOFactory.getDAO("ApplicationLanguagesDAO");
	}
}
