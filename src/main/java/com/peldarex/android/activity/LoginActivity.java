package com.peldarex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.peldarex.android.R;
import com.peldarex.android.app.Client;
import com.peldarex.android.command.LoginCommand;
import com.peldarex.android.controller.ThemeController;
import com.peldarex.android.util.ContextObserver;
import com.peldarex.android.util.DatabaseManager;
import com.peldarex.android.util.encrypt.SymmetricEncrypt_Android;

import fw.controller.ApplicationController_Common;
import fw.controller.IProgressMonitor;
import fw.controller.IRunnableWithProgress;
import fw.object.container.UserData;
import fw.util.ApplicationConstants;
import fw.util.EncryptedStorage;
import fw.util.Logger;
import fw.util.MainContainer;
import fw.util.Retriever;
import fw.util.Storage;
import fw.util.encrypt.SymmetricEncrypt;

/**
 * Login screen. Reads stored credentials, then either logs in straight away (saved password) or
 * shows the form. Login runs on a worker thread, and UI work is posted back through uiHandler.
 */
public class LoginActivity extends BaseActivity
{
	/**
	 * USERNAME and PASSWORD live in encrypted storage; SAVE_PASSWORD lives in normal storage and
	 * decides at start-up whether the form is shown at all.
	 */
	private static final String USERNAME = "db.username";
	private static final String PASSWORD = "db.password";
	private static final String SAVE_PASSWORD = "fw.save.login.password";
	private Handler uiHandler;
	private boolean savePwd;
	private String userName;
	private String password;

	// the request code used when starting the sync preferences activity
	private static final int ACTIVITY_REQUEST_SYN_PREF = 1;

	private String encryptedPwd;
	private int messageID;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed on start even though the form contains text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Created on the UI thread, so runnables posted to it from the login worker run on the UI
		// thread.
		uiHandler = new Handler();

		// get the user name and password from storage (if any)
		EncryptedStorage encStorage = Retriever.instance().getEncryptedStorage();
		if (encStorage != null)
		{
			userName = encStorage.getProperty(USERNAME);
			password = encStorage.getProperty(PASSWORD);
		}

		Storage normalStorage = Retriever.instance().getStorage();
		if (normalStorage != null)
		{
			savePwd = normalStorage.getBooleanProperty(SAVE_PASSWORD, false);
		}

