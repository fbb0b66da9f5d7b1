/*
 * Reads the language code saved under "fw.client.lang" in Retriever storage and converts it to a
 * Locale with LanguageController_Common, using English when nothing is stored.
 * SaveCurrentLanguageCommand writes the same key.
 */
package fw.command;

import fw.controller.LanguageController_Common;
import fw.util.Retriever;

import java.util.Locale;

public class RetrieveCurrentLocaleCommand extends Command {
	public static final String LANGUAGE_PROP = "fw.client.lang";

	/**
	 * Stays English until execute runs.
	 */
	protected Locale locale = Locale.ENGLISH;

	public RetrieveCurrentLocaleCommand() {
		super("RETRIEVE_CURRENT_LOCALE_COMMAND");
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean execute() throws Exception {
		String lang = Retriever.instance().getStorage().getProperty(LANGUAGE_PROP);

		if (lang == null)
			locale = Locale.ENGLISH;
		else
			locale = LanguageController_Common.getLocaleFor(lang);

		return true;
	}

}
