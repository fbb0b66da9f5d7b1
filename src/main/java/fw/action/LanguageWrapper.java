/*
 * Presents a language lookup entry, paired with the Locale given at construction, through the
 * ILanguage interface.
 */
package fw.action;

import fw.data.vo.LanguagesLookupVO;

import java.util.Locale;

public class LanguageWrapper implements ILanguage {
    private LanguagesLookupVO langVO;
    private Locale locale;

    public LanguageWrapper(LanguagesLookupVO vo, Locale locale) {
	langVO = vo;
	this.locale = locale;
    }
    @Override
    public int getID() {
	return langVO.getId();
    }
    @Override
    public Locale getLocale() {
	return locale;
    }
    @Override
    public String getName() {
	return langVO.getDescription();
    }
    @Override
    public String getShortName() {
	return langVO.getShortName();
    }
    @Override
    public String toString() {
	return getShortName();
    }
}
