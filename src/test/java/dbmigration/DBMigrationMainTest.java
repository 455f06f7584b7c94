package dbmigration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellItemDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Hibernate;
import org.hibernate.engine.jdbc.LobCreator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;

/**
 * DBMigrationMain on a server folder made here whose WEB-INF/vpserver.properties points at a throwaway
 * schema of the local PostgreSQL: export writes every table to WEB-INF/DB_Migration, the import (behind
 * the arithmetic question) wipes the tables and loads them back. The tool sets its instance up itself.
 */
class DBMigrationMainTest {
	static final String SCHEMA = "db_migration_main_test";
	static Path server;

	static List<String> folderRows() throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery("SELECT f.name, p.name FROM twprojectfolder f LEFT JOIN twprojectfolder p ON p.id = f.parentfolderid ORDER BY f.name")) {
			while (rs.next())
				rows.add(rs.getString(1) + "<" + rs.getString(2));
		}
		return rows;
	}

	/** Each cell item's title with the title of the item whose references hold it. */
	static List<String> cellItemRows() throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery("SELECT i.title, r.title FROM pmcellitem i LEFT JOIN pmcellitem r ON r.id = i.referencepmcellitemid ORDER BY i.title")) {
			while (rs.next())
				rows.add(rs.getString(1) + "<" + rs.getString(2));
		}
		return rows;
	}

	/** Each asset's name with the text of its two blobs, content and thumbnail. */
	static List<String> assetRows() throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				ResultSet rs = c.createStatement().executeQuery("SELECT name, convert_from(lo_get(content), 'UTF8'), convert_from(lo_get(thumbnail), 'UTF8') FROM webasset")) {
			while (rs.next())
				rows.add(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getString(3));
		}
		return rows;
	}

	/** Runs the tool with the console input given, or with the right answer to its sum where input is null. */
	static String run(String input, String... args) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(input != null ? new ByteArrayInputStream(input.getBytes()) : new InputStream() {
				byte[] answer;
				int next;

				@Override
				public int read() {
					if (answer == null) {
						Matcher sum = Pattern.compile("(\\d+) \\+ (\\d+) = $").matcher(buf.toString());
						answer = (sum.find() ? Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2)) + "\n" : "\n").getBytes();
					}
					return next < answer.length ? answer[next++] : -1;
				}
			});
			System.setOut(new PrintStream(buf, true));
			DBMigrationMain.main(args);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString();
	}

	@BeforeAll
	static void start() throws Exception {
		server = Files.createTempDirectory("vpserver-migration");
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		Files.createDirectories(server.resolve("WEB-INF"));
		Files.writeString(server.resolve("WEB-INF/vpserver.properties"), "dbType=4\nisDbConnectionUrl=true\ndbConnectionUrl="
				+ TestSchema.URL + "?currentSchema=" + SCHEMA + "\ndbUser=vpserver\ndbPassword=vpserver\n");
		DatabaseSettings.configure(DatabaseSettingsStore.loadSettingsFromPath(server.toString()));
		assertTrue(DatabaseSettings.createSchema());
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void exportThenImportGivesBackTheRowsAndAWrongAnswerStopsTheImport() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProjectFolder root = TWProjectFolderDAO.createTWProjectFolder();
		root.setName("Design");
		TWProjectFolder sub = TWProjectFolderDAO.createTWProjectFolder();
		sub.setName("Drafts");
		sub.setParent(root);
		TWProjectFolderDAO.save(root);
		// an asset's two blobs are two Property children of its element; the import finds both
		LobCreator lobs = Hibernate.getLobCreator(VPServerDesignPersistentManager.instance().getSession().getHibernateSession());
		WebAsset asset = WebAssetDAO.createWebAsset();
		asset.setName("Logo");
		asset.setContent(lobs.createBlob("content".getBytes()));
		asset.setThumbnail(lobs.createBlob("thumbnail".getBytes()));
		WebAssetDAO.save(asset);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
		List<String> before = folderRows();
		assertEquals(List.of("Design<null", "Drafts<Design"), before);

		run("", "export", server.toString());
		File dir = server.resolve("WEB-INF/DB_Migration").toFile();
		assertEquals(146, dir.list().length);

		TestSchema.execute("DELETE FROM " + SCHEMA + ".twprojectfolder WHERE parentfolderid IS NOT NULL");
		String refused = run("-1\n", "import", server.toString());
		assertTrue(refused.contains("Wrong answer. Please try again."), refused);
		assertEquals(List.of("Design<null"), folderRows());

		run(null, "import", server.toString());
		VPServerDesignPersistentManager.instance().getSession().close();
		assertEquals(before, folderRows());
		assertEquals(List.of("Logo:content:thumbnail"), assetRows());
		// the revision details (a folder of per-revision files) wait for the deferred loader
		assertTrue(server.resolve("WEB-INF/deferredLoader/TWProjectRevisionDetail").toFile().isDirectory());
	}

	@Test
	void revisionDetailsFillingMoreThanOnePageAreExportedOnceEachInIdOrder() throws Exception {
		// the rows are stored newest id first, so only an order by id puts the pages' rows in one order
		TestSchema.execute("INSERT INTO " + SCHEMA + ".twprojectrevision (id, revision, vpprevision, orgid) VALUES (901, 1, 1, 1), (902, 2, 2, 1)");
		TestSchema.execute("INSERT INTO " + SCHEMA + ".twprojectrevisiondetail (id, twprojectrevisionid, elementkind, elementid, difftype, orgid)"
				+ " SELECT 60001 - n, 901 + n % 2, 'M', 'E' || (60001 - n), 'A', 1 FROM generate_series(1, 60000) n");
		try {
			run("", "export", server.toString());
		} finally {
			TestSchema.execute("DELETE FROM " + SCHEMA + ".twprojectrevisiondetail");
			TestSchema.execute("DELETE FROM " + SCHEMA + ".twprojectrevision");
		}
		Set<Integer> ids = new HashSet<Integer>();
		int rows = 0, outOfOrder = 0;
		for (File file : server.resolve("WEB-INF/DB_Migration/TWProjectRevisionDetail").toFile().listFiles()) {
			Matcher id = Pattern.compile(" Id=\"([0-9]+)\"").matcher(Files.readString(file.toPath()));
			for (int last = 0; id.find(); rows++) {
				int next = Integer.parseInt(id.group(1));
				outOfOrder += next < last ? 1 : 0;
				ids.add(last = next);
			}
		}
		assertEquals(List.of(60000, 60000, 0), List.of(ids.size(), rows, outOfOrder));
	}

	@Test
	void aCellItemKeepsItsReferenceToAnItemLaterInTheExport() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		PmCellItem goal = PmCellItemDAO.createPmCellItem();
		goal.setTitle("Goal");
		PmCellItemDAO.save(goal);
		PmCellItem step = PmCellItemDAO.createPmCellItem();
		step.setTitle("Step");
		goal.references.add(step);
		PmCellItemDAO.save(goal);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
		assertEquals(List.of("Goal<null", "Step<Goal"), cellItemRows());

		run("", "export", server.toString());
		run(null, "import", server.toString());
		VPServerDesignPersistentManager.instance().getSession().close();
		assertEquals(List.of("Goal<null", "Step<Goal"), cellItemRows());
	}
}
