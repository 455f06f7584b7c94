/*
 * Applies administrator database settings to the shared persistence manager, and offers a
 * connection test and schema creation against it. configure keeps the settings for getSettings,
 * turns them into a JDBC setting and installs it. If data studio is configured, it then registers
 * a PersistenceEventListener so that later entity changes are mirrored. InstanceConfig should be
 * initialized first: the data studio check reads its root folder and caches whatever it finds.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentException;
import org.orm.cfg.JDBCConnectionSetting;
import org.orm.cfg.JDBCSettings;

import v.AppLog.ErrorLogger;

public class DatabaseSettings {
	private static AdDatabaseSettingDTO settings;

	public static void configure(AdDatabaseSettingDTO settings0) {
		settings = settings0;
	    JDBCConnectionSetting jcs = buildConnectionSetting(settings);
		
	    try {
			VPServerDesignPersistentManager.setJDBCConnectionSetting(jcs);
		} catch (PersistentException e) {
			// If installing the setting fails, the current manager is disposed and the same
			// setting is installed once more. A second failure is only logged, so configure never
			// throws a PersistentException.
			try {
				VPServerDesignPersistentManager.instance().disposePersistentManager();
				VPServerDesignPersistentManager.setJDBCConnectionSetting(jcs);
			} catch (PersistentException e2) {
				ErrorLogger.logError(e2);
			}
		}

	    if (InstanceConfig.isDataStudioConfigured()) {
	      try {
	        VPServerDesignPersistentManager.instance().addPostEventListener(new PersistenceEventListener());
	      } catch (Exception e2) {
	        ErrorLogger.logWarning(e2);
	      }
	    }
	}
	
	public static AdDatabaseSettingDTO getSettings() {
		return settings;
	}
	private static JDBCConnectionSetting buildConnectionSetting(AdDatabaseSettingDTO settings) {
	    JDBCConnectionSetting jcs = new JDBCConnectionSetting();

	    JDBCSettings dbHelper = new JDBCSettings();
	    // Each dbType code from 1 to 5 picks a driver default from JDBCSettings before the fields
	    // below are set. Any other code keeps the blank setting created above.
	    switch (settings.getDbType()) {
	        case 1:
	            jcs = dbHelper.getDefaultJDBCConnectionSetting(16);
	            break;
	        case 2:
	            jcs = dbHelper.getDefaultJDBCConnectionSetting(2);
	            break;
	        case 3:
	            jcs = dbHelper.getDefaultJDBCConnectionSetting(8);
	            break;
	        case 4:
	            jcs = dbHelper.getDefaultJDBCConnectionSetting(256);
	            break;
	        case 5:
	            jcs = dbHelper.getDefaultJDBCConnectionSetting(512);
	            break;
	        default:
	            break;
	    }

	    // Database name, host and port are filled only when the settings do not give a URL
	    // directly. The connection URL, user and password are set in both modes.
	    if (!settings.getIsDbConnectionUrl()) {
	        jcs.setDatabaseName(settings.getDbName());
	        jcs.setHostName(settings.getDbHost());
	        jcs.setPortNo(settings.getDbPort());
	    }
	    jcs.setConnectionURL(CryptoUtil.buildJdbcUrl(settings));
	    jcs.setUserName(settings.getDbUser());
	    jcs.setPassword(settings.getDbPassword());
	    return jcs;
	}
	
	public static boolean testConnection(AdDatabaseSettingDTO settings) throws ClassNotFoundException, SQLException {
		JDBCConnectionSetting settings2 = buildConnectionSetting(settings);
		Class.forName(settings2.getDriverClass());
		// Returns true or throws: a failed driver load or connection propagates, and a successful
		// connection is closed at once.
		DriverManager.getConnection(settings2.getConnectionURL(), settings2.getUserName(), settings2.getPassword()).close();
		return true;
	}
	
	public static boolean createSchema() {
		try {
			ORMDatabaseInitiator.createSchema(VPServerDesignPersistentManager.instance());
			return true;
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		} catch (SQLException e) {
			ErrorLogger.logError(e);
		}
		// Reached only after a PersistentException or SQLException has been logged. Other
		// exceptions propagate.
		return false;
	}
}
