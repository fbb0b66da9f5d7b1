package fw.connection.ultralitej;

import android.content.Context;

import com.welredex.ultralitejni12.ConfigFileAndroid;
import com.welredex.ultralitejni12.Connection;
import com.welredex.ultralitejni12.DatabaseManager;
import com.welredex.ultralitejni12.PreparedStatement;

import fw.util.Logger;

import java.io.InputStream;
import java.util.regex.Pattern;

public class DatabaseCreator {

	private final static String DELIMITER = "go";
	/** A line that holds the delimiter alone; it ends a statement in the schema and upgrade scripts. */
	public static final Pattern DELIMITER_LINE = Pattern.compile("(?m)^\\s*" + DELIMITER + "\\s*$");

	private static final int CACHE_SIZE = 4096000;

	/**
	 * Creates an AES-encrypted database with the given credentials, then runs the script against
	 * it. The configuration has to be complete before createDatabase consumes it.
	 */
	public static void createDatabase(String dbFilePath, String userId, String password, String key,
			InputStream createDBScript, Context context) {

		String currentCommand = null;

		try {

			ConfigFileAndroid conf = DatabaseManager.createConfigurationFileAndroid(dbFilePath, context);
			conf.setUserName(userId);
			conf.setPassword(password);
			conf.setDatabaseKey(key);
			conf.setCacheSize(CACHE_SIZE);

			conf.enableAesDBEncryption();

			Connection queryConn = DatabaseManager.createDatabase(conf);
			
			/*
			 * SQL commands can span several lines, so the whole script is split on the lines that
			 * hold only the delimiter and each non-empty part is executed and committed in turn.
			 */
			StringBuilder sqlFile = readStream(createDBScript);
			// Each statement is committed on its own. A failure stops the remaining statements but
			// keeps the earlier ones, and the error is logged with the failing text rather than
			// thrown.
			String[] sqlGroup = DELIMITER_LINE.split(sqlFile);
			for (String sqlStatement : sqlGroup) {
				if (sqlStatement.trim().length() == 0)
					continue;
				currentCommand = sqlStatement;
				PreparedStatement stmt = queryConn.prepareStatement(sqlStatement.trim());
				stmt.execute();
				stmt.close();
				queryConn.commit();
			}

		} catch (Exception e) {
			Logger.error(currentCommand, e);
		}
	}

	/**
	 * Reads to end of stream in chunks of 1024 bytes, appending only as many bytes as each read
	 * returned, then closes the stream.
	 */
	public static StringBuilder readStream(InputStream stream) throws Exception {
		StringBuilder source = new StringBuilder();
		byte[] data = new byte[1024];
		int pos = 0;
		while ((pos = stream.read(data, 0, data.length)) != -1) {
			source.append(new String(data, 0, pos));
		}
		stream.close();
		return source;
	}

}
