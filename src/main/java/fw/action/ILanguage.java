/*
 * Describes a language by its int ID, its names and its Java Locale.
 */
package fw.action;

import java.util.Locale;

public interface ILanguage {

	public int getID();

	public String getName();

	public String getShortName();

	public Locale getLocale();
}
