/*
 * Loads the languages of the application passed as APPLICATION_SO through appLangDAO and keeps
 * them for getLanguages. With no application, execute returns false and leaves any earlier list in
 * place.
 */
package fw.command;

import fw.data.dao.AApplicationLanguagesDAO;
import fw.object.structure.ApplicationSO;

import java.util.Vector;

public class GetApplicationLanguages_Generic extends Command
{
	protected Vector appLanguages;
	protected AApplicationLanguagesDAO appLangDAO;
	
	public GetApplicationLanguages_Generic()
	{
		super(CommandNames_Client.GET_APPLICATION_LANGUAGES_COMMAND);
	}
	
	public boolean execute() throws Exception
	{
		ApplicationSO app = (ApplicationSO)this._commandProperties.get(CommandParameters.APPLICATION_SO);
		
		boolean executed = false;
		
		if (app != null)
		{
			this.appLanguages = appLangDAO.getByApplicationId(app.getApplicationID());
			executed = true;
		}	
		
		return executed;
	}
	
	public Vector getLanguages()
	{
		return appLanguages;
	}
}
