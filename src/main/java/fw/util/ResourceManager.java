package fw.util;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads one resource bundle per locale for a package and caches it. Lookup failures return ""
 * instead of throwing.
 */
public class ResourceManager
{
	/**
	 * the message pattern for an error during resource lookup
	 */
	private final static String REQUEST_FAILED = "Request for resource string ''{0}''  from package {1} failed.";
	private final static String CAN_NOT_LOAD_RESOURCES = "Cannot load resources for package {0} and locale {1}.";

	private final static String DOT = ".";
	private final static String DEFAULT_RESOURCES_FILE = "resources";

	/**
	 * static mappings package + name of resources file => ResourceManager
	 */
	private final static Hashtable m_hmManagers =
		new Hashtable();

	/**
	 * the current package
	 */
	private String m_strPackageName = null;

	/**
	 * the file where the resources are located
	 */
	private String m_strResourceFileName = "";

	/**
	 * the default locale
	 */
	private Locale m_DefaultLocale = Locale.ENGLISH;

	/**
	 * the loaded resource bundles by locale
	 */
	private Hashtable m_hsBundles = new Hashtable();

	/**
	 * whether the resources have been loaded
	 */
	public boolean m_bResourcesLoaded = false;

    private ClassLoader classLoader;

    /**
     * Leaves the package null and the file name empty. The first lookup then takes the package of
     * the runtime class and uses the file "resources". Until that lookup, areResourcesLoaded is
     * false.
     */
    protected ResourceManager()
	{
		m_strPackageName = null;
		m_strResourceFileName = "";
	}

	/**
	 * constructs a resource manager for a package
	 * @param strPackageName String the package where to look for the resources
	 * @param strResourceFileName String the file where the resources are (if necessary)
     * @param classLoader ClassLoader is to be used to load resource bundles
	 */
	public ResourceManager(String strPackageName, String strResourceFileName,
                           ClassLoader classLoader)
	{
		m_strPackageName = strPackageName;
		m_strResourceFileName = strResourceFileName;
        // A null loader makes getBundleInternal use ResourceBundle's two-argument lookup.
        this.classLoader = classLoader;

		//try to get the resources
		loadResources();
	}

  /**
   * constructs a resource manager for a package
   * @param aClass Class a class in the package to be used for classloading
   * @param strResourceFileName String the file where the resources are (if necessary)
   */
  public ResourceManager(Class aClass, String strResourceFileName)
  {
    // E.g. class a.b.C with file "msgs" gives the base name "a.b.msgs".
    this(getPackageName(aClass), strResourceFileName,
         aClass.getClassLoader());
  }

	/**
	 * constructs a resource manager for a package
	 * @param strPackageName String the package where to look for the resources
	 */
	public ResourceManager(String strPackageName, String strResourceFileName)
	{
		this(strPackageName, strResourceFileName, null);
	}

	/**
	 * lazy init
	 */
	private void lazyInit()
	{
		boolean bNeedsLazyInit = false;

		if ( m_strPackageName == null )
		{
			m_strPackageName = getPackageName(getClass());
			bNeedsLazyInit = true;
		}

		if ( ( m_strResourceFileName == null ) || ( m_strResourceFileName.length() == 0 ) )
		{
			m_strResourceFileName = DEFAULT_RESOURCES_FILE;
			bNeedsLazyInit = true;
		}

		if ( bNeedsLazyInit )
		{
			// This reenters the synchronized loader. The nested lazyInit finds both fields set, so
			// it does not recurse again.
			loadResources();
		}
	}

	/**
   * Load the resources for the given locale
   *
	 * @param loc Locale
	 * @return ResourceBundle
	 */
	private synchronized ResourceBundle loadResources(Locale loc)
	{
		// Only non-null bundles are cached, under the locale that was requested. ResourceBundle
		// may supply a fallback bundle for that key.
		ResourceBundle bundle = (ResourceBundle)m_hsBundles.get(loc);
		if ( bundle == null )
		{
			lazyInit();

			//get the resource bundle
			bundle = getBundleInternal( m_strPackageName + DOT +
															m_strResourceFileName, loc );
			if ( bundle != null )
				m_hsBundles.put( loc, bundle );
		}
		return bundle;
	}

