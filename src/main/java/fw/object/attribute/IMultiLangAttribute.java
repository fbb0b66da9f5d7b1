package fw.object.attribute;

/**
 * Attribute whose texts are kept per integer language ID.
 */
public interface IMultiLangAttribute {
	
	public void addLanguage ( int langID );
	public void removeLanguage ( int langID );
	/**
	 * Apply the current language ID to the attribute.
	 */
	public void setCurrentLanguage ( int langID );
	public void setDefaultLanguage ( int langID );
	public void populateWithCurrentLanguage ();
	
}
