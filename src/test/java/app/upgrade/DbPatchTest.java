package app.upgrade;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;

import com.vp.vpserver.server.model.TestSchema;

/** An ORM patch's step on a throwaway schema of the local PostgreSQL. */
class DbPatchTest {
	static final String SCHEMA = "db_patch_test";
	static PersistentManager manager;

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	/** A patch whose write the database refuses at commit (a deferred foreign key) is reported as failed. */
	@Test
	void refusedCommitIsFailure() throws Exception {
		manager = TestSchema.create(SCHEMA);
		TestSchema.execute("CREATE TABLE " + SCHEMA + ".Node (Id int UNIQUE, ParentId int REFERENCES " + SCHEMA
				+ ".Node (Id) DEFERRABLE INITIALLY DEFERRED)");
		DbPatch patch = new DbPatch() {
			public String getVersion() {
				return "20990101";
			}

			protected PatchStatement[] getScripts() {
				return null;
			}

			protected String[] getDataScripts() {
				return null;
			}

			protected boolean apply(PersistentSession session) throws PersistentException {
				session.doWork(c -> {
					try (Statement st = c.createStatement()) {
						st.execute("INSERT INTO Node VALUES (1, 2)");
					}
				});
				return true;
			}
		};
		assertFalse(patch.runInTransaction(manager.getSession()));
	}
}
