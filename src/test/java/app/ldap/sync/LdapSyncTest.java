package app.ldap.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.ORMDatabaseInitiator;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.config.ServerSettings;
import app.diskusage.OrganizationIdSequencer;
import app.ldap.LdapConfigs;
import lib.ldap.LdapConnection;
import lib.ldap.LdapServer;
import app.migration2.DatabaseMigrator;
import app.org.InstanceConfig;
import app.pelviria.SelriTiaRefreshController;
import v.AppLog.ErrorLogger;

/**
 * The LDAP refresh against Debian's slapd (installed by .ci/services), which this test starts on
 * 127.0.0.1 with a directory of its own: the servers are read from the TWLDAPSetting rows, the users
 * and groups flagged as team server users become LDAP users and groups; a user whose flag is taken off
 * loses team server access on the next refresh, and the group left without members is removed. Sign-in
 * binds as the user's DN under the user base with the given password. The groups named in
 * conf/ldap_group.xml bring in their members whatever their flag.
 */
class LdapSyncTest {
	static final String SCHEMA = "ldap_sync_test";
	static final int PORT = Integer.getInteger("vpserver.test.ldap.port", 3899);
	static final String BASE = "dc=vpserver,dc=test", ADMIN = "cn=admin," + BASE;
	static Path dir;
	static String groupsFolder;

