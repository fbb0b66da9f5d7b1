/*
 * Holds one row of per-user application settings in memory: a numeric id, the deployment, current
 * record and theme ids, an open flag, four map extent coordinates, an untyped views value, a
 * default web page, three dates and an active flag. Each constructor fills the fields at once,
 * either from plain ids or by reading three of the ids from a UserApplicationPropertiesFK, and the
 * setters then change single fields. The id alone forms the primary key reported to the value
 * object base class, and no foreign key object is produced.
 */
package fw.data.vo;

import fw.data.fk.IForeignKey;
import fw.data.fk.UserApplicationPropertiesFK;

import java.util.Date;

public class UserApplicationPropertiesVO extends AValueObject {
	
	private boolean active;
	private int id;
	private int deploymentId;
	private int currentRecordId;
	private int themeId;
	private boolean openFlag;
	/**
	 * The four map bounds are east and north coordinates stored exactly as passed in; nothing here
	 * checks that a max value is at least its matching min.
	 */
	private double mapMaxE;
	private double mapMaxN;
	private double mapMinE;
	private double mapMinN;
	/**
	 * Kept as a plain Object, so callers must cast it back to whatever type they stored.
	 */
	private Object views;
	private String defaultWebPage;
	/**
	 * The three dates are held by reference, so the getters return the same Date instances that
	 * were passed in and a change made to one outside shows up here.
	 */
	private Date timestampCreated;
	private Date timestampUpdated;
	private Date lastModified;
	
	/**
	 * Copies each argument straight into its field, with the currentId argument landing in
	 * currentRecordId.
	 */
	public UserApplicationPropertiesVO(int id, int deploymentId, int currentId, int themeId, boolean openFlag, double mapMaxE, double mapMaxN, double mapMinE,
			double mapMinN, Object views, String defaultWebPage, Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) {

		this.id = id;
		this.deploymentId = deploymentId;
		this.currentRecordId = currentId;
		this.themeId = themeId;
		this.openFlag = openFlag;
		this.mapMaxE = mapMaxE;
		this.mapMaxN = mapMaxN;
		this.mapMinE = mapMinE;
		this.mapMinN = mapMinN;
		this.views = views;
		this.defaultWebPage = defaultWebPage;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.lastModified = lastModified;
	}

	// takes the deployment, current record and theme ids from the foreign key
	public UserApplicationPropertiesVO(int id, UserApplicationPropertiesFK fk, int currentId, boolean openFlag, double mapMaxE, double mapMaxN, double mapMinE,
			double mapMinN, Object views, String defaultWebPage, Date timestampCreated, Date timestampUpdated, Date lastModified, boolean active) {

		this.id = id;
		// fk is dereferenced here, so passing a null key throws NullPointerException and no object
		// is returned.
		this.deploymentId = fk.getDeploymentId();
		this.currentRecordId = fk.getCurrentRecordId();
		this.themeId = fk.getThemeId();
		this.openFlag = openFlag;
		this.mapMaxE = mapMaxE;
		this.mapMaxN = mapMaxN;
		this.mapMinE = mapMinE;
		this.mapMinN = mapMinN;
		this.views = views;
		this.defaultWebPage = defaultWebPage;
		this.timestampCreated = timestampCreated;
		this.timestampUpdated = timestampUpdated;
		this.lastModified = lastModified;
	}

	@Override
	public IForeignKey getFK() 
	{
		// Returns null, so a caller that asks this object for its foreign key receives no key
		// object and must check before using the result.
		return null;
	}

	public int getId() {
		return id;
	}

	/**
	 * This builds and returns the primary key values
	 * @return Number[]
	 */
	@Override
	public Number[] getPrimaryKeyValue() 
	{
		// The key is a one-element array holding the boxed id; for example id 42 gives {42}, and a
		// later setId call changes what the next call returns.
		return new Number[] {new Integer(this.id)};
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeploymentId() {
		return deploymentId;
	}

	public void setDeploymentId(int deploymentId) {
		this.deploymentId = deploymentId;
	}
	
	
	public int getCurrentRecordId() {
		return currentRecordId;
	}

	public void setCurrentRecordId(int currentRecordId) {
		this.currentRecordId = currentRecordId;
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public boolean isOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(boolean openFlag) {
		this.openFlag = openFlag;
	}

	public double getMapMaxE() {
		return mapMaxE;
	}

	public void setMapMaxE(double mapMaxE) {
		this.mapMaxE = mapMaxE;
	}

	public double getMapMaxN() {
		return mapMaxN;
	}

	public void setMapMaxN(double mapMaxN) {
		this.mapMaxN = mapMaxN;
	}

	public double getMapMinE() {
		return mapMinE;
	}

	public void setMapMinE(double mapMinE) {
		this.mapMinE = mapMinE;
	}

	public double getMapMinN() {
		return mapMinN;
	}

	public void setMapMinN(double mapMinN) {
		this.mapMinN = mapMinN;
	}

	public Object getViews() {
		return views;
	}

	public void setViews(Object views) {
		this.views = views;
	}

	public String getDefaultWebPage() {
		return defaultWebPage;
	}

	public void setDefaultWebPage(String defaultWebPage) {
		this.defaultWebPage = defaultWebPage;
	}

	public Date getTimestampCreated() {
		return timestampCreated;
	}

	public void setTimestampCreated(Date timestampCreated) {
		this.timestampCreated = timestampCreated;
	}

	public Date getTimestampUpdated() {
		return timestampUpdated;
	}

	public void setTimestampUpdated(Date timestampUpdated) {
		this.timestampUpdated = timestampUpdated;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	
}
