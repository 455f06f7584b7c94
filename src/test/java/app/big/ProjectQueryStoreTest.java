/*
 * Runs the query store's schema tasks against a real PostgreSQL database, inside a schema of their
 * own that is dropped before and after the tests. The database location comes from the
 * test.db.url, test.db.user and test.db.password system properties, with local defaults. The one
 * test creates the system and project tables by hand. It then checks the version query and the
 * project-exists query before and after touchProject writes, including a write made by a task that
 * then throws.
 */
package app.big;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The project query store on the local PostgreSQL: the schema version and project checks the
 * sync runs first, the project's last-optimized time written after a save, and a failing task
 * leaving nothing behind.
 */
class ProjectQueryStoreTest {
	static final String SCHEMA = "pq_test";
	static ConnectionKey key;

	@BeforeAll
	static void connect() throws Exception {
		// substring(5) removes the leading "jdbc:" so that URI can parse the host, port and path.
		// The path's leading slash is cut off below to get the database name.
		URI uri = URI.create(System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/vpserver").substring(5));
		key = new ConnectionKey(uri.getHost(), String.valueOf(uri.getPort()), System.getProperty("test.db.user", "vpserver"),
				System.getProperty("test.db.password", "vpserver"), uri.getPath().substring(1), null);
		// Dropping first clears a schema left behind by an earlier run that stopped before
		// @AfterAll.
		drop();
	}

	@AfterAll
	static void drop() throws Exception {
		try (Connection c = Database.open(key); Statement s = c.createStatement()) {
			s.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		}
	}

	@Test
	void versionAndProjectChecks() throws Exception {
		// While the schema does not exist, the version task answers null rather than failing.
		assertNull(Database.transact(new SchemaVersionQuery(SCHEMA, key)));

		try (Connection c = Database.open(key); Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA " + SCHEMA);
			s.execute("CREATE TABLE " + SCHEMA + ".system (version text)");
			s.execute("CREATE TABLE " + SCHEMA + ".project (\"orgId\" integer, \"projectId\" text, \"branchId\" text,"
					+ " \"lastOptimizedTime\" timestamptz, PRIMARY KEY (\"orgId\", \"projectId\", \"branchId\"))");
		}
		// The system table exists but has no row, and in that case the version reads as "0".
		assertEquals("0", Database.queryValue(new SchemaVersionQuery(SCHEMA, key)));
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", null, key)));

		// Written twice: the second write updates the row the first made.
		for (int i = 0; i < 2; i++) {
			// Each write runs in its own transaction. The second write meets the row the first one
			// committed, so it must update that row rather than insert it again.
			Database.transact(new SchemaTask<Void>(SCHEMA, key) {
				@Override
				public Void execute(Connection connection) throws Exception {
					Database.touchProject(SCHEMA, 1, "p1", null, connection);
					return null;
				}
			});
		}
		assertTrue(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", null, key)));
		// The branch is part of the primary key, so p1 with branch b2 is a different project from
		// p1 with a null branch.
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 1, "p1", "b2", key)));

		// The SQLException thrown inside the task reaches the caller of transact as an
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> Database.transact(new SchemaTask<Void>(SCHEMA, key) {
			@Override
			public Void execute(Connection connection) throws Exception {
				Database.touchProject(SCHEMA, 2, "p2", "b2", connection);
				throw new java.sql.SQLException("failed after the write");
			}
		}));
		// No row exists for org 2, so the write made before the failure was not committed.
		assertFalse(Database.transact(new ProjectExistsQuery(SCHEMA, 2, "p2", "b2", key)));
	}
}
