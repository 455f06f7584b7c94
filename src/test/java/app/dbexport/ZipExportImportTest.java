/*
 * Runs the server's database export and import against a live database server. start() creates two
 * empty databases, runs the setup wizard against the source, and copies the source's table layout
 * into the target. The test writes folders, a user and a group through the ORM, exports them, and
 * imports them into the target, which already holds rows. The helper queries turn folders and
 * memberships into strings, so the two databases are compared by content and not by id. stop()
 * disposes the persistence manager and drops both databases.
 */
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
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;

import java.io.File;
import java.net.ServerSocket;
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
import org.orm.PersistentTransaction;

import app.export2.ExportOptions;
import app.export2.ServerExporter2;
import app.migration2.WebAppContext;
import app.org.DatabaseSettingsStore;
import app.org.InstanceConfig;
import app.schema.IdMapping;
import install.InstallController2;

/**
 * The zip export and import on the local MariaDB (.ci/services), the database the installer restores
 * vpserver_db.zip into (dbType 2): the setup wizard installs a server into one database, which is filled,
 * the server export writes vpserver_db.zip beside its data zip, the importer loads it, as the installer
 * does, into a copy of the schema, remapping the ids (those of the join rows of group members too).
 */
class ZipExportImportTest {
	/**
	 * A database name is appended directly to this URL, which ends in "/"; the system property
	 * vpserver.test.mysql overrides the default.
	 */
	static final String SERVER = System.getProperty("vpserver.test.mysql", "jdbc:mysql://127.0.0.1:3306/");
	static final String SRC = "vpserver_zip_src", DST = "vpserver_zip_dst";
	/**
	 * Set once by start(): server is a temporary installation folder, and war is the web-app root
	 * inside it.
	 */
	static Path server, war;

	static Connection connect(String db) throws Exception {
		return DriverManager.getConnection(SERVER + db, "vpserver", "vpserver");
	}

