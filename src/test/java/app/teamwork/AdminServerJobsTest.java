package app.teamwork;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.InternalServerErrorException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.client.model.usermanager.UMUser;
import com.vp.vpserver.client.rpc.usermanager.UserManagerControllerException;
import com.vp.vpserver.server.admin.rest.ProjectResource;
import com.vp.vpserver.server.jsp.UserPermission;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionDAO;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.shared.admin.AdBranchDTO;
import com.vp.vpserver.shared.admin.AdFetchDTO;

import app.bootstrap.VPServerManager;
import app.diskusage.OrganizationIdSequencer;
import app.pelviria.SelriTiaRefreshController;
import app.org.FileBatch;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import app.usermanager.UserManagerServiceImpl;

/**
 * The administration's server jobs that reach the desktop repository server, with the teamwork module configured
 * and the server started as the start path starts it, on the local PostgreSQL, each called as an administrator
 * signed in to the web administration: the shutdown (GWT user manager) answers the users still at work and marks
 * the server migrated, and the user manager gives no user another's email; deleting a project's revisions up to one
 * (/rest/admin/projects/{id}/purge) removes their rows and the revision files only they use, keeps the file revisions
 * later ones build on, and counts what it frees as the usage tracker does; the latest revision cannot be deleted, nor
 * two deletions run at once.
 */
class AdminServerJobsTest {
	static final String SCHEMA = "admin_server_jobs_test";
	static PersistentManager manager;
	static String repository;
	static Path month;

	static Connection connect() throws Exception {
		return DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
	}

	@BeforeAll
	static void start() throws Exception {
		repository = Files.createTempDirectory("repository").toString();
		month = Path.of(repository, "Billing", new SimpleDateFormat("yyyyMM").format(new Date()));
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		TWModule module = TWModuleDAO.createTWModule();
		module.setConfigured(true);
		module.setEnabled(true);
		TWModuleDAO.save(module);
		// Billing: three revisions, a project file each; a team file created in the first and updated in the third
		// (which builds on the first's), another created in the first only
		TWProject billing = project(1, "p-1", "Billing", 3);
		TWProjectRevision first = revision(billing, 1);
		TWFileRevision spec = fileRevision(file(billing, "f-1", "spec.txt"), first, "C", 100, null);
		revision(billing, 2);
		fileRevision(spec.gettWFileInfo(), revision(billing, 3), "U", 40, spec);
		fileRevision(file(billing, "f-2", "notes.txt"), first, "C", 300, null);
		TWProject payroll = project(2, "p-2", "Payroll", 2);
		revision(payroll, 1);
		revision(payroll, 2);
		t.commit();
		Files.createDirectories(month);
		for (String name : new String[] { "v1.vpp", "v1.dif", "v1.log", "v2.vpp", "v2.dif", "v3.vpp" })
			Files.writeString(month.resolve("Billing." + name), "content of " + name);
		Files.createDirectories(Path.of(repository, "Payroll"));
		VPServerManager.setActive(true);
		Properties props = new Properties();
		props.put("repository", repository);
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
	}

	static TWProject project(int id, String twId, String name, int version) throws Exception {
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(id);
		project.setTwId(twId);
		project.setName(name);
		project.setDisplayName(name);
		project.setProjectDir(name);
		project.setVersion(version);
		TWProjectDAO.save(project);
		return project;
	}

	static TWProjectRevision revision(TWProject project, int number) throws Exception {
		TWProjectRevision revision = TWProjectRevisionDAO.createTWProjectRevision();
		revision.settWProject(project);
		revision.setRevision(number);
		revision.setVppRevision(number);
		revision.setCheckInUserName("ann@example.com");
		revision.setCheckInTime(new Timestamp(System.currentTimeMillis()));
		TWProjectRevisionDAO.save(revision);
		return revision;
	}

	static TWFileInfo file(TWProject project, String twId, String name) throws Exception {
		TWFileInfo file = TWFileInfoDAO.createTWFileInfo();
		file.setTwId(twId);
		file.settWProject(project);
		file.setCurrentName(name);
		TWFileInfoDAO.save(file);
		return file;
	}

