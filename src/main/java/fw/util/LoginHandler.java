package fw.util;

import fw.FwResources_Common;
import fw.action.IFramework;
import fw.command.CommandManager;
import fw.command.LoginCommand_Generic;
import fw.controller.IProgressMonitor;
import fw.object.container.UserData;
import fw.util.encrypt.SymmetricEncrypt;
import fw.visual.dialog.ILoginDialogListener;
import fw.visual.dialog.LoginDialog_Logic;

/**
 * Class used to request the user credentials and verify them against the server
 */
public abstract class  LoginHandler
{
	private LoginDialog_Logic loginDialog;

	/**
	 * Interface to be implemented by which class that wants to receive the result of the login command.
	 */
	public interface ILoginListener
	{
		/**
		 * Called with the result of the login attempt
		 * 
		 * @param result if <code>true</code> the login was successful, <code>false</code> otherwise
		 */
		public void onLogin(boolean result);
	}

	/**
	 * Creates a LoginHandler
	 * 
	 * @param loginDialog the login dialog used to enter the credentials and save the password
	 */
	public LoginHandler(LoginDialog_Logic loginDialog)
	{
		this.loginDialog = loginDialog;
	}

	/**
	 * Shows the login dialog, displaying the last used user name as default. <br>
	 * If the password was saved the user is automatically logged in.<br>
	 * 
	 * @param listener
	 */
	public void login(final IProgressMonitor monitor, final ILoginListener listener)
	{
		EncryptedStorage encryptedStorage = Retriever.instance().getEncryptedStorage();
		Storage simpleStorage = Retriever.instance().getStorage();

		// Both values are null if nothing has been stored yet.
		final String username = encryptedStorage.getProperty("db.username", null);
		final String password = encryptedStorage.getProperty("db.password", null);
		final boolean savePassword = simpleStorage.getBooleanProperty("fw.save.login.password", false);

		// With the save flag on, the stored credentials are sent without showing the dialog;
		// otherwise the dialog opens prefilled with them.
		if (!savePassword)
			showLoginDialog(monitor,listener,username, password, savePassword);
		else
			authenticate(monitor,listener,username, password, savePassword);
	}

	/**
	 *  Method that shows the LoginDialog and reads the credentials.
	 *  
	 */
	private void showLoginDialog(final IProgressMonitor monitor, final ILoginListener listener, String username, String password, boolean savePassword)
	{
		loginDialog.setUsername(username);
		loginDialog.setPassword(password);
		loginDialog.setSavePassword(savePassword);
		loginDialog.setDialogListener(new ILoginDialogListener() {

			public void onLogin(String username, String password, boolean savePassword)
			{
				// Hides the dialog before passing the result on. A credential error re-enters
				// showLoginDialog with this adapter, which wraps it again, so hide may run more
				// than once.
				ILoginListener listenerAdapter = new ILoginListener()
				{
					public void onLogin(boolean result)
					{
						loginDialog.hide();
						listener.onLogin(result);
					}
				};
				authenticate(monitor, listenerAdapter, username, password, savePassword);
			}

			// Reports failure directly; this path does not call hide.
			public void onLoginCanceled()
			{
				listener.onLogin(false);
			}

		});
		
		loginDialog.show();
	}

