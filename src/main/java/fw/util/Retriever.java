/*
 * Works out the install, working and per-user data directories from system properties, then loads
 * configuration, icon images and two ini storages (plain and encrypted) when they are first
 * needed. One shared instance comes from instance(String), whose default subclass sets the
 * component name before initialize(), because the data directory name is built from it. Each
 * storage prefers its copy in the data directory and seeds that copy from the install directory
 * when it is absent. Proxy system properties can be overridden and later put back from saved
 * values, and main converts a plain properties file into an encrypted one.
 */
package fw.util;

import fw.visual.IImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Loads the application's retriever properties and gives access to the
 * configuration values, the plain and encrypted storages and the application
 * directories, so that code can refer to files without hard coded paths.
 *
 */
public abstract class Retriever
{
	public static final String PROXY_HOST ="http.proxyHost";
	public static final String PROXY_PORT ="http.proxyPort";
	public static final String PROXY_SET  ="proxySet";
	/**
	 * Used when a port string does not parse, or when the int port passed in is -1.
	 */
	public static int DEFAULT_PROXY_PORT = 80;
	/**
	 * Appended to the product directory name, so each version gets its own data directory.
	 */
	public static String CURRENT_VERSION_POSTFIX = "9.0";

    /**
     * Set only by setInstance or by the first call to instance(String); until then instance()
     * returns null.
     */
    private static Retriever _myInstance = null;    
    /**
     * Static, so all instances share it; keyed by property key rather than by resolved path.
     */
    private static Hashtable _imageCache = new Hashtable();

    //Loaded from <component>.retriever.properties and <component>_version.retriever.properties
    protected Properties _applicationProperties = null; 
      
    //Component name, used in the product directory name FW<Component><VERSION>
    protected String _component;
    
    //Installation directory (fw.system or user.dir), ending with a separator
    protected String _home;
    
    //Working directory (user.dir)
    protected String _root;
    
    //Directory for icons
    private String _iconsFolder;
    
    //Application data directory (fw.appdata, or APPDATA / user.home based), ending with a separator
    protected String appDataDir; 
    
    /**
     * Created on first getEncryptedStorage call; see encStorageLoaded.
     */
    protected EncryptedStorage _encryptedStorage;
    
    /**
     * Created on first getStorage call; see storageLoaded.
     */
    protected Storage _storage;
    
    /**
     * Home must be resolved first, since initAppDataDirectory falls back to _home when neither
     * APPDATA nor user.home is set.
     */
    protected void initialize() {
    	initHomeDirectory();
    	initAppDataDirectory();
    }
    
    /**
     * Lets a subclass install itself; after that, instance(String) returns it and ignores its
     * argument.
     */
    protected static void setInstance(Retriever instance){
		_myInstance = instance;
	}    
    
    //Component name ( e.g. peldarex )
    public void setComponent(String component){
		_component = component;
	}
    
    public String getComponent(){
		return _component;
	}
    
    protected void initHomeDirectory(){
    	//**************************************************************
        //initialize the _home property, which is a global accessor to
        //the installation directory for this resource loader.    
        //**************************************************************
        _root = System.getProperty("user.dir");
        // A set fw.system overrides the working directory as the install location.
        String systemDir = System.getProperty("fw.system");
        File workingDirFile;
    	if(systemDir == null){
    		
	      //Convert the working directory into a file object
	        workingDirFile = new File(_root);
    	}else{
    		workingDirFile = new File(systemDir);
    	}
    	// A missing directory is only logged; _home is still set from it.
    	if(workingDirFile.exists() == false){
    		Logger.severe("Retriever.java >> ERROR! UNABLE TO FIND FW SYSTEM DIRECTORY!");
        }
        //Get the system independent path of the working directory
        _home = workingDirFile.getAbsolutePath();

        if(!_home.endsWith(File.separator))
            _home += File.separator;  
        
        // Writes the normalized path back, so later readers of fw.system get the absolute form
        // with a trailing separator.
        System.getProperties().put("fw.system", _home);
    }

