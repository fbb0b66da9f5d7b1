/*
 * Checked exception whose getMessage returns exactly the text given to the constructor.
 */
package fw.exception;

public class UserException extends Exception {
	
	String _errorText;
	
	public UserException (String errorText)
	{
		_errorText = errorText;
	}
    /**
     * @return Returns the _errorText.
     */
    public String getMessage() {
        return _errorText;
    }
}
