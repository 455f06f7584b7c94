/*
 * Uses its own PersistentManager subclass with thread-bound sessions instead of the application's
 * manager, pointed at a fixed schema. The setup recreates that schema, creates the tables, and
 * then registers a listener that records each post-insert, update and delete in the static events
 * list. The first test saves three versions, reloads one, runs a criteria with a subquery and a
 * negated in-list, deletes one, and compares the recorded events in order. The second test checks
 * that each thread gets its own session. The events assertion holds only because the first test is
 * the only one that writes.
 */
package com.vp.vpserver.server.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;
import org.orm.cfg.JDBCConnectionSetting;
import org.orm.cfg.JDBCSettings;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

/**
 * UPVersion through the org.orm layer against the local PostgreSQL (database type 4, code 256),
 * with the application's mapping in a throwaway schema: schema, save, load, criteria with a
 * subquery, delete, the thread-bound session and the post-event listeners.
 */
class OrmRoundTripTest {
	/**
	 * Shared by the whole class and filled only by the listener, so it holds every event from
	 * every test.
	 */
	static final List<String> events = new ArrayList<String>();
	static PersistentManager manager;

	static class Manager extends PersistentManager {
		Manager(JDBCConnectionSetting setting) throws PersistentException {
			// THREAD_BASE is what the tests check: getSession returns the same session again
			// within one thread and a different one on another thread.
			super(setting, SessionType.THREAD_BASE, 60000, new String[] {}, new Properties(), null, true);
		}

		public String getProjectName() {
			return "OrmRoundTripTest";
		}
	}

	/**
	 * Each expression is named after the mapped property, so Id and Version must match the
	 * mapping's property names.
	 */
	static class VersionCriteria extends AbstractORMCriteria {
		final IntegerExpression Id = new IntegerExpression("Id", this);
		final StringExpression version = new StringExpression("Version", this);

		VersionCriteria(Criteria criteria) {
			super(criteria);
		}
	}

	static class VersionDetachedCriteria extends AbstractORMDetachedCriteria {
		/**
		 * Built on this object's own detached criteria, so eq() filters the subquery, not the
		 * outer query.
		 */
		final BooleanExpression ag = new BooleanExpression("Ag", getDetachedCriteria());

		VersionDetachedCriteria() {
			super(UPVersion.class, VersionCriteria.class);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		JDBCConnectionSetting setting = new JDBCSettings().getDefaultJDBCConnectionSetting(256);
		// The currentSchema parameter makes the tables from createSchema go into
		// orm_round_trip_test, which is recreated on the next line.
		setting.setConnectionURL(System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/vpserver") + "?currentSchema=orm_round_trip_test");
		setting.setUserName("vpserver");
		setting.setPassword(System.getProperty("test.db.password", "vpserver"));
		manager = new Manager(setting);
		manager.getSession().doWork(c -> c.createStatement().execute("DROP SCHEMA IF EXISTS orm_round_trip_test CASCADE; CREATE SCHEMA orm_round_trip_test"));
		manager.getSession().close();
		ORMDatabaseInitiator.createSchema(manager);
		// The listener is added after the tables are created, and it casts to UPVersion because
		// that is the only entity these tests write.
		manager.addPostEventListener(new PersistentManager.PostEventListener() {
			public void onPostInsert(Object o) {
				events.add("insert " + ((UPVersion) o).getVersion());
			}

			public void onPostUpdate(Object o) {
				events.add("update " + ((UPVersion) o).getVersion());
			}

			public void onPostDelete(Object o) {
				events.add("delete " + ((UPVersion) o).getVersion());
			}
		});
	}

	@AfterAll
	static void stop() throws Exception {
		// The schema is dropped through the manager's connection before the manager is disposed.
		manager.getSession().doWork(c -> c.createStatement().execute("DROP SCHEMA orm_round_trip_test CASCADE"));
		manager.disposePersistentManager();
	}

	static UPVersion version(String name, boolean ag) {
		UPVersion v = new UPVersion();
		v.setVersion(name);
		v.setAg(ag);
		v.setVpsuite(true);
		return v;
	}

	@Test
	void saveLoadQueryDelete() throws Exception {
		PersistentSession session = manager.getSession();
		assertSame(session, manager.getSession(), "one session per thread");
		PersistentTransaction t = session.beginTransaction();
		UPVersion a = version("17.1", true), b = version("17.2", false), c = version("17.3", true);
		manager.saveObject(a);
		manager.saveObject(b);
		manager.saveObject(c);
		t.commit();
		session.close();
		// getSession(false) returns null here, which shows that close removed the thread's session
		// instead of leaving a closed one bound.
		assertNull(manager.getSession(false), "closing unbinds the session");

		session = manager.getSession();
		UPVersion loaded = (UPVersion) session.get(UPVersion.class, a.getORMID());
		assertEquals("17.1", loaded.getVersion());
		assertEquals(Boolean.TRUE, loaded.getAg());

		// Only 17.1 and 17.3 have Ag true; ordered by Version descending, the outer query gives
		// 17.3 then 17.1.
		VersionDetachedCriteria withAg = new VersionDetachedCriteria();
		withAg.ag.eq(true);
		withAg.setProjection(Projections.property("Id"));
		VersionCriteria criteria = new VersionCriteria(session.createCriteria(UPVersion.class));
		criteria.Id.in(withAg);
		criteria.version.order(false);
		List<?> found = criteria.list();
		assertEquals(List.of("17.3", "17.1"), found.stream().map(o -> ((UPVersion) o).getVersion()).toList());

		VersionCriteria others = new VersionCriteria(session.createCriteria(UPVersion.class));
		// Excluding the ids of a and c leaves only b, so uniqueResult finds exactly one row.
		others.Id.not().in(new int[] { a.getORMID(), c.getORMID() });
		assertEquals("17.2", ((UPVersion) others.uniqueResult()).getVersion());

		t = session.beginTransaction();
		manager.deleteObject(loaded);
		t.commit();
		// Clearing evicts the cached objects, so get has to read the database and returns null for
		// the deleted row.
		session.clear();
		assertNull(session.get(UPVersion.class, a.getORMID()));
		session.close();

		// No update event is expected because nothing was changed after the inserts.
		assertEquals(List.of("insert 17.1", "insert 17.2", "insert 17.3", "delete 17.1"), events);
	}

	@Test
	void eachThreadHasItsOwnSession() throws Exception {
		PersistentSession mine = manager.getSession();
		PersistentSession[] other = new PersistentSession[1];
		// The worker asks for its own session and closes it; the checked exception is wrapped
		// because Runnable cannot throw it.
		Thread thread = new Thread(() -> {
			try {
				other[0] = manager.getSession();
				other[0].close();
			}
			catch (PersistentException e) {
				throw new IllegalStateException(e);
			}
		});
		thread.start();
		// join makes the worker's write to other[0] visible before it is read.
		thread.join();
		assertNotNull(other[0]);
		assertNotSame(mine, other[0]);
		// Closing the other thread's session leaves this thread's binding in place.
		assertSame(mine, manager.getSession());
		mine.close();
	}
}