	protected void initAppDataDirectory() {
    	// A preset fw.appdata is used as given, without the product directory appended.
    	String directory = System.getProperty("fw.appdata"); 
		if(directory == null){
			directory = System.getProperty("APPDATA");
			if(directory == null){
				directory = System.getProperty("user.home");
				Logger.info("initAppDataDirectory: user.home:" + directory);
				if(directory != null){
					if(!directory.endsWith(File.separator)){
						directory += File.separator;
					}
					// Only the user.home fallback gets "Application Data" added; an APPDATA value
					// is used as it stands.
					directory += "Application Data" + File.separator;
				}
			}
			// Reached with null only when both APPDATA and user.home are unset.
			if(directory == null)
				directory = _home;
			
			if(!directory.endsWith(File.separator))
				directory += File.separator;
			
			// Example: component "peldaRex" under user.home "/home/u" gives
			// "/home/u/Application Data/FWPeldarex9.0/".
			directory += getProductDirectoryName() + File.separator;
			
			// Stores the computed path, so any later call in this JVM takes the preset branch and
			// gets the same directory.
			System.getProperties().put("fw.appdata", directory);
		}
		// A relative path is resolved against the working directory.
		directory = new File(directory).getAbsolutePath();			
    	if(!directory.endsWith(File.separator))
    		directory += File.separator;
    	
    	appDataDir = directory;
    	
    	Logger.info("initAppDataDirectory: appDataDir:" + appDataDir);
    	
    	File dir = new File(appDataDir);
    	if(!(dir.exists() && dir.isDirectory()))
    		dir.mkdirs();
    }
    
    /**
     * Capitalizes the first letter of the component and lowercases the rest: component "aBC" gives
     * "FWAbc9.0", and a null component gives "FW9.0".
     */
    protected String getProductDirectoryName() {
    	StringBuffer name = new StringBuffer();
    	name.append("FW");
    	if(_component != null){
    		name.append(_component.substring(0,1).toUpperCase());
    		name.append(_component.substring(1).toLowerCase());
    	}
    	name.append(CURRENT_VERSION_POSTFIX);
		return name.toString();
	}

	/**
	 * Each flag stops its init method from running twice; they are never reset.
	 */
	protected boolean appPropsLoaded = false;
    protected boolean encStorageLoaded = false;
    protected boolean storageLoaded = false;
    private boolean proxySettingsStored = false;
    
    /**
     * Values saved by the last setProxyServer call; meaningful only once proxySettingsStored is
     * true.
     */
    private String oldUseProxy;
    private String oldProxyServer;
    private String oldProxyPort;
    
    protected void initAppProperties(){
    	if(appPropsLoaded)
    		return;
    	
    	_applicationProperties = new Properties();
    	try{
	    	// Both files are loaded into the same Properties, so keys in the version file override
	    	// those in the first file.
	    	_applicationProperties.load(
	                new FileInputStream(_home + _component + ".retriever.properties"));
    	}catch(Exception e){
    		e.printStackTrace();
    	}  
    	try{    		
	    	_applicationProperties.load(
	                new FileInputStream(_home + _component + "_version" + ".retriever.properties"));
    	}catch(Exception e){
    		e.printStackTrace();
    	}  
        _iconsFolder = _home + _applicationProperties.getProperty("icons_folder");
        Logger.info("user.dir: " + _home);
        Logger.info("icons_folder: " + _iconsFolder);
    	// Set even when both loads failed, so no later call retries them.
    	appPropsLoaded = true;    
    }
    
    //Creates storage from the ini_file property (peldarex.ini by default).
    protected void initStorage(){
    	if(storageLoaded)
    		return;
    	if(!appPropsLoaded)
    		initAppProperties();
    	
    	// The same file name is looked up in the data directory first and the install directory
    	// second.
    	String iniFileName = _applicationProperties.getProperty("ini_file", "peldarex.ini");
    	String initialIni = _home + iniFileName;
    	String userIni = appDataDir + iniFileName;
    		
    	File userIniFile = new File(userIni);
    	if(userIniFile.exists()){
    		try{
    			// If the user copy exists but cannot be read, _storage stays null and the install
    			// copy is used instead.
    			_storage = new Storage(userIni);
    		}catch(IOException e){
    			e.printStackTrace();
    		}
    	}
    	
    	if(_storage == null){
    		try{
    			// When the install copy fails too, an empty storage is used.
    			_storage = new Storage(initialIni);
    		}catch(IOException e){
    			e.printStackTrace();
    			_storage = new Storage();
    		}
    		// Retargets the storage to the user path and saves it there, so the next start finds
    		// the user copy.
    		_storage.setFileName(userIni);
    		_storage.save();
    	}    	
    	storageLoaded = true;
    }
    
