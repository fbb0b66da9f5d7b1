package fw.object.container;

import fw.object.structure.RecordHeaderSO;

import java.util.List;

/**
 *
 * Container that encapsulates the required data to display a list of records.
 */
public class RecordContainer
{
	private int applicationID;
	private int userID;
	private int groupID;
	
	private int languageID;
	
	private String applicationName;
	private String userName;
	private String groupName;
	private String authorName;
	private String language;

	/**
	 * Both lists are null until set from outside. addRecordHeader and removeRecordHeader require
	 * recordHeaders to have been set first.
	 */
	private List recordHeaders;
	private List records;
	
	/** Default constructor.
	 *
	 */
	public RecordContainer()
	{
		super();
	}

	/**
	 * @return the applicationID
	 */
	public int getApplicationID()
	{
		return applicationID;
	}

	/**
	 * @param applicationID the applicationID to set
	 */
	public void setApplicationID(int applicationID)
	{
		this.applicationID = applicationID;
	}

	/**
	 * @return the recordHeaders
	 */
	public synchronized List getRecordHeaders()
	{
		return recordHeaders;
	}

	/**
	 * @param records the recordHeaders to set
	 */
	public synchronized void setRecordHeaders(List records)
	{
		this.recordHeaders = records;
	}

	/**
	 * @return the userID
	 */
	public int getUserID()
	{
		return userID;
	}

	/**
	 * @param userID the userID to set
	 */
	public void setUserID(int userID)
	{
		this.userID = userID;
	}

	/**
	 * @return the applicationName
	 */
	public String getApplicationName()
	{
		return applicationName;
	}

	/**
	 * @param applicationName the applicationName to set
	 */
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName()
	{
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * @return the authorName
	 */
	public String getAuthorName()
	{
		return authorName;
	}

	/**
	 * @param authorName the authorName to set
	 */
	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}

	/**
	 * @return the groupID
	 */
	public int getGroupID()
	{
		return groupID;
	}

	/**
	 * @param groupID the groupID to set
	 */
	public void setGroupID(int groupID)
	{
		this.groupID = groupID;
	}

	/**
	 * Inserts the header before the first header that sorts after it.
	 */
	public synchronized void addRecordHeader(RecordHeaderSO recordHeaderSO)
	{
		RecordHeaderSO header;
		int index = -1;
		
		for (int i=0;i<recordHeaders.size();i++)
		{
			header = (RecordHeaderSO)recordHeaders.get(i);
			if (header.compareTo(recordHeaderSO) > 0)
			{
				index = i;
				break;
			}
		}
		
		if (index == -1)
			recordHeaders.add(recordHeaderSO);
		else
			recordHeaders.add(index, recordHeaderSO);
	}

	public synchronized void removeRecordHeader(RecordHeaderSO recordHeaderSO)
	{
		recordHeaders.remove(recordHeaderSO);
	}

	/**
	 * @return the records
	 */
	public List getRecords()
	{
		return records;
	}

	/**
	 * @param records the records to set
	 */
	public void setRecords(List records)
	{
		this.records = records;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguageID(int languageID)
	{
		this.languageID = languageID;
	}

	public int getLanguageID()
	{
		return languageID;
	}

	/**
	 * languageID and authorName keep their values after this call.
	 */
	public void clear()
	{
		applicationID = groupID = userID  = 0;
		recordHeaders = records = null;
		applicationName = groupName = userName = language = null;
	}
}
