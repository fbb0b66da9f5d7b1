/*
 * Declares getters and updaters for sync and event-update dates. None of them declare checked
 * exceptions.
 */
package fw.data.dao;

import java.util.Date;

public interface ADownloadTrackDAO extends IDataAccessObject, IDataAccessObjectEx
{
	/**
	 * These are int type codes 1 to 5. updateLastSyncDate and getLastSyncType take and return a
	 * String type instead.
	 */
	int TYPE_EVENT_CLASS = 1;
	int TYPE_EVENT_JAR = 2;
	int TYPE_UPLOAD_DATE = 3;
	int TYPE_DOWNLOAD_DATE = 4;
	int TYPE_EVENT_UPDATE_DATE = 5;

	public Date getLastSyncDownloadDate();

	public Date getLastSyncUploadDate();

	public Date getLastSyncDate();

	public String getLastSyncType();

	public void updateLastSyncDate(String type);

	public void updateLastEventUpdateDate();

	public Date getLastEventUpdateDate();
}