		// With a saved password no layout is set at all. Login starts at once with whatever was
		// read from storage, which may be null if encrypted storage was missing.
		if (!savePwd)
		{
			// set the layout and add listener to the log in button
			setContentView(R.layout.login);

			// populate fields based on what we found in storage
			populateFields(userName, password, savePwd);

			Button loginButton = (Button) findViewById(R.id.login);
			if (loginButton != null)
			{
				loginButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// get the relevant views and their values
						EditText userField = (EditText) findViewById(R.id.username);
						EditText passwordField = (EditText) findViewById(R.id.password);
						CheckBox savePwdField = (CheckBox) findViewById(R.id.savePwd);

						// save to variables
						userName = userField.getText().toString();
						password = passwordField.getText().toString();
						// These fields are read again later by updateLoginIni and
						// onActivityResult, so they must hold the values actually used for the
						// login.
						savePwd = savePwdField.isChecked();

						// proceed with script
						performLogin(userName, password, savePwd);

					}
				});
			}
		}
		else
		{
			// user has saved password and wishes it to be used, so no need to show login details
			// simply login
			performLogin(userName, password, savePwd);
		}
	}

	/**
	 * Populate the fields in the login screen with stored data (if any).
	 * 
	 * @param username
	 * @param password
	 * @param savePassword
	 */
	private void populateFields(String username, String password, boolean savePassword)
	{
		EditText userField = (EditText) findViewById(R.id.username);
		EditText passwordField = (EditText) findViewById(R.id.password);
		CheckBox savePwdField = (CheckBox) findViewById(R.id.savePwd);

		userField.setText(username);
		passwordField.setText(password);
		savePwdField.setChecked(savePassword);
	}

	private void performLogin(final String userName, final String password, final boolean savPwd)
	{
		IRunnableWithProgress loginRunnable = new IRunnableWithProgress()
		{

			@Override
			public void run(final IProgressMonitor monitor) throws Exception
			{
				// Login: 0%
				monitor.setTaskName(getString(R.string.logging_in));

				// If the connection fails, the runnable simply ends and no message is shown.
				boolean result = DatabaseManager.getInstance().connect(LoginActivity.this);

				if (result)
				{
					// A fresh encryptor is installed on every login attempt, before it is read
					// back for use.
					MainContainer.getInstance().setSymmetricEncrypt(new SymmetricEncrypt_Android());
					SymmetricEncrypt symmetricEncrypt = MainContainer.getInstance()
							.getSymmetricEncrypt();
					if (symmetricEncrypt != null)
					{
						encryptedPwd = symmetricEncrypt.encrypt(password,
								ApplicationConstants.AES_KEY_DATA);
					}

					int login = authenticate(userName, password, encryptedPwd, savePwd, monitor);
					// NO_USER_FOUND here means a first-time user. The encrypted password is parked
					// on UserData, and onActivityResult later reads it back and decrypts it with
					// the same key.
					if (login == LoginCommand.NO_USER_FOUND)
					{
						UserData.getUser().setUserName(userName);
						UserData.getUser().setUserPassword(encryptedPwd);
						// at this point, we need to ask user to start Synchronizing
						Intent syncIntent = new Intent(LoginActivity.this,
								SyncPreferencesActivity.class);
						syncIntent.putExtra("username", userName);
						syncIntent.putExtra("password", encryptedPwd);
						syncIntent.putExtra("firsttime", true);
						startActivityForResult(syncIntent, ACTIVITY_REQUEST_SYN_PREF);
					}
					else
					{
						handleLoginResult(login, monitor);
					}
				}

			}

		};
		Client.getInstance().execute(this, loginRunnable, false);
	}

	private void handleLoginResult(int login, final IProgressMonitor monitor)
	{
		// messageID is a field rather than a local because the posted runnable reads it later on
		// the UI thread.
		messageID = 0;

		// Order matters here. Credentials are stored and the monitor is closed before themes, SIS
		// and the inactivity thread start on this worker thread; only then is the workspace
		// launched on the UI thread.
		if (login == LoginCommand.AUTHENTICATED)
		{
			// login OK => update login details, start the rest of the application and close this
			// activity.
			updateLoginIni();
			// Login: 100%
			monitor.done();

			ThemeController.getInstance().loadPredefinedThemes();

			MainContainer.getInstance().getComponentController().initSIS();

			ApplicationController_Common appController = MainContainer.getInstance()
					.getApplicationController();
			if (appController != null)
			{
				appController.startInactivityThread();
			}

			uiHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					// start workspace activity
					Intent intent = new Intent(LoginActivity.this, WorkspaceActivity.class);
					// CLEAR_TOP together with the finish() below keeps this login screen from
					// staying on the back stack under the workspace.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("com.peldarex.android.loadApps", true);
					startActivity(intent);
					finish();
				}

			});
		}
		else
		{
			if (login == LoginCommand.INCORRECT_USER_NAME
					|| login == LoginCommand.NO_USER_FOUND)
			{
				messageID = R.string.login_incorrect_user;
			}
			else if (login == LoginCommand.INCORRECT_USER_PASSWORD)
			{
				messageID = R.string.login_incorrect_password;
			}
			else if (login == LoginCommand.LOGIN_ERROR)
			{
				messageID = R.string.login_internal_error;
			}

			uiHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					showMessage(getString(messageID));
					// Without the form the user could not correct the saved credentials, so the
					// flag is cleared and the screen is opened again with the form.
					if (findViewById(R.id.login) == null)
					{
						Storage normalStorage = Retriever.instance().getStorage();
						if (normalStorage != null)
						{
							normalStorage.setBooleanProperty(SAVE_PASSWORD, false);
							normalStorage.save();
						}
						startActivity(getIntent());
						finish();
					}
				}
			});
		}
	}

	private int authenticate(String username, String password, String encryptedPwd,
			boolean savePassword, IProgressMonitor monitor)
	{
		// perform the real login
		LoginCommand cmd = new LoginCommand();
		return cmd.authenticate(username, password, encryptedPwd, 0);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// make this activity the current context again
		ContextObserver.attachToContext(LoginActivity.this);

		// if the user provided us with the settings and clicked on the OK button, we
		// proceed with the login screen
		if (requestCode == ACTIVITY_REQUEST_SYN_PREF && resultCode == SyncPreferencesActivity.RESULT_CODE_SYNC_SUCCESSFUL)
		{
			IRunnableWithProgress loginRunnable = new IRunnableWithProgress()
			{

				@Override
				public void run(final IProgressMonitor monitor) throws Exception
				{
					SymmetricEncrypt symmetricEncrypt = MainContainer.getInstance().
							getSymmetricEncrypt();
					if (symmetricEncrypt != null)
					{
						// The plain password is rebuilt from the encrypted one held on UserData.
						// If no encryptor is set, password and encryptedPwd keep their earlier
						// values.
						encryptedPwd = UserData.getUser().getUserPassword();
						password = symmetricEncrypt.
								decrypt(encryptedPwd, ApplicationConstants.AES_KEY_DATA);
					}

					int result = authenticate(userName, password, encryptedPwd, savePwd, monitor);
					handleLoginResult(result, monitor);
				}

			};
			Client.getInstance().execute(this, loginRunnable, false);
		}
	}

	/**
	 * Overwrite INI storage with the data given in from relative text fields.
	 */
	private void updateLoginIni()
	{
		EncryptedStorage encStorage = Retriever.instance().getEncryptedStorage();
		Storage normalStorage = Retriever.instance().getStorage();
		if (encStorage != null)
		{
			encStorage.setProperty(USERNAME, userName);
			// The user name is always stored, but the password only when saving was chosen.
			// Otherwise any previously saved password is removed, so that the next start does not
			// pick it up.
			if (savePwd)
			{
				encStorage.setProperty(PASSWORD, password);
			}
			else
			{
				encStorage.removeProperty(PASSWORD);
			}
			encStorage.save();
		}
		else
		{
			Logger.error("Encrypted storage not found. Cannot save login information");
		}
		if (normalStorage != null)
		{
			// The flag is written even if encrypted storage was missing. The next onCreate then
			// skips the form based on it.
			normalStorage.setBooleanProperty(SAVE_PASSWORD, savePwd);
			normalStorage.save();
		}
		else
		{
			Logger.error("Normal storage not found. Cannot save login information");
		}
	}

	/**
	 * Display the specified message as a toast notification.
	 * 
	 * @param message
	 */
	private void showMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
