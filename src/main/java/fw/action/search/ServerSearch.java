package fw.action.search;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>Client search, which can be executed on one or several servers.
 */
public class ServerSearch extends Search
{
	/**
	 * Group name and password are copied by clone() through their setters, not through the
	 * constructor.
	 */
	protected String groupName;
	protected String groupPassword;

	/**
	 * Defaults used by the public constructors; hasUnspecifiedValues() reports a blank address but
	 * never checks the port.
	 */
	protected String ipAddress = "127.0.0.1";
	protected int port = 80;
	protected Vector users = new Vector();
	protected Properties properties = new Properties();
	protected boolean autoSync = true;
	protected boolean includeDuplicateRecordIDs;
	protected boolean keepRecordIDs;
	protected boolean returnDuplicatedRecordIDs;
	protected boolean useProxy;
	protected String proxyAddress = "";
	protected int proxyPort;
	protected String dtdUrl;
	protected Vector queryValues = new Vector();
	protected boolean replaceExistingRecords = false;
	protected boolean keepChangedRecords = true;
	
	public ServerSearch()
	{
	}

	/**
	 * Users are copied element by element and properties through setProperties(), so the new
	 * object never shares those containers with the caller.
	 */
	protected ServerSearch(
		int id,
		String name,
		String ipAddress,
		int port,
		Vector criteria,
		Vector ranges,
		Vector sorting,
		Vector users,
		Properties props,
		int action,
		boolean autoSync)
	{
		super(id, name, criteria, ranges, sorting, action);
		this.ipAddress = ipAddress;
		this.port = port;
		if (users != null)
		{
			for (int i = 0; i < users.size(); i++)
			{
				this.users.addElement(users.elementAt(i));
			}
		}
		setProperties(props);
		this.autoSync = autoSync;
	}

	public ServerSearch(String name)
	{
		super(name);
	}

	/**
	 * Sets IP address to search.
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	
	/**
	 * Answers IP address to search.
	 * @return String
	 */
	public String getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * Answers port number.
	 * @return int
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * Sets port number.
	 * @param port
	 */
	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Answers list of users that have access to results.
	 * @return Vector
	 */
	public Vector getUsers()
	{
		return users;
	}

	/**
	 * Answers users count that have access to results.
	 * @return int
	 */
	public int getUsersCount()
	{
		return users.size();
	}

	/**
	 * Answers user from the list of users that have access to results by the specified index.
	 * @param i
	 * @return String name of user
	 */
	public String getUserAt(int i)
	{
		// An index out of range answers null instead of throwing; a non-String element would raise
		// ClassCastException.
		return (i >= 0 && i < users.size()) ? (String) users.elementAt(i) : null;
	}

	/**
	 * Sets list of users that have access to results.
	 * @param newUsers - all previous users will be removed.
	 */
	public void setUsers(List newUsers)
	{
		// Old users are removed first, so a null list leaves the search with no users.
		clearUsers();
		for (int i = 0; (newUsers != null) && (i < newUsers.size()); i++)
		{
			addUser((String) newUsers.get(i));
		}
	}

	/**
	 * Adds user access to results.
	 * @param user name of user that have access to results
	 */
	public void addUser(String user)
	{
		// Duplicates are ignored by equals(), so each name appears at most once.
		if (!users.contains(user))
		{
			users.addElement(user);
		}
	}

	/**
	 * Clears list of users that have access to results.
	 */
	public void clearUsers()
	{
		users.removeAllElements();
	}

	/**
	 * Answers properties map which should be send to server.
	 * @return Properties
	 */
	public Properties getProperties()
	{
		return properties;
	}

