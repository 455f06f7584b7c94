// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.orm.cfg.JDBCConnectionSetting;

/**
 * Builds a Hibernate SessionFactory from a JDBC connection setting, extra Hibernate properties, an
 * optional hibernate.cfg.xml resource and the hbm.xml resources listed in the classpath resource
 * {@value #MAPPING_LIST}, and hands out sessions: one per thread (THREAD_BASE) or one shared session
 * that is reopened after timeToAlive idle milliseconds (APP_BASE).
 */
public abstract class PersistentManager {
	/** Classpath resource listing the hbm.xml resources to load, one path a line. */
	public static final String MAPPING_LIST = "ormmapping/mappings.txt";

	public enum SessionType {
		THREAD_BASE, APP_BASE
	}

	/** Told of every entity Hibernate inserts, updates or deletes. */
	public interface PostEventListener {
		void onPostInsert(Object entity);

		void onPostUpdate(Object entity);

		void onPostDelete(Object entity);
	}

	private static final Map<String, JDBCConnectionSetting> savedSettings = new ConcurrentHashMap<String, JDBCConnectionSetting>();

	private final SessionType sessionType;
	private final int timeToAlive;
	private final Properties properties = new Properties();
	private final StandardServiceRegistry registry;
	private final Metadata metadata;
	private final SessionFactory sessionFactory;
	private final ThreadLocal<PersistentSession> threadSession = new ThreadLocal<PersistentSession>();
	private final List<PostEventListener> postEventListeners = new CopyOnWriteArrayList<PostEventListener>();
	private PersistentSession appSession;
	private long appSessionLastUse;
	private volatile FlushMode flushMode;

