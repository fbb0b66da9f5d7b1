package fw.connection.ultralitej;

import android.content.Context;

import com.welredex.ultralitejni12.ConfigFileAndroid;
import com.welredex.ultralitejni12.DatabaseManager;
import com.welredex.ultralitejni12.implementation.ConnectionImpl;

import fw.connection.ConnectionParameters;
import fw.connection.IConnectionProvider;
import fw.connection.ISynchronizableConnection;

/**
 * Opens the UltraLite J database named by the connection parameters. A missing database fails
 * with the "was not found" message (-954).
 */
public class UltraliteJConnectionProvider implements IConnectionProvider {

	public ISynchronizableConnection connect(ConnectionParameters params, Context context) throws Exception {
		ConfigFileAndroid config = DatabaseManager.createConfigurationFileAndroid(params.m_strDatabaseURL, context);
		config.setUserName(params.m_strDBLoginName);
		config.setPassword(params.m_strDBLoginPwd);
		config.setDatabaseKey(params.m_strDBKey);
		return new SQLConnectionWrapper((ConnectionImpl) DatabaseManager.connect(config));
	}
}