	static TWFileRevision fileRevision(TWFileInfo file, TWProjectRevision in, String action, long size, TWFileRevision parent) throws Exception {
		TWFileRevision revision = TWFileRevisionDAO.createTWFileRevision();
		revision.settWFileInfo(file);
		revision.settWProjectRevision(in);
		revision.setRevision(in.getRevision());
		revision.setAction(action);
		revision.setSize(size);
		revision.setOldParent(parent);
		TWFileRevisionDAO.save(revision);
		return revision;
	}

	@AfterAll
	static void stop() throws Exception {
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	/** A request of an administrator signed in to the web administration. */
	static HttpServletRequest admin() {
		Map<String, Object> attributes = new HashMap<>();
		UserPermission permission = new UserPermission();
		permission.setAdminSystem(true);
		attributes.put("login", true);
		attributes.put("permission", permission);
		attributes.put("userinfoid", 1);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(AdminServerJobsTest.class.getClassLoader(), new Class<?>[] { HttpSession.class },
				(p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
						: m.getName().equals("setAttribute") ? attributes.put((String) a[0], a[1]) : null);
		return (HttpServletRequest) Proxy.newProxyInstance(AdminServerJobsTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : null);
	}

	/** The /rest/admin/projects resource as Jersey makes it for the administrator. */
	static ProjectResource projects() throws Exception {
		ProjectResource resource = new ProjectResource();
		Field request = ProjectResource.class.getDeclaredField("request");
		request.setAccessible(true);
		request.set(resource, admin());
		return resource;
	}

	/** /rest/admin/projects/{projectId}/purge?revision=, as Jersey calls it for the administrator. */
	static void deleteRevisions(String projectId, int revision) throws Exception {
		projects().purgeRevisions(projectId, revision);
	}

	static TWBranch branch(TWProject project, String twId, String name) throws Exception {
		TWBranch branch = TWBranchDAO.createTWBranch();
		branch.setTwId(twId);
		branch.settWProject(project);
		branch.setBranchName(name);
		branch.setProjectDir(project.getName() + "/branch/" + name);
		branch.setDateTime(new Date());
		TWBranchDAO.save(branch);
		return branch;
	}

	static int[] revisionsOf(String twId) throws Exception {
		manager.getSession().clear();
		TWProjectRevisionCriteria criteria = new TWProjectRevisionCriteria();
		criteria.createTWProjectCriteria().TwId.eq(twId);
		criteria.Revision.order(true);
		return java.util.Arrays.stream(criteria.listTWProjectRevision()).mapToInt(TWProjectRevision::getRevision).toArray();
	}

	@Test
	void theShutdownAnswersTheUsersStillAtWork() throws Exception {
		UserManagerServiceImpl service = new UserManagerServiceImpl() {
			{
				perThreadRequest = new ThreadLocal<>();
				perThreadRequest.set(admin());
			}
		};
		assertEquals(0, service.shutdownServer().length);
		assertTrue(VPServerManager.isMigrated());
	}

	static UMUser user(int id, int roleId, String email) {
		UMUser user = new UMUser();
		user.setId(id);
		user.setRoleId(roleId);
		user.setName(email.substring(0, email.indexOf('@')));
		user.setEmail(email);
		user.setActive(true);
		user.setAdminSystem(false);
		user.setAdminRole(false);
		user.setAccessTeamwork(false);
		user.setAccessElaborView(false);
		return user;
	}

	/** The user manager saves a new user and an update, but no user may take another's email, in any case. */
	@Test
	void theUserManagerKeepsEachEmailToOneUser() throws Exception {
		UserManagerServiceImpl service = new UserManagerServiceImpl() {
			{
				perThreadRequest = new ThreadLocal<>();
				perThreadRequest.set(admin());
			}
		};
		PersistentTransaction t = manager.getSession().beginTransaction();
		VPRole role = VPRoleDAO.createVPRole();
		role.setName("User");
		VPRoleDAO.save(role);
		OrganizationIdSequencer.initializeAll();
		t.commit();
		SelriTiaRefreshController.initialize();
		service.saveUser(user(0, role.getId(), "ann@example.com"), null);
		int bob = service.saveUser(user(0, role.getId(), "bob@example.com"), null);
		UserManagerControllerException e = assertThrows(UserManagerControllerException.class,
				() -> service.saveUser(user(bob, role.getId(), "Ann@example.com"), null));
		assertEquals("Email already exists", e.getMessage());
		manager.getSession().clear();
		assertEquals("bob@example.com", VPUserDAO.loadVPUserByORMID(bob).getInfo().getEmail());
	}

	@Test
	void deletingRevisionsRemovesTheRowsAndFilesOnlyTheyUse() throws Exception {
		long v1 = 0;
		for (String name : new String[] { "v1.vpp", "v1.dif", "v1.log" })
			v1 += Files.size(month.resolve("Billing." + name));
		// what the deletion frees, as the usage tracker counts it: the first revision's files; the file created in it
		// that no later revision builds on (its size and 2 KB)
		FileBatch freed = ServerCommFacade.getInstance().getItemCount(null, "p-1", 1);
		assertEquals(-v1, freed.getTotalBytes());
		assertEquals(-(2048 + 300), freed.getTransferredBytes());
		assertNull(ServerCommFacade.getInstance().getItemCount(null, "p-1", 3));
		assertNull(ServerCommFacade.getInstance().getItemCount(null, "p-none", 1));

		deleteRevisions("p-1", 1);
		assertArrayEquals(new int[] { 2, 3 }, revisionsOf("p-1"));
		try (java.util.stream.Stream<Path> files = Files.list(month)) {
			assertEquals(java.util.List.of("Billing.v2.dif", "Billing.v2.vpp", "Billing.v3.vpp"), files.map(f -> f.getFileName().toString()).sorted().toList());
		}
		// the created file the third revision builds on now belongs to the second; the other is gone
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
				"select r.revision, f.size from TWFileRevision f join TWProjectRevision r on f.TWProjectRevisionid = r.id order by f.size")) {
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertEquals(100, rs.getLong(2));
			assertFalse(rs.next());
		}
	}