	/**
	 * loads the string resources
	 */
	private synchronized void loadResources()
	{
		// Reset first so a failed load leaves the flag false. Exceptions are logged, so
		// construction does not fail.
		m_bResourcesLoaded = false;
		try
		{
			// Load the default locale resource
			final ResourceBundle bundle = loadResources(m_DefaultLocale);
			if (bundle != null ) //resources for default locale exist?
				m_bResourcesLoaded = true;
		}
		catch (Exception ex) {
			Logger.error(ex);
		}
	}

	public ResourceBundle getBundle(Locale loc)
	{
		// A hit returns without taking the lock. A miss goes to the synchronized loader, which
		// checks again.
		ResourceBundle bundle = (ResourceBundle)m_hsBundles.get(loc);
		if ( bundle == null )
		{
			bundle = loadResources(loc);
		}
		return bundle;
	}

	/**
	 * @param strID String
	 * @param obValues Object[]
	 * @return String
	 */
	public String getResourceStringImpl(Locale loc, String strID, Object[] obValues)
	{
		//get the resource bundle
		ResourceBundle bundle = getBundle(loc);
		String strResource;
		if ( bundle == null )
		{
			System.err.println(MessageFormat.format( CAN_NOT_LOAD_RESOURCES,
													 new Object[] { m_strPackageName, loc.getDisplayName() } ) );
			// No bundle means an empty string plus a message on stderr.
			strResource = "";
		}
		else
			try {
			// An unknown key throws MissingResourceException, which the catch below turns into "".
			strResource = bundle.getString( strID );

			//if values have been sent
			if ( obValues  != null )
			{
				// Formatting happens only when values are given. Otherwise the stored text comes
				// back literally, with no quote conversion.
				Object[] os = this.processValues(loc, obValues);
				strResource = MessageFormat.format(
							convertPattern(strResource), os);
			}
			}
			catch (Exception e) {
				System.err.println(MessageFormat.format( REQUEST_FAILED,
																			 new Object[] { strID, m_strPackageName } ) );
				strResource = "";
			}

		return strResource;
	}

	/**
	 * @param strID String
	 * @return String
	 */
	public String getString( String strID )
	{
		// The default locale is English unless setDefaultLocale is called. Changing it does not
		// reload or reset the loaded flag.
		return getString(m_DefaultLocale, strID);
	}

	/**
	 * @param strID String
	 * @return String
	 */
	public String getString(Locale loc, String strID)
	{
		return getString( loc, strID, null );
	}

	/**
	 * @param strID String
	 * @param obValues Object[]
	 * @return String
	 */
	public String getString( String strID, Object[] obValues )
	{
		return getString(m_DefaultLocale, strID, obValues);
	}

	/**
	 * @param strID String
	 * @param obValues Object[]
	 * @return String
	 */
	public String getString(Locale loc, String strID, Object[] obValues)
	{
		return getResourceStringImpl( loc, strID, obValues );
	}

	/**
	 * determinates whether the resources of this resource manager have been loaded
	 * @return boolean whether the resources of this resource manager have been loaded
	 */
	public boolean areResourcesLoaded()
	{
		return m_bResourcesLoaded;
	}

	/**
	 * sets the default locale
	 * @param loc Locale the default locale
	 */
	public void setDefaultLocale( Locale loc )
	{
		m_DefaultLocale = loc;
	}

    /**
     * @return Locale the default locale
     */
    public Locale getDefaultLocale()
    {
        return m_DefaultLocale;
    }

