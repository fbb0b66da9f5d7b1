/*
 * Read-only figures about a database: sizes, page counters, commit count, format, release and rows
 * waiting for upload.
 */
package com.welredex.ultralitejni12;

public interface DatabaseInfo {
	
	public int getLogSize();
	
	public int getDbSize();
	
	public int getPageSize();
	
	public int getNumberRowsToUpload(String publicationName, int remoteId);
	
	public int getNumberRowsToUpload();
	
	public int getDbFormat();
	
	public String getRelease();
	
	public int getPageReads();
	
	public int getPageWrites();
	
	public int getCommitCount();
	
	
}