	/**
	 * Answers property by the specified name.
	 * @param name
	 * @return String
	 */
	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}

	/**
	 * Sets property.
	 * @param name
	 * @param value
	 */
	public void setProperty(String name, String value)
	{
		// A null value removes the name, because Properties, as a Hashtable, rejects null values.
		if (value == null)
		{
			properties.remove(name);
		}
		else
		{
			properties.put(name, value);
		}
	}

	/**
	 * Removes all properties.
	 */
	public void clearProperties()
	{
		properties.clear();
	}

	/**
	 * Replaces current properties with the specified ones.
	 * @param props
	 */
	public void setProperties(Properties props)
	{
		// Clears first, so a null argument just empties the current properties.
		clearProperties();
		if (props != null)
		{
			String name;
			// propertyNames() also lists names that only come from the argument's defaults.
			for (Enumeration names = props.propertyNames(); names.hasMoreElements();)
			{
				name = (String) names.nextElement();
				properties.put(name, props.get(name) != null ? props.get(name) : props.getProperty(name));
			}
		}
	}

	/**
	 * Clears search and all its properties. 
	 */
	public void clear()
	{
		// Address, port, proxy and flag settings are kept; only criteria, users, properties and
		// query values are cleared.
		super.clear();
		clearUsers();
		clearProperties();
		clearQueryFieldValues();
	}

	/**
	 * Specifies if this search should be automatically executed after GUI creating.
	 * @return boolean
	 */
	public boolean isAutoSync()
	{
		return autoSync;
	}

	/**
	 * Sets if this search should be automatically executed after GUI creating.
	 * @param autoSync
	 */
	public void setAutoSync(boolean autoSync)
	{
		this.autoSync = autoSync;
	}

	/**
	 * Clones properties of this object.
	 * @return Object
	 */
	public Object clone()
	{
		// The constructor carries only these fields; every other field must be copied by a setter
		// below, or the clone silently falls back to defaults.
		ServerSearch clone = new ServerSearch(id, name, ipAddress, port, criteria, ranges, sortDirectives, users, properties, action, autoSync);
		clone.setUseProxy(getUseProxy());
		clone.setProxyAddress(getProxyAddress());
		clone.setProxyPort(getProxyPort());
		clone.setGroupName(getGroupName());
		clone.setGroupPassword(getGroupPassword());
		clone.setIncludeDuplicateRecordIDs(isIncludeDuplicateRecordIDs());
		clone.setKeepRecordIDs(isKeepRecordIDs());
		clone.setReturnDuplicatedRecordIDs(isReturnDuplicatedRecordIDs());
		clone.setDtdUrl(getDtdUrl());
		clone.setAllowActionModification(isAllowActionModification());
		clone.setAllowCriteriaAddition(isAllowCriteriaAddition());
		clone.setAllowSortingModification(isAllowSortingModification());
		// Query values are copied as new FieldValue objects; null entries are skipped.
		for(int i = 0; i < getQueryFieldValueSize(); i++)
		{
			FieldValue fieldValue = getQueryFieldValueAt(i);
			if(fieldValue != null)
				clone.addQueryFieldValue(fieldValue.getFieldBackendID(), fieldValue.getValue());
		}
		clone.setReplaceExistingRecords(isReplaceExistingRecords());
		clone.setKeepChangedRecords(isKeepChangedRecords());
		return clone;
	}

	/**
	 * @see fw.action.search.Search#hasUnspecifiedValues()
	 */
	public boolean hasUnspecifiedValues()
	{
		boolean result = false;
		// Stops at the first criterion that is missing a value.
		for (int i = 0; !result && (i < criteria.size()); i++)
		{
			Criterion item = (Criterion) criteria.elementAt(i);
			// comparison 8 takes two values, 2 and 3 accept an empty value
			if (item.getComparison() == Criterion.BETWEEN)
			{
				if (item.isValueEmpty(0) || item.isValueEmpty(1))
				{
					result = true;
				}
			}
			else if (item.getComparison() != Criterion.EXISTS
				&& item.getComparison() != Criterion.DOES_NOT_EXIST)
			{
				result = item.isValueEmpty(0);
			}
		}
		// A blank address, or an enabled proxy with a blank proxy address, also counts as
		// unspecified.
		return result
			|| ipAddress == null
			|| ipAddress.trim().length() == 0
			|| (useProxy && (proxyAddress == null || proxyAddress.trim().length() == 0));
	}

	public boolean getUseProxy()
	{
		return useProxy;
	}
	
	public void setUseProxy(boolean value)
	{
		useProxy = value;
	}

	public String getProxyAddress()
	{
		return proxyAddress;
	}

	public void setProxyAddress(String proxyAddress)
	{
		this.proxyAddress = proxyAddress;
	}

	public int getProxyPort()
	{
		return proxyPort;
	}
	
	public void setProxyPort(int proxyPort)
	{
		this.proxyPort = proxyPort;
	}

	public String getGroupName()
	{
		return groupName;
	}
	
	public String getGroupPassword()
	{
		return groupPassword;
	}
	
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
	
	public void setGroupPassword(String groupPassword)
	{
		this.groupPassword = groupPassword;
	}

	public void setIncludeDuplicateRecordIDs(boolean value)
	{
		includeDuplicateRecordIDs = value;
	}
	
	public boolean isIncludeDuplicateRecordIDs()
	{
		return includeDuplicateRecordIDs;
	}

	public void setKeepRecordIDs(boolean value)
	{
		keepRecordIDs = value;
	}
	
	public boolean isKeepRecordIDs()
	{
		return keepRecordIDs;
	}

	public void setReturnDuplicatedRecordIDs(boolean value)
	{
		returnDuplicatedRecordIDs = value;
	}
	
	public boolean isReturnDuplicatedRecordIDs()
	{
		return returnDuplicatedRecordIDs;
	}
	
	public String getDtdUrl()
	{
		return dtdUrl;
	}
	
	public void setDtdUrl(String dtdUrl)
	{
		this.dtdUrl = dtdUrl;
	}
	
	public void addQueryFieldValue(String fieldBackendID, String value)
	{
		queryValues.add(new FieldValue(fieldBackendID, value));
	}
	
	public void addQueryFieldValue(FieldValue fieldValue)
	{
		queryValues.add(fieldValue);
	}
	
	public int getQueryFieldValueSize()
	{
		return queryValues.size();
	}
	
	public FieldValue getQueryFieldValueAt(int index)
	{
		// An index out of range answers null instead of throwing.
		return (index >= 0 && index < queryValues.size()) ? (FieldValue)queryValues.get(index) : null;
	}
	
	public FieldValue removeQueryFieldValueAt(int index)
	{
		// Answers the removed entry, or null without change when the index is out of range.
		return (index >= 0 && index < queryValues.size()) ? (FieldValue)queryValues.remove(index) : null;
	}
	
	public void clearQueryFieldValues()
	{
		queryValues.clear();
	}
	
	public void setReplaceExistingRecords(boolean value)
	{
		replaceExistingRecords = value;
	}
	
	public void setKeepChangedRecords(boolean keepChangedRecords)
	{
		this.keepChangedRecords = keepChangedRecords;
	}
	
	public boolean isReplaceExistingRecords()
	{
		return replaceExistingRecords;
	}
	
	public boolean isKeepChangedRecords()
	{
		return keepChangedRecords;
	}
}
