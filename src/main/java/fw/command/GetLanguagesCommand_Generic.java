/*
 * Loads all available languages from languagesDAO on the first execute and caches them. Later
 * executes return true without querying again, and getLanguages returns null until the first load.
 */
package fw.command;

import fw.data.dao.ALanguagesLookupDAO;

import java.util.Vector;

public class GetLanguagesCommand_Generic extends Command
{
	protected ALanguagesLookupDAO languagesDAO;
	protected Vector allLanguages;
	
	public GetLanguagesCommand_Generic()
	{
		super(CommandNames_Client.GET_LANGUAGES_COMMAND);
	}
	
	public boolean execute() throws Exception
	{
		if (allLanguages == null)
		{
			this.allLanguages = this.languagesDAO.getAllAvailable();
		}
		
		return true;
	}
	
	public Vector getLanguages()
	{
		return allLanguages;
	}
}