    //Creates encrypted storage from the ini_file_secure property (<component>.ini by default).
    protected void initEncryptedStorage(){
    	if(encStorageLoaded)
    		return;
    	if(!appPropsLoaded)
    		initAppProperties();
    	
    	// _component must be non-null here, because the default is computed even when the property
    	// is set.
    	String fileNameEncr = _applicationProperties.getProperty("ini_file_secure", _component.toLowerCase() + ".ini");
    	String initialIniEncr = _home + fileNameEncr;
    	String userIniEncr = appDataDir + fileNameEncr;
    		
    	File userIniFileEncr = new File(userIniEncr);
    	if(userIniFileEncr.exists()){
    		try{
    			_encryptedStorage = new EncryptedStorage(userIniEncr, ApplicationConstants.ABC);    			
    		}catch(IOException e){
    			e.printStackTrace();
    		}
    	}
    	
    	if(_encryptedStorage == null){
    		
    		try{
    			// Same fallback as initStorage: install copy first, then an empty storage, then
    			// saved to the data directory.
    			_encryptedStorage = new EncryptedStorage(initialIniEncr, ApplicationConstants.ABC);
    		}catch(IOException e){
    			e.printStackTrace();
    			_encryptedStorage = new EncryptedStorage(ApplicationConstants.ABC);
    		}
    		_encryptedStorage.setFileName(userIniEncr);
    		_encryptedStorage.save();
    	}
    	
    	encStorageLoaded = true;
    }
    
    public String getAppDataDirectory(){
    	return appDataDir;
    }
    
    /**
     * The product argument matters only on the first call; later calls return the existing
     * instance.
     */
    public static Retriever instance (String product) throws Exception
    {
        if (_myInstance == null)
        {
            _myInstance = new DefaultRetrieverImpl(product);
        }

        return _myInstance;
    }
    
    public static Retriever instance(){
    	
    	
        return _myInstance;
    }

    public File getFile(String key) throws Exception
    {
        // A relative path resolves against the working directory; an absent key passes null to
        // File, which throws NullPointerException.
        return new File(getProperty(key));
    }

    public IImage getImage(String key) throws Exception {
        // A failed load is not cached, so each later call for that key tries to load again.
        IImage image = (IImage) _imageCache.get(key);
        if(image == null) {
            // The property value is a file name relative to the icons folder.
            String path = _iconsFolder + File.separator + getProperty(key);
            image = ImageLoader.loadImage(path);
            if (image != null) {
                _imageCache.put(key, image);
            }
        }
        return image;
    }

    public String getProperty(String key) throws Exception 
    {
    	if(!appPropsLoaded)
    		initAppProperties();
        return _applicationProperties.getProperty(key);
    }

    /**
     * Same lookup as getProperty, but declared without a checked exception for callers that cannot
     * handle one.
     */
    public String getPropertyNoEx(String key) 
    {
    	if(!appPropsLoaded)
    		initAppProperties();
    	return _applicationProperties.getProperty(key);
    }
    
    public String getIconsFolder()
    {
        return _iconsFolder;
    }
    
    public Storage getStorage(){
    	if(!storageLoaded)
    		initStorage();
    	return _storage;
    }
    
    public EncryptedStorage getEncryptedStorage(){
    	if(!encStorageLoaded)
    		initEncryptedStorage();
    	return _encryptedStorage;
    }
    