	/**
	 * processes the values given from <code>getString</code> before creating
	 * the string with the <code>java.text.MessageFormat</code>.
	 * The default implementation replaces the values that are exceptions with their
	 * message or classname and null values with the empty string. Other values
	 * remain unchanged.
	 * @param locale Locale (isn't used here)
	 * @param obValues Object[] the original values
	 * @return Object[] the processed values
	 */
	protected Object[] processValues(Locale locale, Object[] obValues)
	{
		Object[] result = obValues;

		// A null or empty array is returned as is. Otherwise a new array is filled and the input
		// is left untouched.
		if(obValues != null && obValues.length != 0) {
			result = new Object[obValues.length];
			String strMsg;
			Object obj;

			for (int iIdx = 0; iIdx < obValues.length; iIdx++) {
				obj = obValues[iIdx];
				//make java.lang.Throwable values display nicer
				if (obj instanceof Throwable) {
					strMsg = ( (Throwable) obj).getMessage();
					//take message or classname if null or empty
					if (strMsg == null || strMsg.length() == 0) {
						// E.g. a RuntimeException with no message becomes
						// "java.lang.RuntimeException".
						obj = obj.getClass().getName();
					} else {
						obj = strMsg;
					}
				} else if (obj == null) {
					obj = "";
				}
				result[iIdx] = obj;
			}
		}
		return result;
	}

	/**
	 * converts a pattern string so that single ' are replaced by ''. A ' that
	 * is already part of a '' pair is left unchanged.
	 * @param strPattern String
	 * @return String
	 */
	public static String convertPattern(String strPattern)
	{
		final int count = strPattern.length();
		final StringBuffer sb = new StringBuffer(count);

		final char orig[] = strPattern.toCharArray();
		char c;
		for (int pos=0;pos<count;pos++) {
			c = orig[pos];
			// Only lone quotes are doubled, so "it's {0}" becomes "it''s {0}" and keeps its
			// apostrophe after formatting. "'{0}'" becomes "''{0}''", so {0} is still substituted,
			// and an existing "''" stays unchanged.
			if (c=='\'' &&
				!(pos < count-1 && orig[pos+1] == '\'') &&
				!(pos != 0 && orig[pos-1] == '\'')) {
				sb.append("''");
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * returns the string from bundle <code>resources</code>
	 * from <i>object</i>'s package and for the default locale.
	 * @param object Object the object used to determinate the package name
	 * @param strResourceID String the resource ID
	 * @return String the resource
	 */
	public static String getString(Object object,
																 String strResourceID)
	{
		//get the full package name of this class
		final String strPackageName = getPackageName(object.getClass());
		//create the key to the managers hashtable
		final String strManagerID = strPackageName + DOT + DEFAULT_RESOURCES_FILE;
		//get the manager
		ResourceManager manager =
			(ResourceManager) m_hmManagers.get(strManagerID);
		//if it doesn't yet exist, create it and add it to the managers hashtable
		if (manager == null)
		{
			manager = new ResourceManager(strPackageName, DEFAULT_RESOURCES_FILE);
			// One manager is kept per package key, e.g. an object of class a.b.C uses
			// "a.b.resources". Entries are never removed.
			m_hmManagers.put(strManagerID, manager);
		}
		return manager.getString(strResourceID);
	}

	/**
	 * get the resource bundle, using the class loader if one is set
	 * @param baseName the base name of the resource bundle
	 * @param locale the locale of the resource bundle
	 * @return the resource bundle
	 */
	protected ResourceBundle getBundleInternal(String baseName, Locale locale)
	{
		// With a loader, the three-argument getBundle searches that loader. Otherwise the caller's
		// class loader is used.
		return classLoader != null
            ? ResourceBundle.getBundle(baseName, locale, classLoader)
            : ResourceBundle.getBundle(baseName, locale);
	}

  protected static String getPackageName(Class aClass)
  {
    String className = aClass.getName();
    int ind = className.lastIndexOf(".");
    // E.g. "a.b.C" and "a.b.C$D" both give "a.b". A class with no dot gives "".
    return ind >= 0 ? className.substring(0, ind) : "";
  }
}
