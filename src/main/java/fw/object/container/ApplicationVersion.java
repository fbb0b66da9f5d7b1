/*
 * Represents a major.minor version with an optional revision, built from ints or parsed from text,
 * and printed by toString as "major.minor" or "major.minor.revision". Parse failures are logged
 * and swallowed, so a parsed object keeps whatever fields were set before the failing step.
 */
package fw.object.container;

import fw.util.Logger;

import java.io.Serializable;

public class ApplicationVersion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int major;
	private int minor;
	private Integer revision;
	
	public ApplicationVersion()
	{
		// minor defaults to 0 and revision to null, so a default instance prints "1.0".
		major = 1;
	}
	
	public ApplicationVersion(String strVersion)
	{
		setStrVersion(strVersion);
	}
		
	protected void setStrVersion(String strVersion)
	{
		String major = strVersion;
		
		try
		{
		    String minor = "0";
		    String build = "0";
		    String revision = null;
			
			// The test is ind > 0, not >= 0, so a leading dot leaves the whole string as major,
			// and its parse then fails and is logged. "2.5.7" gives major 2, minor 5, build 7 and
			// no revision text, because no third dot follows.
			int ind = strVersion.indexOf('.');
		    if (ind > 0)
		    {
		        major = strVersion.substring(0, ind);
		        minor = strVersion.substring(ind + 1);
	
		        ind = minor.indexOf('.');
		        if (ind > 0)
		        {
		            build = minor.substring(ind + 1);
		            minor = minor.substring(0, ind);
	
		            ind = build.indexOf('.');
		            if (ind > 0)
		            {
		                revision = build.substring(ind + 1);
		                build = build.substring(0, ind);
		            }
		        }
		    }
		    this.setMajor(Integer.parseInt(major));
		    this.setMinor(Integer.parseInt(minor));
		    if (revision != null && revision.trim().length() > 0)
		    {
		    	this.setRevision(new Integer(Integer.parseInt(build)));
		    }		    
		}
		catch (Exception ex)
		{
			Logger.error(ex.getMessage());			
		}
		
	}
	
	public ApplicationVersion(int major, int minor)
	{
		this.major = major;
		this.minor = minor;
	}
	
	public ApplicationVersion(int major, int minor, int revision)
	{
		this.major = major;
		this.minor = minor;
		this.revision = new Integer(revision);
	}
	
	public int getMajor()
	{
		return major;
	}
	
	public void setMajor(int major)
	{
		this.major = major;
	}
	
	public int getMinor()
	{
		return minor;
	}
	
	public void setMinor(int minor)
	{
		this.minor = minor;
	}
	
	public Integer getRevision()
	{
		return revision;
	}
	
	public void setRevision(Integer revision)
	{
		this.revision = revision;
	}
	
	public String toString()
	{
		return(revision == null)?
			major + "." + minor: 
			major + "." + minor + "." + revision;
	}
	
	public static ApplicationVersion parse(String strVersion, String strRevision)
	{
		// Starts from the default 1.0, so input that fails before setMajor still yields version
		// 1.0.
		ApplicationVersion container = new ApplicationVersion();
		try
		{
			String strMajor;
			String strMinor;
			// Only the first dot splits. parse("3.2.1", null) sets major 3; "2.1" then fails to
			// parse, which leaves minor at 0.
			int pointInd = strVersion.indexOf("."); 
			if (pointInd >= 0)
			{
				strMajor = 	strVersion.substring(0, pointInd); 
				strMinor = 	strVersion.substring(pointInd + 1);
			}
			else
			{
				strMajor = strVersion;
				strMinor = "0";
			}
			
			container.setMajor(Integer.parseInt(strMajor));
			container.setMinor(Integer.parseInt(strMinor));	

			// A null or blank revision leaves revision null, so toString omits it; parse("3.2",
			// "14") prints "3.2.14".
			if (strRevision != null && strRevision.trim().length() > 0)
			{
				container.setRevision(new Integer(Integer.parseInt(strRevision)));
			}
		}
		catch (Exception ex)
		{
			Logger.error(ex.getMessage());			
		}
		return container;		
	}
	
	public static ApplicationVersion parse(String strVersion)
	{
		return new ApplicationVersion(strVersion);
	}
}
