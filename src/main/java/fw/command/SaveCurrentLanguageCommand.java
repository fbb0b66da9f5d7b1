/*
 * Saves the chosen language's name in lowercase under the key RetrieveCurrentLocaleCommand reads.
 * execute returns false when no language has been set.
 */
package fw.command;

import fw.object.container.LanguageContainer;
import fw.util.Retriever;

public class SaveCurrentLanguageCommand extends Command {
	
	protected LanguageContainer languageToSet;
	
	public SaveCurrentLanguageCommand() {
		super("SAVE_CURRENT_LANGUAGE_COMMAND");
	}
	
	public void setLanguage(LanguageContainer language) {
		languageToSet = language;
	}
	
	public LanguageContainer getCurrentLanguage() {
		return languageToSet;
	}
		
	public boolean execute() throws Exception {
		boolean saved;
		
		if ( languageToSet == null )
			saved = false;
		else {
			// Lowercasing means, for example, that "English" is stored as "english".
			Retriever.instance().getStorage().setProperty(RetrieveCurrentLocaleCommand.LANGUAGE_PROP, languageToSet.getName().toLowerCase());
			saved = true;
		}
		
		return saved;
	}	

}
