/*
 * Puts the current language's ID from the MainContainer's language controller into the command
 * properties under "LanguageId", then runs the inherited lookup.
 */
package com.peldarex.android.command;

import fw.util.MainContainer;

public class LookupLanguageCommand extends fw.command.LookupLanguageCommand {

	public LookupLanguageCommand() {
		super("LOOKUP_LANGUAGE_COMMAND");
	}

	@Override
	public boolean execute() throws Exception {
		int langId = MainContainer.getInstance().getLanguageController().getCurrentLanguage().getId();
		_commandProperties.put("LanguageId", new Integer(langId));

		return super.execute();
	}
}
