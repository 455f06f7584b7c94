package com.vp.vpserver.server.model;

import java.util.Properties;

import org.hibernate.FlushMode;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.cfg.JDBCConnectionSetting;

import app.org.InstanceConfig;

/**
 * Persistent Manager for project VPServerDesign
 * 
 * @see {@link org.orm.PersistentManager}
 */
public class VPServerDesignPersistentManager extends PersistentManager {

	/**
	 * The project name
	 */
	private static final String PROJECT_NAME = "VPServerDesign";
	
	/**
	 * The persistent manager instance
	 */
	private static PersistentManager _instance = null;

	/**
	 * The session type
	 */
	private static SessionType _sessionType = SessionType.THREAD_BASE;

	/**
	 * Number of milliseconds to keep an application-based session alive
	 */
	private static int _timeToAlive = 60 * 1000;

	/**
	 * Keep track of the JDBCConnectionSetting
	 */
	private static JDBCConnectionSetting _connectionSetting = null;

	/**
	 * Extra Hibernate properties
	 */
	private static Properties _extraProperties = null;

	/**
	 * Keep the configuration file
	 */
	private static String _configurationFile = null;

	/**
	 * Creates an instance of VPServerDesignPersistentManager
	 * 
	 * @throws PersistentException
	 *             if problem in construction
	 */
	private VPServerDesignPersistentManager() throws PersistentException {
		// Reads the static settings at construction time, so every setter must be called before
		// the first instance() call.
		super(
			_connectionSetting,
			_sessionType,
			_timeToAlive,
			new String[]{},
			_extraProperties,
			_configurationFile,
			InstanceConfig.isDataStudioConfigured()
			);

		// AUTO flushes pending changes before queries, so reads in the same session see unsaved
		// writes.
		setFlushMode(FlushMode.AUTO);
	}

	/**
	 * Return Project Name
	 * 
	 * @return a project name
	 */
	public String getProjectName() {
		return PROJECT_NAME;
	}

	/**
	 * Returns the PersistentManager instance for this project
	 * 
	 * @return the instance
	 * @throws PersistentException
	 */
	public final synchronized static PersistentManager instance()
			throws PersistentException {
		if (_instance == null) {
			_instance = new VPServerDesignPersistentManager();
		}

		return _instance;
	}

	/**
	 * Closes the PersistentManager instance for this project
	 * 
	 * @throws PersistentException
	 */
	@Override
	public void disposePersistentManager() throws PersistentException {

		// Cleared before the parent's dispose, so a later instance() builds a fresh manager even
		// if dispose throws.
		_instance = null;
		super.disposePersistentManager();
	}

	/**
	 * Set session type. Must call before instance().
	 * 
	 * @param sessionType
	 * @throws PersistentException
	 */
	public static void setSessionType(SessionType sessionType)
			throws PersistentException {
		// Each setter throws once an instance exists, because the value has already been passed to
		// the constructor.
		if (_instance != null) {
			throw new PersistentException(
					"Cannot set session type after create PersistentManager instance");
		}
		VPServerDesignPersistentManager._sessionType = sessionType;
	}

	/**
	 * Set TimeToAlive. Must call before instance().
	 * 
	 * @param timeToAlive
	 * @throws PersistentException
	 */
	public static void setAppBaseSessionTimeToAlive(int timeToAlive)
			throws PersistentException {

		if (_instance != null) {
			throw new PersistentException(
					"Cannot set session time to alive after create PersistentManager instance");
		}

		VPServerDesignPersistentManager._timeToAlive = timeToAlive;
	}

	/**
	 * Set JDBCConnectionSetting. Must call before instance().
	 * 
	 * @param setting
	 * @throws PersistentException
	 */
	public static void setJDBCConnectionSetting(JDBCConnectionSetting setting)
			throws PersistentException {
		if (_instance != null) {
			throw new PersistentException(
					"Cannot set connection setting after create PersistentManager instance");
		}
		VPServerDesignPersistentManager._connectionSetting = setting;
	}

	/**
	 * Set Hibernate properties. Must call before instance().
	 * 
	 * @param properties
	 * @throws PersistentException
	 */
	public static void setHibernateProperties(Properties properties)
			throws PersistentException {
		if (_instance != null) {
			throw new PersistentException(
					"Cannot set hibernate properties after create PersistentManager instance");
		}
		VPServerDesignPersistentManager._extraProperties = properties;
	}

	/**
	 * Set configuration file. Must call before instance().
	 * 
	 * @param configurationFile
	 * @throws PersistentException
	 */
	public static void setConfigurationFile(String configurationFile)
			throws PersistentException {
		if (_instance != null) {
			throw new PersistentException(
					"Cannot set configuration file after create PersistentManager instance");
		}
		VPServerDesignPersistentManager._configurationFile = configurationFile;
	}

	/**
	 * Store the instance settings
	 */
	public static void saveJDBCConnectionSetting() {
		// Stores whatever setting was last set, which may be null if setJDBCConnectionSetting was
		// never called.
		saveJDBCConnectionSetting(PROJECT_NAME, _connectionSetting);
	}

}