    /**
     * Returns fw.vm setting (0 - unrecognized value in fw.vm property, 1 - fw.vm unset, 2 - IBM J9 v.6.x, 
     * 3 - Sun Micro CREME v.4.x)
     */
    public int getJVMType(){
    	// Stays 1 when fw.vm is unset; matching ignores case, so "CREME_4" also gives 3.
    	int jvmType = 1;
    	
    	String s = System.getProperty("fw.vm");
    	if(s != null) {
	    	if(s.compareToIgnoreCase("creme_4") == 0)
	    		jvmType = 3;
	    	else
	    		if(s.compareToIgnoreCase("ibmj9_6") == 0)
	    			jvmType = 2;
	    		else
	    			jvmType = 0;
    	}
    	
    	return jvmType;
    }
    
    /**
     * Reads system properties, containing information about OS
     */
    public OSInfo getOSInfo(){
    	OSInfo info = null;
    	int type = 0;
    	int maj = 0, min=0, build=0, platId=0, memsize = 0;
    	String strType, strMaj, strMin, strBuild, strPlat, strMem;
    	try{
	    	strType = System.getProperty("fw.osinfo.family");
	    	strMaj = System.getProperty("fw.osinfo.maj");
	    	strMin = System.getProperty("fw.osinfo.min");
	    	strBuild = System.getProperty("fw.osinfo.build");
	    	strPlat = System.getProperty("fw.osinfo.platformid");
	    	strMem = System.getProperty("fw.osinfo.memsize");
	    	
	    	Logger.info("strType: " + strType + ", strMaj: " + strMaj + ", strMin: " + strMin + ", strBuild: " + strBuild + ", strPlat: " + 
	    			strPlat + ", memsize: " + strMem);
	    	
	    	// Unset properties stay 0, but any value that is not a number sends control to the
	    	// catch block, so the method returns null instead of an OSInfo.
	    	if(strType != null)
	    		type = Integer.parseInt(strType);
	    	if(strMaj != null)
	    		maj = Integer.parseInt(strMaj);
	    	if(strMin != null)
	    		min = Integer.parseInt(strMin);
	    	if(strBuild != null)
	    		build = Integer.parseInt(strBuild);
	    	if(strPlat != null)
	    		platId = Integer.parseInt(strPlat);
	    	if(strMem != null)
	    		memsize = Integer.parseInt(strMem);
	    	
	    	info = new OSInfo(type, maj, min, build, platId, memsize);
    	
    	}catch(NumberFormatException ex){
    		Logger.error(ex);
    	}
    	
    	return info;
    }
    
    public String getAppBaseDirectory(){
    	return _home;
    }
    
    public String getAppRootDirectory(){
    	return _root;
    }
    
