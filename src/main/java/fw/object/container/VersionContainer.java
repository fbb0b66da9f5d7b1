package fw.object.container;

import fw.util.Logger;

import java.util.StringTokenizer;

public class VersionContainer
{
	private int major;
	private int minor;
	private int revision;
	private int build;
	
	/**
	 * Constructs a VersionContainer object.
	 */
	public VersionContainer()
	{
	}
	
	public VersionContainer(int major, int minor, int revision, int build)
	{
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.build = build;
	}
	
	/**
	 * @return the majorVersion
	 */
	public int getMajorVersion()
	{
		return major;
	}

	/**
	 * @param majorVersion the majorVersion to set
	 */
	public void setMajorVersion(int majorVersion)
	{
		this.major = majorVersion;
	}

	/**
	 * @return the minorVersion
	 */
	public int getMinorVersion()
	{
		return minor;
	}

	/**
	 * @param minorVersion the minorVersion to set
	 */
	public void setMinorVersion(int minorVersion)
	{
		this.minor = minorVersion;
	}

	/**
	 * @return the revision
	 */
	public int getRevision()
	{
		return revision;
	}

	/**
	 * @param revision the revision to set
	 */
	public void setRevision(int revision)
	{
		this.revision = revision;
	}

	/**
	 * @return the build
	 */
	public int getBuild()
	{
		return build;
	}

	/**
	 * @param build the build to set
	 */
	public void setBuild(int build)
	{
		this.build = build;
	}
	
	public String toString() {
		return new StringBuffer().append(major).append(".").append(minor).
				append(".").append(revision).append(".").append(build).toString();
	}
	
	/**
	 * "3.2" gives major 3 and minor 2, while "3" gives minor 0. Any parse failure is logged, not
	 * thrown: fields set before the failure keep their values, and the rest stay 0. A minor part
	 * such as "2.1" fails the parse.
	 */
	public static VersionContainer parse(String strVersion, String strRevision, String strBuild) {
		VersionContainer container = new VersionContainer();
		try {
			int pointInd = strVersion.indexOf(".");
			String strMajor, strMinor;
			if (pointInd >= 0) {
				strMajor = strVersion.substring(0,pointInd);
				strMinor = strVersion.substring(pointInd + 1);
			} else {
				strMajor = strVersion;
				strMinor = "0";
			}
			container.setMajorVersion(Integer.parseInt(strMajor));
			container.setMinorVersion(Integer.parseInt(strMinor));
			container.setRevision(Integer.parseInt(strRevision));
			container.setBuild(Integer.parseInt(strBuild));
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
		return container;
	}
	
	/**
	 * Reduces a build number to its leading digits. Values below 10, including negatives, are
	 * returned unchanged. A value of 123 gives 1, 4567 gives 45, and 12345 gives 12.
	 */
	public static int getMainBuildVersion(int build) {
		if (build >= 10) {// if 2 and more digits
			String strBuild = String.valueOf(build);
			if (strBuild.length() <= 3) //if value is 10-999 - take first digit
				strBuild = strBuild.substring(0,1);
			else { //if length >= 4 - take first two digits
				strBuild=strBuild.substring(0,2);
				if (strBuild.startsWith("0")) //if for example 05, then make 5
					strBuild = strBuild.substring(1);
			}
			try {
				build = Integer.parseInt(strBuild);
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}
		return build;
	}
	
	/**
	 * Splits on dots into at most four parts. Extra parts are ignored and missing ones stay 0, so
	 * "5.1" gives 5.1.0.0. On a bad number the error is logged and the parts parsed so far are
	 * kept.
	 */
	public static VersionContainer parse(String strVersion) {
		VersionContainer container = new VersionContainer();
		try {
			StringTokenizer tokenizer = new StringTokenizer(strVersion, ".");
			int[] version = new int[4];
			for (int i = 0; tokenizer.hasMoreElements() && i < version.length; i++) {
				version[i] = Integer.parseInt(tokenizer.nextToken());
				container = new VersionContainer(version[0], version[1], version[2], version[3]);
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
		}
		return container;
	}
}