	@SuppressWarnings("deprecation")
	private void authenticate(final IProgressMonitor monitor, final ILoginListener listener, final String username, final String password, final boolean savePassword)
	{

		// Execute the login on the server
		LoginCommand_Generic loginCommand = (LoginCommand_Generic) CommandManager.Instance().getCommand("LOGIN_COMMAND");
		try
		{

			int login = loginCommand.authenticate(username, password, 0);

			// if the login failed...
			if (login == LoginCommand_Generic.INCORRECT_USER_NAME)
			{

				// Show an error dialog and allow to enter the data again
				showErrorDialog(FwResources_Common.getString("client.common.error.login_incorrect_user"),
						FwResources_Common.getString("client.common.error.login_title"), new IFramework.IDialogListener()
						{
							public void onClose()
							{
								showLoginDialog(monitor, listener, username, password, savePassword);
							}
						});
			}
			else if (login == LoginCommand_Generic.INCORRECT_USER_PASSWORD)
			{
				// Show an error dialog and allow to enter the data again
				showErrorDialog(FwResources_Common.getString("client.common.error.login_incorrect_passw"),
						FwResources_Common.getString("client.common.error.login_title"), new IFramework.IDialogListener()
						{

							public void onClose()
							{
								showLoginDialog(monitor, listener, username, password, savePassword);
							}
						});
			}
			else if (login == LoginCommand_Generic.LOGIN_ERROR)
			{
				// Show an error dialog and allow to enter the data again
				showErrorDialog(FwResources_Common.getString("client.common.error.login_internal"),
						FwResources_Common.getString("client.common.error.login_title"), new IFramework.IDialogListener()
						{

							public void onClose()
							{
								showLoginDialog(monitor, listener, username, password, savePassword);
							}
						});
			}
			else if(login == LoginCommand_Generic.SYNCHRONIZATION_FAILED)
			{
				// Reported as failure immediately, with no error dialog and no retry.
				listener.onLogin(false);
			}
			else if(login == LoginCommand_Generic.NO_USER_FOUND)
			{
                // The monitor is hidden before the error dialog appears. There is no retry here:
                // the listener gets false once the dialog closes.
                if(monitor!=null)
                    monitor.setVisible(false);
                
				// Show an error dialog and report the failed login when it closes
				showErrorDialog(FwResources_Common.getString("client.common.error.no_user_found",username),
						FwResources_Common.getString("client.common.error.login_title"), new IFramework.IDialogListener()
						{

							public void onClose()
							{								
									listener.onLogin(false);									
							}
						});
				
			}
			
			else
			{
				//login succeeded
				
				// store the login username, password and save password
				EncryptedStorage encryptedStorage = Retriever.instance().getEncryptedStorage();
				// The username is stored on every successful login, whether or not the password is
				// saved.
				encryptedStorage.setProperty("db.username", username);
				if (savePassword)
				{
					// The saved password is decrypted from UserData, not taken from the entered
					// one; with no SymmetricEncrypt set, an empty string is stored.
					String userPassword = "";
					final SymmetricEncrypt symmetricEncrypt = MainContainer.getInstance().getSymmetricEncrypt();
					if(symmetricEncrypt != null) {
						userPassword = symmetricEncrypt.decrypt(
								UserData.getUser().getUserPassword(), 
								ApplicationConstants.AES_KEY_DATA);
					}

					encryptedStorage.setProperty("db.password", userPassword);
				}
				else
					encryptedStorage.removeProperty("db.password");
				// Credentials and the flag are both saved before notifying, so the next login()
				// reads the state from this attempt.
				encryptedStorage.save();

				Storage simpleStorage = Retriever.instance().getStorage();
				simpleStorage.setBooleanProperty("fw.save.login.password", savePassword);
				simpleStorage.save();

				// The restart request is made before the listener receives true.
				if(login == LoginCommand_Generic.AUTHENTICATED_PROMPT_FOR_RESTART)
				{
					// ask for client restart 
					MainContainer.getInstance().getComponentController().requestRestartClient(monitor);
				}

				// notify
				listener.onLogin(true);
			}

		}
		catch (Exception e)
		{
			// Any exception, including one thrown by listener.onLogin(true), ends here, so a
			// listener may receive false after true.
			Logger.error(e);
			listener.onLogin(false);
		}		
	}

	/**
	 * show the error dialog with the specified message, title (and will call the listener when the dialog window closes)
	 * @param msg
	 * @param title
	 * @param listener
	 */
	protected abstract void showErrorDialog(String msg, String title, IFramework.IDialogListener listener);

	/**
	 * Resets the property for saving the password and removes the saved password
	 */
	public static void resetSavePassword()
	{
		// The null checks allow this to be called when either storage is unavailable; each one is
		// reset independently.
		Storage simpleStorage = Retriever.instance().getStorage();
		if (simpleStorage != null)
		{
			simpleStorage.setBooleanProperty("fw.save.login.password", false);
			simpleStorage.save();
		}

		EncryptedStorage encryptedStorage = Retriever.instance().getEncryptedStorage();
		if (encryptedStorage != null)
		{
			encryptedStorage.removeProperty("db.password");
			encryptedStorage.save();
		}
	}

	/**
	 * Returns the "save password" property
	 * 
	 * @return <code>true</code> if the password should be saved, <code>false</code> otherwise.
	 */
	public static boolean isSavePassword()
	{
		// Defaults to false when storage is unavailable or the flag was never set.
		Storage simpleStorage = Retriever.instance().getStorage();
		if (simpleStorage != null)
			return simpleStorage.getBooleanProperty("fw.save.login.password", false);
		else
			return false;
	}

}
