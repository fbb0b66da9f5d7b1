/*
 * Checked exception for failed server queries, carrying an error type code, an optional underlying
 * exception and, when the server reports an error, the server's numeric code.
 */
package fw.query;

public class ServerQueryException extends Exception {

	protected int type;
	protected Exception cause;
	protected int serverCode;

	
	/**
	 * No message is passed to the superclass, so getMessage returns null for exceptions built
	 * here.
	 */
	public ServerQueryException(int type, Exception e) {
		this.type = type;
		cause = e;
	}
	

	public ServerQueryException(final int type, final String message, final Exception cause) {
		super(message);
		this.type = type;
		this.cause = cause;
	}

	public ServerQueryException(int type, int serverCode, String message) {
		super(message);
		this.type = type;
		this.cause = cause;
		this.serverCode = serverCode;
	}
	
	public int getType() {
		return type;
	}
	
	
	public void setMessage(String error) {
	}
	
	
	/**
	 * The cause is kept in its own field and never given to Throwable, so getCause returns null
	 * and only this method exposes it.
	 */
	public Exception getCauseException() {
		return cause;
	}


	public int getServerCode() {
		return serverCode;
	}
	

}