	static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0)
			throw new IllegalStateException(String.join(" ", command) + ": " + out);
	}

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("slapd");
		Files.createDirectories(dir.resolve("data"));
		Files.writeString(dir.resolve("slapd.conf"), "include /etc/ldap/schema/core.schema\n"
				+ "include /etc/ldap/schema/cosine.schema\ninclude /etc/ldap/schema/inetorgperson.schema\n"
				+ "allow bind_anon_dn\npidfile " + dir.resolve("slapd.pid") + "\nmodulepath /usr/lib/ldap\nmoduleload back_mdb\n"
				+ "database mdb\nsuffix \"" + BASE + "\"\nrootdn \"" + ADMIN + "\"\nrootpw secret\ndirectory " + dir.resolve("data") + "\n");
		Files.writeString(dir.resolve("data.ldif"), "dn: " + BASE + "\nobjectClass: dcObject\nobjectClass: organization\no: Test\ndc: vpserver\n\n"
				+ "dn: ou=Users," + BASE + "\nobjectClass: organizationalUnit\nou: Users\n\n"
				+ "dn: ou=Groups," + BASE + "\nobjectClass: organizationalUnit\nou: Groups\n\n"
				+ "dn: cn=jo,ou=Users," + BASE + "\nobjectClass: inetOrgPerson\ncn: jo\nsn: Doe\nmail: jo@vpserver.test\n"
				+ "businessCategory: TRUE\ntitle: true\nemployeeType: true\nuserPassword: jo-secret\n\n"
				+ "dn: cn=ann,ou=Users," + BASE + "\nobjectClass: inetOrgPerson\ncn: ann\nsn: Roe\nbusinessCategory: FALSE\ntitle: true\n\n"
				+ "dn: cn=designers,ou=Groups," + BASE + "\nobjectClass: groupOfNames\ncn: designers\nbusinessCategory: true\n"
				+ "member: cn=jo,ou=Users," + BASE + "\n\n"
				+ "dn: cn=max,ou=Users," + BASE + "\nobjectClass: inetOrgPerson\ncn: max\nsn: Poe\nmail: max@vpserver.test\n\n"
				+ "dn: cn=architects,ou=Groups," + BASE + "\nobjectClass: groupOfNames\ncn: architects\nmember: cn=max,ou=Users," + BASE + "\n\n"
				+ "dn: cn=reviewers,ou=Groups," + BASE + "\nobjectClass: groupOfNames\ncn: reviewers\nmember: cn=max,ou=Users," + BASE
				+ "\nmember: cn=gone,ou=Users," + BASE + "\n");
		String conf = dir.resolve("slapd.conf").toString();
		run("/usr/sbin/slapadd", "-f", conf, "-l", dir.resolve("data.ldif").toString());
		run("/usr/sbin/slapd", "-f", conf, "-h", "ldap://127.0.0.1:" + PORT + "/");
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}

		Path server = Files.createTempDirectory("vpserver-ldap");
		InstanceConfig.initialize(server.toString());
		// ldap.log goes beside the server's log
		ErrorLogger.setLogFile(server.resolve("WEB-INF/log/vpserver.log").toFile());
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		Files.createDirectories(server.resolve("WEB-INF"));
		Files.writeString(server.resolve("WEB-INF/vpserver.properties"), "dbType=4\nisDbConnectionUrl=true\ndbConnectionUrl="
				+ TestSchema.URL + "?currentSchema=" + SCHEMA + "\ndbUser=vpserver\ndbPassword=vpserver\n");
		new DatabaseMigrator(server.toString()).applySettings();
		ORMDatabaseInitiator.createSchema(VPServerDesignPersistentManager.instance());
		VPServerManager.setActive(true);

		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		VPOrganization organization = VPOrganizationDAO.createVPOrganization();
		organization.setId(InstanceConfig.getDefaultOrganizationId());
		organization.setName("Org");
		VPOrganizationDAO.save(organization);
		TWLDAPSetting setting = TWLDAPSettingDAO.createTWLDAPSetting();
		setting.setLdapHost("127.0.0.1");
		setting.setLdapPort(PORT);
		setting.setLdapBindDN(ADMIN);
		setting.setLdapBindPassword("secret");
		setting.setLdapUsersParentEntry("ou=Users," + BASE);
		setting.setLdapGroupParentEntry("ou=Groups," + BASE);
		setting.setLdapIsTeamworkUser("businessCategory");
		setting.setLdapActive("title");
		setting.setLdapCreateProject("employeeType");
		TWLDAPSettingDAO.save(setting);
		t.commit();
		VPServerDesignPersistentManager.instance().getSession().close();
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
		SelriTiaRefreshController.initialize();
		groupsFolder = server.resolve("WEB-INF").toString();
		Files.createDirectories(server.resolve("WEB-INF/conf"));
		Files.writeString(server.resolve("WEB-INF/conf/ldap_group.xml"), "<LdapGroups><VPTSUserGroup dn=\"cn=architects,ou=Groups,"
				+ BASE + "\"/><VPTSUserGroup dn=\"cn=reviewers,ou=Groups," + BASE + "\"/></LdapGroups>");
	}

	@AfterAll
	static void stop() throws Exception {
		VPServerManager.setActive(false);
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
		if (dir != null && Files.exists(dir.resolve("slapd.pid")))
			ProcessHandle.of(Long.parseLong(Files.readString(dir.resolve("slapd.pid")).trim())).ifPresent(ProcessHandle::destroy);
	}

	static void refresh(NamedPermissionGroup[] groups) throws Exception {
		ServerSettings settings = new ServerSettings(null);
		settings.setLdapServers(LdapConfigs.loadLdapConfigs());
		new LdapSyncService().refreshAllServers(settings, groups);
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	static VPUser user(String email) throws Exception {
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().email.eq(email);
		return c.uniqueVPUser();
	}

	static VPUserGroup group(String name) throws Exception {
		VPUserGroupCriteria c = new VPUserGroupCriteria();
		c.Name.eq(name);
		return c.uniqueVPUserGroup();
	}

	@Test
	void predefinedGroupsOfLdapGroupXmlBringInTheirMembers() throws Exception {
		// the refresh thread reads them from conf/ldap_group.xml
		refresh(LdapConfigs.loadGroupPermissions(groupsFolder));
		// with predefined groups a user is keyed by its principal name (here its mail)
		VPUser max = user("max@vpserver.test");
		assertEquals("cn=max,ou=Users," + BASE, max.getLdapDN());
		assertTrue(max.getAccessTeamwork() && max.getInfo().getActive());
		VPUserGroup architects = group("architects");
		assertTrue(architects.getLdap() && architects.users.contains(max));
		// a member of an earlier group stays in this one, whose member that no longer exists is passed over
		VPUserGroup reviewers = group("reviewers");
		assertTrue(reviewers != null && reviewers.users.contains(max));
		VPServerDesignPersistentManager.instance().getSession().close();
	}

	@Test
	void permissionsOfLdapGroupXmlAreSetByName() {
		NamedPermissionGroup architects = new NamedPermissionGroup("cn=architects,ou=Groups," + BASE, false);
		architects.setPermission("Manage Task Pool status", true);
		assertTrue(architects.isManageTaskPoolStatus());
	}

	@Test
	void signInBindsAsTheUserUnderTheUserBase() throws Exception {
		LdapConnection connection = new LdapConnection();
		connection.setHost("127.0.0.1");
		connection.setPort(String.valueOf(PORT));
		LdapServer server = new LdapServer();
		server.setConnection(connection);
		server.setUserParentEntry("ou=Users," + BASE);
		LdapSyncService sync = new LdapSyncService();
		DirContext ctx = sync.login(server, "jo", "jo-secret");
		assertEquals("jo@vpserver.test", ctx.getAttributes("cn=jo,ou=Users," + BASE).get("mail").get());
		ctx.close();
		assertNull(sync.login(server, "jo", "wrong"));
		assertNull(sync.login(server, "jo", ""));
		assertNull(sync.login(server, "ann", "jo-secret"));
	}

	@Test
	void refreshBringsInFlaggedUsersAndGroupsAndDropsUnflaggedOnes() throws Exception {
		refresh(null);
		// without predefined groups a user is keyed by the value of its RDN
		VPUser jo = user("jo");
		assertEquals("cn=jo,ou=Users," + BASE, jo.getLdapDN());
		assertTrue(jo.getAccessTeamwork() && jo.getInfo().getActive() && jo.getCreateTWProject());
		assertNull(user("ann"));
		VPUserGroup designers = group("designers");
		assertTrue(designers.getLdap() && designers.users.contains(jo));
		VPServerDesignPersistentManager.instance().getSession().close();

		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:" + PORT);
		env.put(Context.SECURITY_PRINCIPAL, ADMIN);
		env.put(Context.SECURITY_CREDENTIALS, "secret");
		DirContext ctx = new InitialDirContext(env);
		ctx.modifyAttributes("cn=jo,ou=Users," + BASE, new ModificationItem[] {
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("businessCategory", "FALSE")) });
		ctx.modifyAttributes("cn=designers,ou=Groups," + BASE, new ModificationItem[] {
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("businessCategory", "FALSE")) });
		ctx.close();

		refresh(null);
		jo = user("jo");
		assertFalse(jo.getAccessTeamwork());
		assertNull(jo.getLdapDN());
		assertNull(group("designers"));
	}
}