    /**
	 * Accepts parameter 1 - input source file, parameter 2 - output encrypted file (name)
	 *
	 */
    public static void main(String[] args){
    	try{
    		if(args.length < 2){
    			System.out.println("Retriever file maker usage: ");
    			System.out.println("java -cp LIB_UTIL.jar fw.util.Retriever source.ini product.ini");
    			System.out.println("where source.ini - a file with not encrypted properties,");
    			System.out.println("product.ini - an output encrypted file");    			
    			return;
    		}
    		String sourceIni = args[0];
    		String productIni = args[1];
    		
	    	Properties props = new Properties();
	    	File output = new File(productIni);
	    	// Removes the old output before the storage is created on that path, so the result
	    	// holds only the source entries.
	    	if(output.exists())
	    		output.delete();
	    	EncryptedStorage storage = new EncryptedStorage(productIni, ApplicationConstants.ABC);	    	
	    	props.load(new FileInputStream(sourceIni));
	    	Enumeration<?> en = props.propertyNames();
	    	while(en.hasMoreElements()){
	    		String name = (String)en.nextElement();
	    		String value = props.getProperty(name);
	    		System.out.println(name + "=" + value);
	    		storage.setProperty(name, value);
	    	}
	    	storage.save();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	// Runs after a failure as well, always with exit status 0.
    	System.exit(0);  
    }
  
    /**
     * Sets the component before initialize() because the data directory name depends on it.
     */
    static class DefaultRetrieverImpl extends Retriever {
		public DefaultRetrieverImpl(String component){			
			setComponent(component);
			initialize();
		}
	}

    public String getHelpDirectory() {
		String helpDir = null;
		try{
			helpDir = getProperty("help.dir");			
		} catch (Exception ex) {
			Logger.error(ex);
		}
		
		// With no help.dir the result is "../Doc/" relative to the working directory. Either slash
		// counts as a terminator, so a configured "docs/" is kept unchanged.
		if(helpDir == null)
			helpDir = ".." + File.separator + "Doc" + File.separator;
		else if(!helpDir.endsWith("/") && !helpDir.endsWith("\\"))
			helpDir += File.separator;
		
		return helpDir;
	}
	
	public void startHelpFile(String filekey) {		
		try {
			// The key maps to a file name, which is resolved inside the help directory.
			String filename = getProperty(filekey);
			if(filename == null){
				Logger.error("Unable to find help file with key " + filekey);
			}else{
				startFile(getHelpDirectory() + filename);
			}
		} catch (Exception ex) {
			Logger.error("Unable to find help file " + filekey, ex);
		}
	}
	
	public void startFile(String filename){
		try{
			
			File file = new File(filename);
			
			// A missing file is reported by its canonical path, or by its absolute path if
			// canonicalization fails.
			if(file.exists() == false){
				String path;
				try{
					path = file.getCanonicalPath();
				}catch(IOException e){
					path = file.getAbsolutePath();
				}				
		        ExceptionHandler.handle(null, "Unable to find file: " + path , "File Not Found");
	        }else{
				String[] cmd;
				cmd = new String[3];
				// Hands the file to the Windows command shell with /C, which opens it with its
				// associated program; exec failures reach the IOException handler.
				cmd[0] = "cmd.exe";
				cmd[1] = "/C";
				cmd[2] = filename;
				Runtime.getRuntime().exec(cmd);
			}
		}catch(IOException ex){
			ExceptionHandler.handle(ex, "Unable to start " + filename, "Error");
		} 
	}
	
	public void setProxyServer(String proxyServerAddress, String proxyServerPort) {
		int port = DEFAULT_PROXY_PORT;
		try{
			// A null or non-numeric string is logged, and the port stays at the default.
			port = Integer.parseInt(proxyServerPort);
		}catch(Exception ex){
			Logger.error(ex);
		}
		setProxyServer(proxyServerAddress, port);
	}

	public void setProxyServer(String proxyServerAddress, int proxyServerPort) {
		// Saved on every call, so a second call replaces the values saved by the first. A later
		// restore then returns to the first call's settings, not to the originals.
		oldUseProxy = System.getProperty(PROXY_SET);
		oldProxyServer = System.getProperty(PROXY_HOST);
		oldProxyPort = System.getProperty(PROXY_PORT);

		proxySettingsStored = true;
		Properties systemProps = System.getProperties();
		
		// A null address turns the proxy off and clears the host and port.
		if(proxyServerAddress == null){
			systemProps.put(PROXY_SET,"false");
			systemProps.remove(PROXY_HOST);
			systemProps.remove(PROXY_PORT);
		}
		else{
        	
            systemProps.put(PROXY_SET,"true");
			systemProps.put(PROXY_HOST, proxyServerAddress);
			systemProps.put(PROXY_PORT, String.valueOf((proxyServerPort==-1 ? DEFAULT_PROXY_PORT : proxyServerPort)));
		}
	}
	
	public void restoreProxyServerSettings(){
		// Does nothing unless setProxyServer ran; the flag is not cleared, so repeated calls
		// reapply the same saved values.
		if(proxySettingsStored){
			Properties systemProps = System.getProperties();
			// An originally unset property is removed rather than set to an empty value.
			if(oldUseProxy == null)
				systemProps.remove(PROXY_SET);
			else
				systemProps.put(PROXY_SET, oldUseProxy);
			if(oldProxyServer == null)
				systemProps.remove(PROXY_HOST);
			else
				systemProps.put(PROXY_HOST, oldProxyServer);		
			if(oldProxyPort == null)
				systemProps.remove(PROXY_PORT);
			else
				systemProps.put(PROXY_PORT, oldProxyPort);
		}
	}
}
