package com.vp.vpserver.server.model;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;
import org.orm.cfg.JDBCConnectionSetting;
import org.orm.cfg.JDBCSettings;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;

import app.migration2.WebAppContext;
import app.org.InstanceConfig;
import install.InstallController2;

/** The tests' schema setup on the local PostgreSQL: a fresh schema as the ORM's database, dropped at the end. */
public final class TestSchema {
	public static final String URL = System.getProperty("vpserver.test.jdbc", "jdbc:postgresql://127.0.0.1:5432/vpserver");

	private TestSchema() {
	}

	public static void execute(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "vpserver", "vpserver"); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	/** A temporary instance folder, and the schema made afresh as the ORM's database with the application's tables. */
	public static PersistentManager create(String schema) throws Exception {
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
		execute("CREATE SCHEMA " + schema);
		JDBCConnectionSetting setting = new JDBCSettings().getDefaultJDBCConnectionSetting(256);
		setting.setConnectionURL(URL + "?currentSchema=" + schema);
		setting.setUserName("vpserver");
		setting.setPassword("vpserver");
		VPServerDesignPersistentManager.setJDBCConnectionSetting(setting);
		PersistentManager manager = VPServerDesignPersistentManager.instance();
		ORMDatabaseInitiator.createSchema(manager);
		return manager;
	}

	/** {@link #create}, then a transaction begun in which the Default organization (id 1) with its repository folder is saved. */
	public static PersistentTransaction open(String schema, String repository) throws Exception {
		PersistentTransaction t = create(schema).getSession().beginTransaction();
		VPOrganization organization = new VPOrganization();
		organization.setId(1);
		organization.setName("Default");
		organization.setRepositoryFolder(repository);
		VPOrganizationDAO.save(organization);
		return t;
	}

	/** The schema made afresh and a server installed into it by the setup wizard from the web application folder war, with the caller's setup. */
	public static boolean install(String schema, Path war, AdInstallContextDTO setup) throws Exception {
		execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
		execute("CREATE SCHEMA " + schema);
		Files.createDirectories(war.resolve("WEB-INF/platforminstaller"));
		InstanceConfig.initialize(war.resolve("WEB-INF").toString());
		AdDatabaseSettingDTO db = new AdDatabaseSettingDTO();
		db.setDbType(4);
		db.setIsDbConnectionUrl(true);
		db.setDbConnectionUrl(URL + "?currentSchema=" + schema);
		db.setDbUser("vpserver");
		db.setDbPassword("vpserver");
		setup.setDbSetting(db);
		return new InstallController2().installFromDto(new WebAppContext(war.toString()), setup, null);
	}

	/**
	 * {@link #install} into a new temporary web application folder, which it answers, with the plain setup: the
	 * organization's name, the server's address noreply@example.com, the Admin password "secret".
	 */
	public static Path install(String schema, String orgName) throws Exception {
		Path war = Files.createTempDirectory("vpserver-" + schema);
		AdInstallContextDTO setup = new AdInstallContextDTO();
		setup.setOrgName(orgName);
		setup.setServerEmail("noreply@example.com");
		setup.setAdminPassword("secret");
		setup.setAdminPasswordEncoded(true);
		if (!install(schema, war, setup)) {
			throw new IllegalStateException("The setup wizard did not install the server into " + schema);
		}
		return war;
	}

	/** An active user saved with its user info: the email is also its team id. */
	public static VPUser user(String email, String name, int userInfoId) throws Exception {
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setEmail(email);
		info.setName(name);
		info.setActive(true);
		info.setUserInfoId(userInfoId);
		VPUser user = VPUserDAO.createVPUser();
		user.setInfo(info);
		user.setTwActive(true);
		user.setTwId(email);
		VPUserDAO.save(user);
		return user;
	}

	/** A project with tasks on (its team id and name "TW-" and the id), its default task pool 1 in the open status 1, which kicks tasks off. */
	public static void taskProject(int projectId) throws Exception {
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(projectId);
		project.setTwId("TW-" + projectId);
		project.setName("TW-" + projectId);
		project.setIxrevan(true);
		TWProjectDAO.save(project);
		TmMilestoneStatus open = TmMilestoneStatusDAO.createTmMilestoneStatus();
		open.setStatusId((short) 1);
		open.setName("Open");
		open.setKickOff(true);
		TmMilestoneStatusDAO.save(open);
		TmMilestone pool = TmMilestoneDAO.createTmMilestone();
		pool.setMilestoneId(1);
		pool.setName("Default");
		pool.setTwProjectId(projectId);
		pool.setStatus((short) 1);
		pool.setDefaultMilestone(true);
		TmMilestoneDAO.save(pool);
	}

	/** The session closed, the id counters and the task refresh started as VPServerManager.activate starts them (RefreshController.shutdown stops it). */
	public static void startTasks(PersistentManager manager) throws Exception {
		manager.getSession().close();
		app.diskusage.OrganizationIdSequencer.initializeAll();
		app.diskusage.OrganizationIdSequencer.createForCurrentOrganization(true);
		app.task.RefreshController.initialize();
		manager.getSession().close();
	}

	public static void drop(PersistentManager manager, String schema) throws Exception {
		manager.disposePersistentManager();
		execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
	}
}
