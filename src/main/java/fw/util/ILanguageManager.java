/*
 * Defines how code reads the current locale, lists the available, current and application
 * languages, and maps a language to its locale.
 */
package fw.util;

import fw.object.container.LanguageContainer;

import java.util.Locale;

public interface ILanguageManager
{
    public Locale getCurrentLocale();

    public LanguageContainer[] getLanguages() throws Exception;

    public LanguageContainer getCurrentApplicationLanguage()
        throws Exception;

    public LanguageContainer getCurrentLanguage()
        throws Exception;

    public Locale getLocaleFor(LanguageContainer language);
}
