/*
 * Holds a single login listener and forwards login or cancel events to it, doing nothing when no
 * listener is set. Subclasses implement the visible dialog and its fields, and the constants name
 * property keys and a default address.
 */
package fw.visual.dialog;

/**
 * This class contains all login dialog code independent of the client type.
 */
public abstract class LoginDialog_Logic
{
	public static final String SAVE_LOGIN_PASSWORD = "fw.save.login.password";
	public static final String PORT_PROP = "db.port";
	public static final String USERNAME_PROP = "db.username";
	public static final String USERNAME_PASS = "db.password";

	public static final String DEFAULT_URL = "127.0.0.1:";
	public static final String DEFAULT_PORT = "49152";

	private ILoginDialogListener listener;

	/**
	 * Replaces any earlier listener, since only one is kept.
	 */
	public void setDialogListener(ILoginDialogListener listener)
	{
		this.listener = listener;
	}

	protected void fireOnLoginEvent(String username, String password,
			boolean savePassword)
	{
		if (listener != null)
		{
			listener.onLogin(username, password, savePassword);
		}
	}

	protected void fireOnLoginCanceledEvent()
	{
		if (listener != null)
		{
			listener.onLoginCanceled();
		}
	}

	public abstract void show();

	public abstract void hide();

	public abstract void setUsername(String username);

	public abstract void setPassword(String password);

	public abstract boolean isSavePassword();

	public abstract void setSavePassword(boolean savePassword);
}
