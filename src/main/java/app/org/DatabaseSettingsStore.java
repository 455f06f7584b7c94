package app.org;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Keeps the database settings in WEB-INF/vpserver.properties of the web application. No file means
 * the server is not configured yet: the load methods then return null, and the setup wizard saves
 * the settings.
 */
public class DatabaseSettingsStore {
	private static final String FILE = "WEB-INF/vpserver.properties";

	private static final String DB_TYPE = "dbType";
	private static final String IS_DB_CONNECTION_URL = "isDbConnectionUrl";
	private static final String DB_HOST = "dbHost";
	private static final String DB_PORT = "dbPort";
	private static final String DB_NAME = "dbName";
	private static final String DB_CONNECTION_URL = "dbConnectionUrl";
	private static final String DB_USER = "dbUser";
	private static final String DB_PASSWORD = "dbPassword";

	public static AdDatabaseSettingDTO loadSettings(ServletContext context) {
		return loadSettingsAt(context, null);
	}

	/**
	 * Reads the settings of the running application when a context is given, else of the web
	 * application folder webAppFolder.
	 */
	public static AdDatabaseSettingDTO loadSettingsAt(ServletContext context, String webAppFolder) {
		return read(settingsFile(context, webAppFolder));
	}

	public static AdDatabaseSettingDTO loadSettingsFromPath(String webAppFolder) {
		return loadSettingsAt(null, webAppFolder);
	}

	/**
	 * Writes the settings for the next start; a file that cannot be written fails the caller.
	 */
	public static void saveSettings(ServletContext context, AdDatabaseSettingDTO settings) {
		Properties p = new Properties();
		p.setProperty(DB_TYPE, String.valueOf(settings.getDbType()));
		p.setProperty(IS_DB_CONNECTION_URL, String.valueOf(settings.getIsDbConnectionUrl()));
		put(p, DB_HOST, settings.getDbHost());
		put(p, DB_PORT, settings.getDbPort());
		put(p, DB_NAME, settings.getDbName());
		put(p, DB_CONNECTION_URL, settings.getDbConnectionUrl());
		put(p, DB_USER, settings.getDbUser());
		put(p, DB_PASSWORD, settings.getDbPassword());

		File file = settingsFile(context, null);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, "database settings");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static File settingsFile(ServletContext context, String webAppFolder) {
		String root = context != null ? context.getRealPath("/") : webAppFolder;
		return new File(root, FILE);
	}

	private static void put(Properties p, String key, String value) {
		if (value != null) {
			p.setProperty(key, value);
		}
	}

	private static AdDatabaseSettingDTO read(File file) {
		if (!file.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			return null;
		}
		if (p.getProperty(DB_TYPE) == null) {
			return null;
		}
		AdDatabaseSettingDTO s = new AdDatabaseSettingDTO();
		s.setDbType(Integer.parseInt(p.getProperty(DB_TYPE).trim()));
		s.setIsDbConnectionUrl(Boolean.parseBoolean(p.getProperty(IS_DB_CONNECTION_URL)));
		s.setDbHost(p.getProperty(DB_HOST));
		s.setDbPort(p.getProperty(DB_PORT));
		s.setDbName(p.getProperty(DB_NAME));
		s.setDbConnectionUrl(p.getProperty(DB_CONNECTION_URL));
		s.setDbUser(p.getProperty(DB_USER));
		s.setDbPassword(p.getProperty(DB_PASSWORD));
		return s;
	}
}
