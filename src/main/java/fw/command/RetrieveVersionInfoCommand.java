/*
 * Builds a VersionContainer from the "version", "revision" and "build" properties and caches it,
 * so later executes reuse the first result.
 */
package fw.command;

import fw.object.container.VersionContainer;
import fw.util.Logger;
import fw.util.Retriever;

public class RetrieveVersionInfoCommand extends Command {

    private static final String BUILD_PROP = "build";
    private static final String REVISION_PROP = "revision";;
    private static final String VERSION_PROP = "version";
   
    private VersionContainer version = null;
    
    
	public RetrieveVersionInfoCommand() {
		super("RETRIEVE_VERSION_INFO_COMMAND");
	}
	
	public boolean execute() throws Exception{
        Logger.finest("RetrieveVersionCommand");
        
        if (version == null)
        {
        	String strVersion  = Retriever.instance().getProperty(VERSION_PROP);
        	String strRevision = Retriever.instance().getProperty(REVISION_PROP);
        	String strBuild    = Retriever.instance().getProperty(BUILD_PROP);
        	
  
        	// All three properties are needed for parsing; if any one is missing, a default
        	// container is used.
        	if (strVersion != null && strRevision != null && strBuild != null )
        		version = VersionContainer.parse(strVersion, strRevision, strBuild);
        	else
        		version = new VersionContainer();
        }
		
		return true;
	}
		
	public VersionContainer getVersionInfo()  {
		return version;
	}
	
	/**
	 * execute must run first, because version is null before then.
	 */
	public String getVersion() {
		return version.toString();
	}
}
