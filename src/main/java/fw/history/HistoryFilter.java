/*
 * Bundles criteria that mirror HistoryRecord fields (application, items, item type, severity,
 * action, users and a date range) with a page size and a display flag, with one setter and getter
 * each and no logic of its own. Unset object criteria stay null and unset numbers stay 0 or false,
 * except the page size, which starts at 20. The string constants are separate name literals, and
 * no code here ties them to the fields.
 */
package fw.history;

import java.io.Serializable;
import java.util.Date;

public class HistoryFilter implements Serializable {
    public static final String APPLICATION_ID = "applicationFilter";
    public static final String ITEM_ID = "item";
    public static final String ITEM_TYPE = "itemType";
    public static final String SEVERITY = "severity";
    public static final String DATE_FROM = "dateFrom";
    public static final String DATE_TO = "dateTo";
    public static final String DISPLAY = "display";
    public static final String PAGE_SIZE = "pageSize";
    public static final String ACTION = "action";
    public static final String USER = "user";

    private static final long serialVersionUID = 1L;
    private int applicationID;
    /**
     * Set and returned as the same array reference, so edits to the caller's array after setItemID
     * show through here.
     */
    private int[] itemIDs;
    private int itemType;
    private ActionLevel severity;
    private String action;
    /**
     * As with itemIDs, the array is stored, not copied.
     */
    private String[] users;
    private Date dateFrom;
    private Date dateTo;
    /**
     * Used until setPageSize is called; the setter accepts any int, including zero or negatives.
     */
    private int pageSize = 20;
    private boolean display;

    public HistoryFilter() {
    }

    public int getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    public int[] getItemIDs() {
        return itemIDs;
    }

    public void setItemID(int[] itemIDs) {
        this.itemIDs = itemIDs;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ActionLevel getSeverity() {
        return severity;
    }

    public void setSeverity(ActionLevel severity) {
        this.severity = severity;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setUsers(String[] users) {
        this.users = users;
    }

    public String[] getUsers() {
        return users;
    }
}