	/**
	 * /rest/admin/projects/{projectId}/branches?from=&hash=: a client holding the project's first branch gets the
	 * rest as the next page, no reload, and the hash of the whole list; another project's branches play no part.
	 */
	@Test
	void branchesPageOnWhileTheProjectsBranchesStand() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject atlas = project(3, "p-3", "Atlas", 1);
		branch(project(4, "p-4", "Zeta", 1), "b-zeta", "alpha");
		TWBranch beta = branch(atlas, "b-beta", "beta");
		branch(atlas, "b-gamma", "gamma");
		t.commit();
		AdFetchDTO<AdBranchDTO> all = projects().listBranches(0, 0, 3);
		assertEquals(2, all.getList().length);
		AdFetchDTO<AdBranchDTO> next = projects().listBranches(1, beta.getId(), 3);
		assertFalse(next.isReloaded());
		assertEquals("gamma", next.getList()[0].getName());
		assertEquals(all.getHash(), next.getHash());
	}

	@Test
	void theLatestRevisionCannotBeDeleted() throws Exception {
		InternalServerErrorException e = assertThrows(InternalServerErrorException.class, () -> deleteRevisions("p-1", 3));
		assertEquals("Cannot delete latest revision.", e.getCause().getMessage());
		assertEquals(3, revisionsOf("p-1")[revisionsOf("p-1").length - 1]);
	}

	/** While one deletion waits for the revisions (their table locked), a second is refused; the first then runs. */
	@Test
	void oneDeletionAtATime() throws Exception {
		Throwable[] failed = new Throwable[1];
		try (Connection lock = connect()) {
			lock.setAutoCommit(false);
			lock.createStatement().execute("LOCK TABLE TWProjectRevision IN ACCESS EXCLUSIVE MODE");
			Thread first = new Thread(() -> {
				try {
					deleteRevisions("p-2", 1);
				} catch (Throwable t) {
					failed[0] = t;
				}
			});
			first.start();
			boolean waiting = false;
			try (Connection watch = connect()) {
				for (int i = 0; i < 200 && !waiting; i++) {
					ResultSet rs = watch.createStatement().executeQuery("select count(*) from pg_locks where not granted and relation = 'twprojectrevision'::regclass");
					rs.next();
					waiting = rs.getInt(1) > 0;
					Thread.sleep(50);
				}
			}
			assertTrue(waiting);
			InternalServerErrorException e = assertThrows(InternalServerErrorException.class, () -> deleteRevisions("p-2", 1));
			assertEquals("Delete project in progress, please try again later.", e.getCause().getMessage());
			lock.commit();
			first.join(30000);
		}
		assertNull(failed[0]);
		assertArrayEquals(new int[] { 2 }, revisionsOf("p-2"));
	}
}
