/*
 * Exception for failures that happen before a database connection exists. It carries a numeric
 * code from PreConnectionErrorCode, an optional cause, and optionally the connection parameters in
 * use. getMessage joins the inherited message with the code's text, filled in with the cause's
 * message.
 */
package fw.exception;

import fw.connection.ConnectionParameters;
import fw.util.WrappedExeption;

import java.lang.reflect.InvocationTargetException;

/**
 * This class is used when exception occurs before a connection has been
 * created.
 *
 */
public class PreConnectionException extends WrappedExeption {

	/**
	 * Stays null unless it is given to the two-argument constructor or to setConnParams.
	 */
	private ConnectionParameters connParams = null;

	public PreConnectionException(int code) {
		super(code);
	}

	public PreConnectionException(int code, ConnectionParameters connParams) {
		super(code);
		this.connParams = connParams;
	}

	public PreConnectionException(int code, Throwable cause) {
		super(code, cause);
	}

	/**
	 * @return Returns the connParams.
	 */
	public ConnectionParameters getConnParams() {
		return connParams;
	}

	/**
	 * @param connParams
	 *            The connParams to set.
	 */
	public void setConnParams(ConnectionParameters connParams) {
		this.connParams = connParams;
	}

    public String getMessage() {
        // The cause's message becomes the single parameter for the code's text. For an
        // InvocationTargetException, the wrapped target's message is used instead. With no cause,
        // or a target of null, the parameter stays empty.
        String exMessage = "";
        Throwable cause = getCauseThrowable();
        if (cause instanceof InvocationTargetException) {
            if (((InvocationTargetException) cause).getTargetException() != null) {
                exMessage = ((InvocationTargetException) cause)
                        .getTargetException().getMessage();
            }
        } else if (cause != null) {
            exMessage = cause.getMessage();
        }
        return super.getMessage() + ": "
                + PreConnectionErrorCode.getMessage(getErrorCode(), new Object[] { exMessage });
    }

}
