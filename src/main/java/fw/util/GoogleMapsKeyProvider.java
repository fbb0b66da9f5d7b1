package fw.util;

/**
 * A class for Framework and Application projects to subclass for providing
 * storage for an API key that enables Google Maps access. 
 */
public abstract class GoogleMapsKeyProvider
{
    public static final String MAPS_API_KEY = "google.maps.key";

    public static final String MAPS_API_DEVELOPMENT = "google.maps.development";
    
    /**
     * Shared by all subclasses. The last setInstance call wins, and getInstance returns null until
     * one is made.
     */
    private static GoogleMapsKeyProvider instance = null;

	protected void setInstance(GoogleMapsKeyProvider providerInstance)
	{
	    instance = providerInstance;
	}
	
	/**
	 * Get the provider singleton instance.
	 * @return the provider instance
	 */
	public static GoogleMapsKeyProvider getInstance()
	{
	    return instance;
	}
	
	/**
	 * @return the Google Maps API key for accessing Google Maps via the browser
	 */
	public String getMapKey()
	{
	    Storage storage = getStorage();
	    // null when the subclass supplies no storage.
	    return (storage != null ? storage.getProperty(MAPS_API_KEY) : null);
	}
	
	/**
	 * @return true if Google Maps should treat the API key as for use in 
	 * development mode and false otherwise
	 */
	public boolean isDevelopmentKey()
	{
	    Storage storage = getStorage();
	    // false when there is no storage. Otherwise false is the default passed for the property.
	    return (storage != null ? storage.getBooleanProperty(MAPS_API_DEVELOPMENT, false) : false);
	}
	
	/**
	 * @return the implementation's prefered place for storing and retrieveing properties
	 */
	public abstract Storage getStorage();
}
