/*
 * Plain mutable holder for one error report: a numeric code, a description, stack trace text and
 * the id of the record it concerns, with no checks; unset fields stay 0 or null.
 */
package fw.object.container;

public class ErrorObject
{
	private int _errorCode;
	private String _errorDescription;
	private String _recordID;
	private String _stackTrace;

	public int getErrorCode()
	{
		return this._errorCode;
	}

	public String getErrorDescription()
	{
		return this._errorDescription;
	}

	public String getStackTrace()
	{
		return this._stackTrace;
	}

	public void setErrorCode( int errorCode )
	{
		this._errorCode = errorCode;
	}

	public void setErrorDescription( String errorDescription )
	{
		this._errorDescription = errorDescription;
	}

	public void setStackTrace( String stackTrace )
	{
		this._stackTrace = stackTrace;
	}

	public String getRecordID() 
	{
		return _recordID;
	}

	public void setRecordID(String recordID) 
	{
		this._recordID = recordID;
	}
}