	/**
	 * @param setting the connection; when null, the setting saved for this project, if any
	 * @param mappingResources further hbm.xml resources to load
	 * @param configFile a hibernate.cfg.xml resource, or null
	 * @param postEvents whether the PostEventListeners are told of inserts, updates and deletes
	 */
	protected PersistentManager(JDBCConnectionSetting setting, SessionType sessionType, int timeToAlive,
			String[] mappingResources, Properties extraProperties, String configFile, boolean postEvents)
			throws PersistentException {
		this.sessionType = sessionType == null ? SessionType.THREAD_BASE : sessionType;
		this.timeToAlive = timeToAlive;
		if (setting == null) {
			setting = savedSettings.get(getProjectName());
		}
		if (setting != null) {
			putIfSet(AvailableSettings.DRIVER, setting.getDriverClass());
			putIfSet(AvailableSettings.URL, setting.getConnectionURL());
			putIfSet(AvailableSettings.USER, setting.getUserName());
			putIfSet(AvailableSettings.PASS, setting.getPassword());
			putIfSet(AvailableSettings.DIALECT, setting.getDialect());
		}
		// Work outside a transaction commits statement by statement, so a failed probe (the version
		// read on an empty database) leaves the session usable.
		properties.setProperty(AvailableSettings.AUTOCOMMIT, "true");
		properties.setProperty(AvailableSettings.ALLOW_UPDATE_OUTSIDE_TRANSACTION, "true");
		if (extraProperties != null) {
			properties.putAll(extraProperties);
		}
		StandardServiceRegistryBuilder builder = new StandardServiceRegistryBuilder();
		try {
			if (configFile != null) {
				builder.configure(configFile);
			}
			builder.applySettings(properties);
			registry = builder.build();
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
		try {
			MetadataSources sources = new MetadataSources(registry);
			for (String resource : readMappingList()) {
				sources.addResource(resource);
			}
			if (mappingResources != null) {
				for (String resource : mappingResources) {
					sources.addResource(resource);
				}
			}
			metadata = sources.buildMetadata();
			sessionFactory = metadata.buildSessionFactory();
		}
		catch (HibernateException | IOException e) {
			StandardServiceRegistryBuilder.destroy(registry);
			throw new PersistentException(e);
		}
		if (postEvents) {
			registerPostEvents();
		}
	}

	private void putIfSet(String key, String value) {
		if (value != null) {
			properties.setProperty(key, value);
		}
	}

	private static List<String> readMappingList() throws IOException {
		List<String> resources = new java.util.ArrayList<String>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = PersistentManager.class.getClassLoader();
		}
		InputStream in = loader.getResourceAsStream(MAPPING_LIST);
		if (in == null) {
			return resources;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					resources.add(line);
				}
			}
		}
		return resources;
	}

	private void registerPostEvents() {
		EventListenerRegistry events = sessionFactory.unwrap(SessionFactoryImplementor.class).getServiceRegistry()
				.getService(EventListenerRegistry.class);
		events.appendListeners(EventType.POST_INSERT, new PostInsertEventListener() {
			public void onPostInsert(PostInsertEvent event) {
				for (PostEventListener l : postEventListeners) {
					l.onPostInsert(event.getEntity());
				}
			}

			public boolean requiresPostCommitHanding(EntityPersister persister) {
				return false;
			}
		});
		events.appendListeners(EventType.POST_UPDATE, new PostUpdateEventListener() {
			public void onPostUpdate(PostUpdateEvent event) {
				for (PostEventListener l : postEventListeners) {
					l.onPostUpdate(event.getEntity());
				}
			}

			public boolean requiresPostCommitHanding(EntityPersister persister) {
				return false;
			}
		});
		events.appendListeners(EventType.POST_DELETE, new PostDeleteEventListener() {
			public void onPostDelete(PostDeleteEvent event) {
				for (PostEventListener l : postEventListeners) {
					l.onPostDelete(event.getEntity());
				}
			}

			public boolean requiresPostCommitHanding(EntityPersister persister) {
				return false;
			}
		});
	}

	public abstract String getProjectName();

	/** The Hibernate settings in force (connection, dialect, extra properties, cfg.xml). */
	public Properties getProperties() {
		return properties;
	}

	Metadata getMetadata() {
		return metadata;
	}

	StandardServiceRegistry getServiceRegistry() {
		return registry;
	}

	public void setFlushMode(FlushMode flushMode) {
		this.flushMode = flushMode;
	}

	public void addPostEventListener(PostEventListener listener) {
		postEventListeners.add(listener);
	}

	/** The session of this thread (or the shared one), opened when there is none. */
	public PersistentSession getSession() throws PersistentException {
		return getSession(true);
	}

	/** The session of this thread (or the shared one); null when there is none and create is false. */
	public PersistentSession getSession(boolean create) throws PersistentException {
		if (sessionType == SessionType.APP_BASE) {
			synchronized (this) {
				long now = System.currentTimeMillis();
				if (appSession != null && (!appSession.isOpen() || now - appSessionLastUse > timeToAlive)) {
					PersistentSession old = appSession;
					appSession = null;
					old.close();
				}
				if (appSession == null && create) {
					appSession = open();
				}
				appSessionLastUse = now;
				return appSession;
			}
		}
		PersistentSession session = threadSession.get();
		if (session != null && !session.isOpen()) {
			threadSession.remove();
			session = null;
		}
		if (session == null && create) {
			session = open();
			threadSession.set(session);
		}
		return session;
	}

	private PersistentSession open() throws PersistentException {
		try {
			Session session = sessionFactory.openSession();
			if (flushMode != null) {
				session.setHibernateFlushMode(flushMode);
			}
			return new PersistentSession(this, session);
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
	}

	void unbind(PersistentSession session) {
		if (threadSession.get() == session) {
			threadSession.remove();
		}
		synchronized (this) {
			if (appSession == session) {
				appSession = null;
			}
		}
	}

	/** Saves or updates the object in the current session; outside a transaction it is written at once. */
	public void saveObject(Object object) throws PersistentException {
		PersistentSession session = getSession();
		session.saveOrUpdate(object);
		writeOutsideTransaction(session);
	}

	/** Deletes the object in the current session; outside a transaction it is written at once. */
	public void deleteObject(Object object) throws PersistentException {
		PersistentSession session = getSession();
		session.delete(object);
		writeOutsideTransaction(session);
	}

	private static void writeOutsideTransaction(PersistentSession session) throws PersistentException {
		if (!session.getHibernateSession().getTransaction().isActive()) {
			session.flush();
		}
	}

	/** Closes this thread's session and the session factory. */
	public void disposePersistentManager() throws PersistentException {
		try {
			PersistentSession session = getSession(false);
			if (session != null) {
				session.close();
			}
			sessionFactory.close();
		}
		catch (HibernateException e) {
			throw new PersistentException(e);
		}
		finally {
			StandardServiceRegistryBuilder.destroy(registry);
		}
	}

	/** Keeps the setting for the project; a manager built without one uses it. */
	protected static void saveJDBCConnectionSetting(String projectName, JDBCConnectionSetting setting) {
		if (setting == null) {
			savedSettings.remove(projectName);
		}
		else {
			savedSettings.put(projectName, setting);
		}
	}
}