	/**
	 * Renders each folder as name<parent name@org id, sorted by folder name, e.g. "Drafts<Design@"
	 * followed by the org id. The self-join turns the parent id into the parent's name, and a root
	 * folder's parent shows as null, so rows from two databases compare equal even when their ids
	 * differ.
	 */
	static List<String> folderRows(String db) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = connect(db); ResultSet rs = c.createStatement().executeQuery(
				"SELECT f.Name, p.Name, f.OrgId FROM TWProjectFolder f LEFT JOIN TWProjectFolder p ON p.Id = f.ParentFolderId ORDER BY f.Name")) {
			while (rs.next())
				rows.add(rs.getString(1) + "<" + rs.getString(2) + "@" + rs.getInt(3));
		}
		return rows;
	}

	/**
	 * Renders each row of the group-user join table as group name/email, joining through VPUser to
	 * its VPUserInfo, so a membership is compared by name and email rather than by the ids stored
	 * in the join row.
	 */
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
		war = server.resolve("webserver/webapps/ROOT");
		// Both databases are dropped and recreated, so each run starts empty even if an earlier
		// run ended before stop().
		try (Connection c = connect(""); Statement st = c.createStatement()) {
			for (String db : new String[] { SRC, DST }) {
				st.execute("DROP DATABASE IF EXISTS " + db);
				st.execute("CREATE DATABASE " + db);
			}
		}
		Files.createDirectories(war.resolve("WEB-INF/platforminstaller"));
		// Binding port 0 takes a free port from the operating system; its number is written as
		// start_port, and the socket is closed when the block ends.
		try (ServerSocket s = new ServerSocket(0)) {
			Files.writeString(server.resolve("webserver/VPTeamwork_port.properties"), "start_port=" + s.getLocalPort() + "\n");
		}
		// InstanceConfig is pointed at the temporary WEB-INF before the install runs.
		InstanceConfig.initialize(war.resolve("WEB-INF").toString());
		AdDatabaseSettingDTO db = new AdDatabaseSettingDTO();
		db.setDbType(2);
		// With the URL flag set, the settings carry the full connection URL of the source
		// database.
		db.setIsDbConnectionUrl(true);
		db.setDbConnectionUrl(SERVER + SRC);
		db.setDbUser("vpserver");
		db.setDbPassword("vpserver");
		AdInstallContextDTO setup = new AdInstallContextDTO();
		setup.setOrgName("Zip");
		setup.setServerEmail("admin@localhost");
		setup.setAdminEmail("admin@localhost");
		setup.setAdminPassword("secret");
		setup.setAdminPasswordEncoded(true);
		setup.setDbSetting(db);
		WebAppContext context = new WebAppContext(war.toString());
		// The install builds the schema in the source database, and its settings are then saved
		// for the web app.
		assertTrue(new InstallController2().installFromDto(context, setup, null));
		DatabaseSettingsStore.saveSettings(context, db);
		// CREATE TABLE ... LIKE copies the column and index definitions of each source table but
		// no rows, so the target gets the same layout with no data.
		try (Connection c = connect(SRC); Statement st = c.createStatement();
				ResultSet rs = c.getMetaData().getTables(SRC, null, "%", new String[] { "TABLE" })) {
			while (rs.next())
				st.execute("CREATE TABLE " + DST + "." + rs.getString("TABLE_NAME") + " LIKE " + SRC + "." + rs.getString("TABLE_NAME"));
		}
	}

	@AfterAll
	static void stop() throws Exception {
		// The persistence manager is disposed before the databases it used are dropped.
		VPServerDesignPersistentManager.instance().disposePersistentManager();
		try (Connection c = connect(""); Statement st = c.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + SRC);
			st.execute("DROP DATABASE IF EXISTS " + DST);
		}
	}

	@Test
	void exportedRowsComeBackInAnEmptyDatabaseWithNewIds() throws Exception {
		// sub, info and user are never saved on their own, yet they appear in the rows checked
		// below, so saving root and the group stores them too.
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
		// The folders and the group belong to the default organization, whose id the expected rows
		// and the import use.
		int org = InstanceConfig.getDefaultOrganizationId();
		List<String> before = folderRows(SRC);
		// Sorting by name puts Design, which has no parent, before Drafts.
		assertEquals(List.of("Design<null@" + org, "Drafts<Design@" + org), before);
		assertEquals(List.of("Designers/jo@vpserver.test"), memberRows(SRC));
		// the target already holds rows, so the imported rows get other ids than they had
		try (Connection c = connect(DST); Statement st = c.createStatement()) {
			for (String table : new String[] { "TWProjectFolder", "VPUserInfo", "VPUser", "VPUserGroup" })
				st.execute("INSERT INTO " + table + " (OrgId) VALUES (" + org + ")");
			// The seeded folder is named Kept, so after the import it shows as Kept<null@org
			// beside the imported rows, which shows that the import added rows without clearing
			// the target.
			st.execute("UPDATE TWProjectFolder SET Name = 'Kept'");
		}

		assertTrue(new ServerExporter2().export(new ExportOptions(war.toString(), true, server.toString(), false, false)));
		// The export writes to VPServerExport under the temporary server folder, and
		// vpserver_db.zip is opened from there.
		File export = server.resolve("VPServerExport").toFile();
		try (ZipFile z = new ZipFile(new File(export, "vpserver_db.zip"))) {
			assertTrue(z.getEntry("TWProjectFolder.json") != null && z.getEntry("index.json") != null);
		}
		// Imports the export into the target under the same organization id and returns the
		// mapping from old to new ids for each table.
		IdMapping ids = new DatabaseImporter().importDatabase(SERVER + DST, "vpserver", "vpserver", export, org);

		// The expected rows are the source rows plus the seeded folder, which sorts after Design
		// and Drafts because K comes after D.
		List<String> after = new ArrayList<String>(before);
		after.add("Kept<null@" + org);
		assertEquals(after, folderRows(DST));
		// the join rows point at the new ids of both ends
		assertEquals(List.of("Designers/jo@vpserver.test"), memberRows(DST));
		// root's source id maps to a different id in the target.
		assertNotEquals(root.getId(), ids.getMapping("TWProjectFolder").get(root.getId()));
	}
}
