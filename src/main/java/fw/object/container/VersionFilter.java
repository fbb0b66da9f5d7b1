package fw.object.container;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds sort order, page size and optional date and version bounds; each bound may be null.
 */
public class VersionFilter implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * These names are plain strings that nothing in this class reads, so they must match the keys
	 * callers use.
	 */
	public static final String PAGE_SIZE = "pageSize";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String BY_DATE = "date";
	public static final String BY_NOTE = "note";
	public static final String BY_USER = "user";
	public static final String BY_VERSION = "version";
	public static final String VERSION_FROM = "versionFrom";
	public static final String VERSION_TO = "versionTo";
	
	private boolean descending;
	private Date dateFrom;
	private Date dateTo;
	private String sortBy;
	private ApplicationVersion versionFrom;
	private ApplicationVersion versionTo;
	/**
	 * Starts at 20; the setter accepts any int, including zero or negative.
	 */
	private  int pageSize = 20;
	
	public VersionFilter()
	{
		
	}

	/**
	 * @return the dateFrom
	 */
	public Date getDateFrom()
	{
		// Returns the stored Date itself, so changes the caller makes to it change this filter.
		return dateFrom;
	}

	/**
	 * @param dateFrom
	 *            the dateFrom to set
	 */
	public void setDateFrom(Date dateFrom)
	{
		this.dateFrom = dateFrom;
	}

	/**
	 * @return the dateTo
	 */
	public Date getDateTo()
	{
		return dateTo;
	}

	/**
	 * @param dateTo
	 *            the dateTo to set
	 */
	public void setDateTo(Date dateTo)
	{
		this.dateTo = dateTo;
	}

	/**
	 * @return the sortBy
	 */
	public String getSortBy()
	{
		return sortBy;
	}

	/**
	 * @param sortBy
	 *            the sortBy to set
	 */
	public void setSortBy(String sortBy)
	{
		this.sortBy = sortBy;
	}

	/**
	 * @param strVersion the version text to parse as the lower bound
	 */
	public void setVersionFrom(String strVersion)
	{
		if (strVersion == null)
		{
			versionFrom = null;
		}
		this.versionFrom = ApplicationVersion.parse(strVersion);
	}
	

	/**
	 * @param strVersion the version text to parse as the upper bound
	 */
	public void setVersionTo(String strVersion)
	{
		if (strVersion == null)
		{
			versionTo = null;
		}
		this.versionTo = ApplicationVersion.parse(strVersion);
	}
	
	/**
	 * A bare null argument matches both setVersionFrom overloads and will not compile; cast it to
	 * choose one.
	 */
	public void setVersionFrom(ApplicationVersion pVersion)
	{
		this.versionFrom = pVersion;
	}

	public ApplicationVersion getVersionFrom()
	{
		return versionFrom;
	}

	public void setVersionTo(ApplicationVersion pVersion)
	{
		this.versionTo = pVersion;
	}

	public ApplicationVersion getVersionTo()
	{
		return versionTo;
	}

	
	public void setDescending(boolean b)
	{
		this.descending = b;
	}
	
	public boolean isDescending()
	{
		return descending;
	}

	public void setPageSize(int i)
	{
		this.pageSize = i;
	}
	
	public int getPageSize()
	{
		return pageSize;
	}
}
