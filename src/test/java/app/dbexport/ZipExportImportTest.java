package app.dbexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentTransaction;

import app.migration2.DatabaseMigrator;
import app.org.InstanceConfig;
import app.schema.IdMapping;

/**
 * The zip export and import on the local MariaDB (.ci/services), the database the installer restores
 * vpserver_db.zip into (dbType 2): the ORM makes the schema in one database and fills it, the exporter
 * writes vpserver_db.zip, the importer loads it into a copy of the schema, remapping the ids (those of the
 * join rows of group members too).
 */
class ZipExportImportTest {
	static final String SERVER = System.getProperty("vpserver.test.mysql", "jdbc:mysql://127.0.0.1:3306/");
	static final String SRC = "vpserver_zip_src", DST = "vpserver_zip_dst";
	static Path server;

	static Connection connect(String db) throws Exception {
		return DriverManager.getConnection(SERVER + db, "vpserver", "vpserver");
	}

	static List<String> folderRows(String db) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(db); ResultSet rs = c.createStatement().executeQuery(
				"SELECT f.Name, p.Name, f.OrgId FROM TWProjectFolder f LEFT JOIN TWProjectFolder p ON p.Id = f.ParentFolderId ORDER BY f.Name")) {
			while (rs.next())
				rows.add(rs.getString(1) + "<" + rs.getString(2) + "@" + rs.getInt(3));
		}
		return rows;
	}

	static List<String> memberRows(String db) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(db); ResultSet rs = c.createStatement().executeQuery("SELECT g.Name, i.Email FROM VPUserGroup_VPUser j"
				+ " JOIN VPUserGroup g ON g.Id = j.VPUserGroupid JOIN VPUser u ON u.Id = j.VPUserid JOIN VPUserInfo i ON i.Id = u.VPUserInfoId")) {
			while (rs.next())
				rows.add(rs.getString(1) + "/" + rs.getString(2));
		}
		return rows;
	}

	@BeforeAll
	static void start() throws Exception {
		server = Files.createTempDirectory("vpserver-zip");
		InstanceConfig.initialize(server.toString());
		try (Connection c = connect(""); Statement st = c.createStatement()) {
			for (String db : new String[] { SRC, DST }) {
				st.execute("DROP DATABASE IF EXISTS " + db);
				st.execute("CREATE DATABASE " + db);
			}
		}
		Files.createDirectories(server.resolve("WEB-INF"));
		Files.writeString(server.resolve("WEB-INF/vpserver.properties"), "dbType=2\nisDbConnectionUrl=true\ndbConnectionUrl="
				+ SERVER + SRC + "\ndbUser=vpserver\ndbPassword=vpserver\n");
		new DatabaseMigrator(server.toString()).applySettings();
		ORMDatabaseInitiator.createSchema(VPServerDesignPersistentManager.instance());
		try (Connection c = connect(SRC); Statement st = c.createStatement();
				ResultSet rs = c.getMetaData().getTables(SRC, null, "%", new String[] { "TABLE" })) {
			while (rs.next())
				st.execute("CREATE TABLE " + DST + "." + rs.getString("TABLE_NAME") + " LIKE " + SRC + "." + rs.getString("TABLE_NAME"));
		}
	}

	@AfterAll
	static void stop() throws Exception {
		VPServerDesignPersistentManager.instance().disposePersistentManager();
		try (Connection c = connect(""); Statement st = c.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + SRC);
			st.execute("DROP DATABASE IF EXISTS " + DST);
		}
	}

	@Test
	void exportedRowsComeBackInAnEmptyDatabaseWithNewIds() throws Exception {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TWProjectFolder root = TWProjectFolderDAO.createTWProjectFolder();
		root.setName("Design");
		TWProjectFolder sub = TWProjectFolderDAO.createTWProjectFolder();
		sub.setName("Drafts");
		sub.setParent(root);
		TWProjectFolderDAO.save(root);
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setEmail("jo@vpserver.test");
		VPUser user = VPUserDAO.createVPUser();
		user.setInfo(info);
		VPUserGroup group = VPUserGroupDAO.createVPUserGroup();
		group.setName("Designers");
		group.users.add(user);
		VPUserGroupDAO.save(group);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
		int org = InstanceConfig.getDefaultOrganizationId();
		List<String> before = folderRows(SRC);
		assertEquals(List.of("Design<null@" + org, "Drafts<Design@" + org), before);
		assertEquals(List.of("Designers/jo@vpserver.test"), memberRows(SRC));
		// the target already holds rows, so the imported rows get other ids than they had
		try (Connection c = connect(DST); Statement st = c.createStatement()) {
			for (String table : new String[] { "TWProjectFolder", "VPUserInfo", "VPUser", "VPUserGroup" })
				st.execute("INSERT INTO " + table + " (OrgId) VALUES (" + org + ")");
			st.execute("UPDATE TWProjectFolder SET Name = 'Kept'");
		}

		new DatabaseExporter().exportDatabase(SERVER + SRC, "vpserver", "vpserver", server.toFile(), org);
		File zip = server.resolve("vpserver_db.zip").toFile();
		try (ZipFile z = new ZipFile(zip)) {
			assertTrue(z.getEntry("TWProjectFolder.json") != null && z.getEntry("index.json") != null);
		}
		IdMapping ids = new DatabaseImporter().importDatabase(SERVER + DST, "vpserver", "vpserver", server.toFile(), org);

		List<String> after = new ArrayList<String>(before);
		after.add("Kept<null@" + org);
		assertEquals(after, folderRows(DST));
		// the join rows point at the new ids of both ends
		assertEquals(List.of("Designers/jo@vpserver.test"), memberRows(DST));
		assertNotEquals(root.getId(), ids.getMapping("TWProjectFolder").get(root.getId()));
	}
}
