package app.conditions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;

import com.vp.vpserver.server.model.TestSchema;

/** The upgrade of revision files into the database, on a throwaway schema of the local PostgreSQL. */
class MmhToDbUpgraderTest {
	static final String SCHEMA = "mmh_to_db_upgrader_test";

	@Test
	void withNoRepositoryFolderItSkipsAndTheSessionTakesTheNextTransaction() throws Exception {
		PersistentManager manager = TestSchema.create(SCHEMA);
		try {
			assertTrue(new MmhToDbUpgrader().upgradeMmhToDb(false));
			manager.getSession().beginTransaction().commit();
		} finally {
			TestSchema.drop(manager, SCHEMA);
		}
	}
}
