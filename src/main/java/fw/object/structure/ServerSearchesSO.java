/*
 * Holds the settings and working data for a search that extends the base search structure: an
 * address and port, proxy values, group and user names, a list of user names, a string property
 * table, several record-handling flags and an ordered list of query field values. Everything lives
 * in plain fields behind getters and setters; the collections are owned by the object and mutated
 * in place. clear() empties the search and per-search collections but keeps the address, port,
 * proxy, group and flag values. clone() builds a new instance through the public setters and
 * adders, copying the list, table and query values into the clone's own containers.
 */
package fw.object.structure;

import fw.action.search.FieldValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class ServerSearchesSO extends SearchesSO {
  /**
   * Defaults are the local loopback address and port 80, and they stay in effect until the setters
   * replace them.
   */
  protected String ipAddress = "127.0.0.1";
  protected int port = 80;
  /**
   * Holds String entries only, because getUserAt casts each element to String.
   */
  protected ArrayList users = new ArrayList();
  protected Properties properties = new Properties();
  protected boolean autoSync = true;
  protected boolean useProxy;
  protected String proxyAddress = "";
  protected int proxyPort;
  protected String groupName;
  protected String applicationName;
  protected String groupPassword;
  protected String mobileUser;
  protected boolean includeDuplicateRecordIDs;
  protected boolean keepRecordIDs;
  protected boolean returnDuplicatedRecordIDs;
  protected String dtdUrl;
  /**
   * Holds FieldValue entries, which the query-value accessors cast back on read.
   */
  protected Vector queryValues = new Vector();
  protected boolean replaceExistingRecords = false;
  protected boolean keepChangedRecords = true;


  public ServerSearchesSO() {
  }

  public ServerSearchesSO(int searchID, String searchName, int sortOrder) {
    super(searchID, searchName, sortOrder);
  }

  public ServerSearchesSO(int searchID, String searchName, Collection recordNumbers, int action, Collection searchItems, Collection sortFields, Collection fieldSortOrders, Collection operators, int sortOrder) {
    super(searchID, searchName, recordNumbers, action, searchItems, sortFields, fieldSortOrders, operators, sortOrder);
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  /**
   * Returns the live list, so changes made through it change this object directly.
   */
  public List getUsers() {
    return users;
  }

  public int getUsersCount() {
    return users.size();
  }

  /**
   * An out-of-range index yields null instead of throwing; with two users, getUserAt(2) and
   * getUserAt(-1) both return null.
   */
  public String getUserAt(int i) {
    return i >= 0 && i < users.size() ? (String) users.get(i) : null;
  }

  /**
   * Refills the existing list rather than replacing it, so references from getUsers() stay valid;
   * newUsers must not be null, since ArrayList.addAll rejects null.
   */
  public void setUsers(Collection newUsers) {
    users.clear();
    users.addAll(newUsers);
  }

  public void addUser(String user) {
    // Duplicates are detected with equals, so adding "a" twice leaves a single entry.
    if (!users.contains(user))
      users.add(user);
  }

  public void removeUsers() {
    users.clear();
  }

  public Properties getProperties() {
    return properties;
  }

  /**
   * @param name String
   * @return String
   */
  public String getProperty(String name) {
    // Returns null when no entry exists for the name.
    return properties.getProperty(name);
  }

  /**
   * Sets or removes property, if value is null.
   *
   * @param name String
   * @param value String
   */
  public void setProperty(String name, String value) {
    // Properties is a Hashtable, which rejects null values, so a null value is treated as a
    // removal.
    if (value == null) {
      properties.remove(name);
    } else {
      properties.put(name, value);
    }
  }

  public void removeProperties() {
    properties.clear();
  }

  /**
   * Copies each entry into this object's own table, so later changes to props do not show up here;
   * a null argument just leaves the table empty.
   */
  public void setProperties(Properties props) {
    removeProperties();

    if (props != null) {
      Enumeration en = props.propertyNames();
      while (en.hasMoreElements()) {
        String name = (String) en.nextElement();
        properties.put(name, props.get(name));
      }
    }
  }

  /**
   * Only the collections are emptied; the address, port, proxy, group names and boolean flags keep
   * their values.
   */
  public void clear() {
    removeAllRecordNumbers();
    removeAllSearchItems();
    removeFieldSortOrders();
    removeSortFields();
    removeUsers();
    removeProperties();
    clearQueryFieldValues();
  }

  public boolean getAutoSync() {
    return autoSync;
  }

  public void setAutoSync(boolean autoSync) {
    this.autoSync = autoSync;
  }

  @Override
  public Object clone() {
    // The constructor already receives the sort order, so the setSortOrder call below only repeats
    // it.
    ServerSearchesSO obj = new ServerSearchesSO(getSearchID(), getSearchName(), getSortOrder());
    obj.setAction(getAction());
    obj.setOperators(getOperators());
    obj.setSortFields(getSortFields());
    obj.setSortOrder(getSortOrder());
    obj.setRecordNumbers(getRecordNumbers());

    // Each search item is cloned one by one, so editing an item in the copy does not change the
    // original's item.
    for (int i = 0; i < getSearchItemCount(); i++) {
      obj.addSearchItem((SearchItemSO) getSearchItemAt(i).clone());
    }

    obj.setAllowActionModification(isAllowActionModification());
    obj.setAllowCriteriaAddition(isAllowCriteriaAddition());
    obj.setAllowSortingModification(isAllowSortingModification());
    obj.setIpAddress(getIpAddress());
    obj.setPort(getPort());
    // setUsers and setProperties copy the entries into the clone's own list and table rather than
    // sharing this object's containers.
    obj.setUsers(getUsers());
    obj.setProperties(getProperties());
    obj.setAutoSync(getAutoSync());

    obj.setUseProxy(getUseProxy());
    obj.setProxyAddress(getProxyAddress());
    obj.setProxyPort(getProxyPort());
    obj.setGroupName(getGroupName());
    obj.setGroupPassword(getGroupPassword());
    obj.setIncludeDuplicateRecordIDs(isIncludeDuplicateRecordIDs());
    obj.setKeepRecordIDs(isKeepRecordIDs());
    obj.setReturnDuplicatedRecordIDs(isReturnDuplicatedRecordIDs());
    obj.setDtdUrl(getDtdUrl());
    // Null entries are skipped, and every other entry is rebuilt as a new FieldValue from its
    // backend ID and value.
    for (int i = 0; i < getQueryFieldValueSize(); i++) {
      FieldValue value = getQueryFieldValueAt(i);
      if (value != null) {
        obj.addQueryFieldValue(value.getFieldBackendID(), value.getValue());
      }
    }
    obj.setReplaceExistingRecords(isReplaceExistingRecords());
    obj.setKeepChangedRecords(isKeepChangedRecords());
    return obj;
  }

  public boolean getUseProxy() {
    return useProxy;
  }
  public void setUseProxy(boolean value) {
    useProxy = value;
  }

  public String getProxyAddress() {
    return proxyAddress;
  }
  public void setProxyAddress(String proxyAddress) {
    this.proxyAddress = proxyAddress;
  }
  public int getProxyPort() {
    return proxyPort;
  }
  public void setProxyPort(int proxyPort) {
    this.proxyPort = proxyPort;
  }

  public String getGroupName() {
    return groupName;
  }
  public String getApplicationName() {
    return applicationName;
  }
  public String getGroupPassword() {
    return groupPassword;
  }
  public String getMobileUser() {
    return mobileUser;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }
  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }
  public void setGroupPassword(String groupPassword) {
    this.groupPassword = groupPassword;
  }
  public void setMobileUser(String mobileUser) {
    this.mobileUser = mobileUser;
  }

  public void setIncludeDuplicateRecordIDs(boolean value) {
    this.includeDuplicateRecordIDs = value;
  }
  public boolean isIncludeDuplicateRecordIDs() {
    return includeDuplicateRecordIDs;
  }
  public void setKeepRecordIDs(boolean value) {
    this.keepRecordIDs = value;
  }
  public boolean isKeepRecordIDs() {
    return keepRecordIDs;
  }

  public void setReturnDuplicatedRecordIDs(boolean value) {
    this.returnDuplicatedRecordIDs = value;
  }
  public boolean isReturnDuplicatedRecordIDs() {
    return returnDuplicatedRecordIDs;
  }

  public String getDtdUrl() {
    return dtdUrl;
  }
  public void setDtdUrl(String dtdUrl) {
    this.dtdUrl = dtdUrl;
  }


  /**
   * Wraps the ID and value in a new FieldValue; the overload below stores a caller's FieldValue
   * object as given.
   */
  public void addQueryFieldValue(String fieldBackendID, String value) {
    queryValues.add(new FieldValue(fieldBackendID, value));
  }
  public void addQueryFieldValue(FieldValue fieldValue) {
    queryValues.add(fieldValue);
  }

  public int getQueryFieldValueSize() {
    return queryValues.size();
  }
  public FieldValue getQueryFieldValueAt(int i) {
    // Returns null for an index outside 0 to size-1 instead of throwing.
    return i >= 0 && i < queryValues.size() ? (FieldValue) queryValues.get(i) : null;
  }
  public FieldValue removeQueryFieldValueAt(int i) {
    // Returns the removed value, or null when the index is out of range and nothing was removed.
    return i >= 0 && i < queryValues.size() ? (FieldValue) queryValues.remove(i) : null;
  }
  public void clearQueryFieldValues() {
    queryValues.clear();
  }

  public void setReplaceExistingRecords(boolean value) {
    replaceExistingRecords = value;
  }
  public void setKeepChangedRecords(boolean keepChangedRecords) {
    this.keepChangedRecords = keepChangedRecords;
  }

  public boolean isReplaceExistingRecords() {
    return replaceExistingRecords;
  }
  public boolean isKeepChangedRecords() {
    return keepChangedRecords;
  }
}
