package app.checkin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import app.bootstrap.VPServerManager;
import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;
import core.comm.BeanXml;
import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import core.dto.CheckinStatus;
import core.dto.ExportOptions;
import core.dto.MergeRequest;

import web.ServletStreams;

/**
 * The desktop client's checkin, branch and pattern requests through HandlerDispatchServlet, with the repository
 * server started as the start path starts it, on the local PostgreSQL: a project Ann is a member of, its first
 * revision's project file in the repository folder. An update takes the project's checkin session (the lock the
 * others see) until it is cancelled, and a commit without it is refused; a branch is made from the latest project
 * file and deleted; the pattern repository is synchronized by one user at a time; the logged-in sessions outlive a
 * restart through their file cache.
 */
class DesktopCheckinTest {
	static final String SCHEMA = "desktop_checkin_test";
	static PersistentManager manager;
	static String repository;

	@BeforeAll
	static void start() throws Exception {
		repository = Files.createTempDirectory("repository").toString();
		PersistentTransaction t = TestSchema.open(SCHEMA, repository);
		manager = VPServerDesignPersistentManager.instance();
		com.vp.vpserver.server.model.TWModule module = TWModuleDAO.createTWModule();
		module.setPurge(true);
		TWModuleDAO.save(module);
		VPUser ann = TestSchema.user("ann@example.com", "Ann", 1);
		TestSchema.user("bob@example.com", "Bob", 2);
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("p-1");
		project.setName("Billing");
		project.setDisplayName("Billing");
		project.setProjectDir("Billing");
		project.setVersion(1);
		TWProjectDAO.save(project);
		VPUser_TWProject member = VPUser_TWProjectDAO.createVPUser_TWProject();
		member.settWProject(project);
		member.setvPUser(ann);
		member.setUpdateProject(true);
		VPUser_TWProjectDAO.save(member);
		long now = System.currentTimeMillis();
		TWProjectRevision revision = TWProjectRevisionDAO.createTWProjectRevision();
		revision.settWProject(project);
		revision.setRevision(1);
		revision.setVppRevision(1);
		revision.setCheckInUserName("ann@example.com");
		revision.setCheckInTime(new Timestamp(now));
		TWProjectRevisionDAO.save(revision);
		com.vp.vpserver.server.model.TWProcessActionResult action = com.vp.vpserver.server.model.TWProcessActionResultDAO.createTWProcessActionResult();
		action.setRevision(revision);
		action.setActionType("Done");
		action.setEaIdType("Lane Id");
		action.setEaId("L1");
		action.setData("{\"key\":1}");
		com.vp.vpserver.server.model.TWProcessActionResultDAO.save(action);
		com.vp.vpserver.server.model.TWFileInfo file = com.vp.vpserver.server.model.TWFileInfoDAO.createTWFileInfo();
		file.setTwId("f-1");
		file.settWProject(project);
		file.setCurrentName("spec.txt");
		file.setPathInServer("7");
		file.setRevision(1);
		com.vp.vpserver.server.model.TWFileInfoDAO.save(file);
		t.commit();
		Path month = Path.of(repository, "Billing", new SimpleDateFormat("yyyyMM").format(new Date(now)));
		Files.createDirectories(month);
		Files.writeString(month.resolve("Billing.v1.vpp"), "project");
		Files.createDirectories(Path.of(repository, "Billing", "files", "7"));
		Files.writeString(Path.of(repository, "Billing", "files", "7", "1"), "spec");
		Files.writeString(month.resolve("Billing.v1.log"), ProjectLogFile.createCheckinHeader("ann@example.com", now));
		VPServerManager.setActive(true);
		// as the start makes them (VPServerManager.activate, the listener v.fllistener3)
		app.diskusage.OrganizationIdSequencer.initializeAll();
		app.file.RefreshController.initialize();
		new app.pelviria.PublisherThumbnailUpdater();
		Properties props = new Properties();
		props.put("repository", repository);
		assertTrue(HandlerDispatchServlet.init(props, Files.createTempDirectory("webinf").toString()));
	}

	@AfterAll
	static void stop() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		VPServerManager.setActive(false);
		TestSchema.drop(manager, SCHEMA);
	}

	static app.servercomm.UserSession login(String email) {
		return ServerCommFacade.getInstance().loginForResult(email, "127.0.0.1", true, "localhost", "en").getSession();
	}

	/** A request of the given code with the parameters as name, value pairs and the body (or none); the answer's bytes. */
	static byte[] post(byte[] body, String code, String... params) throws IOException {
		Map<String, String> form = new HashMap<>();
		form.put("type", code);
		for (int i = 0; i < params.length; i += 2)
			form.put(params[i], params[i + 1]);
		ServletInputStream sin = ServletStreams.input(body == null ? new byte[0] : body);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ServletOutputStream sout = ServletStreams.output(out);
		java.io.PrintWriter writer = new java.io.PrintWriter(sout);
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(DesktopCheckinTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? "POST" : m.getName().equals("getParameter") ? form.get(a[0])
						: m.getName().equals("getInputStream") ? sin
						: m.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/HandlerDispatchServlet") : null);
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(DesktopCheckinTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? sout : m.getName().equals("getWriter") ? writer : null);
		try {
			new HandlerDispatchServlet().service(req, resp);
		} catch (javax.servlet.ServletException e) {
			throw new IOException(e);
		}
		writer.flush();
		return out.toByteArray();
	}

	static CheckinStatus lockOf(app.servercomm.UserSession session) throws IOException {
		return BeanXml.read(new ByteArrayInputStream(post(null, "46", "sessionId", session.getSessionId(), "projectId", "p-1")), CheckinStatus.class);
	}

	@Test
	void anUpdateHoldsTheProjectsCheckinUntilCancelled() throws Exception {
		app.servercomm.UserSession ann = login("ann@example.com");
		app.servercomm.UserSession bob = login("bob@example.com");
		assertNull(lockOf(bob).getOwner());

		ExportOptions options = new ExportOptions();
		options.setProjectId("p-1");
		options.setVersion(1);
		byte[] answer = post(BeanXml.toBytes("updateProject", options), "40", "sessionId", ann.getSessionId());
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(answer));
		ZipEntry entry = zip.getNextEntry();
		assertEquals("getProject", entry.getName());
		assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("upToDate=\"true\""));
		assertEquals("ann@example.com", lockOf(bob).getOwner());

		// Bob's cancel leaves Ann's checkin; Ann's gives it back
		assertEquals("true", new String(post(null, "43", "sessionId", bob.getSessionId(), "projectId", "p-1")).trim());
		assertEquals("ann@example.com", lockOf(bob).getOwner());
		post(null, "43", "sessionId", ann.getSessionId(), "projectId", "p-1");
		assertNull(lockOf(bob).getOwner());

		// an update of a project the session may not access answers why
		options.setProjectId("p-none");
		assertEquals("The project cannot be found on the server.", ServerCommFacade.getInstance().getSearchResult(bob, options).getErrorMessage());
		post(null, "43", "sessionId", bob.getSessionId(), "projectId", "p-none");

		// a commit without the checkin is refused
		ConnectionSettings commit = new ConnectionSettings();
		commit.setLabel("p-1");
		assertEquals("Cannot commit due to checkin session timeout. Please re-checkin again.",
				ServerCommFacade.getInstance().getRecord(ann, commit).getError());
	}

	static Map<String, String> entries(byte[] zip) throws IOException {
		Map<String, String> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		return entries;
	}

	/** Checkout (code 13) and a revision (36) send the project file, which stays in the repository; the checked-out revision is recorded (17). */
	@Test
	void aCheckoutSendsTheProjectFileAndIsRecorded() throws Exception {
		app.servercomm.UserSession ann = login("ann@example.com");
		byte[] project = BeanXml.toBytes("project", new core.comm.DiffRequest("p-1", "Billing", "Billing"));
		assertEquals("project", entries(post(project, "13", "sessionId", ann.getSessionId())).get("Data_File"));
		assertEquals("project", entries(post(null, "36", "sessionId", ann.getSessionId(), "projectId", "p-1", "version", "1")).get("Data_File"));
		try (java.util.stream.Stream<Path> files = Files.walk(Path.of(repository, "Billing"))) {
			assertTrue(files.anyMatch(f -> f.getFileName().toString().equals("Billing.v1.vpp")));
		}
		String[] errors = new String[1];
		assertEquals("project", Files.readString(ServerCommFacade.getInstance().getFileUncached(ann, "p-1", null, errors).toPath()));
		assertNull(ServerCommFacade.getInstance().getFileCached(ann, "p-none", null, errors));
		assertEquals("The project cannot be found on the server.", errors[0]);
		// Bob is no member: nothing is sent
		assertEquals(0, post(project, "13", "sessionId", login("bob@example.com").getSessionId()).length);

		post(project, "17", "sessionId", ann.getSessionId(), "version", "1", "isLogCheckout", "true");
		manager.getSession().clear();
		VPUser_TWProject member = app.project.ProjectLookup.findUserProjectLink("ann@example.com", "p-1");
		assertEquals(1, member.getLatestCheckoutVersion().intValue());
		assertEquals(1, TWProjectDAO.loadByTwId("p-1").tWCheckoutLogs.size());
	}

	/** The project hash (code 18) is the checksum of the latest project file, sent to a member only. */
	@Test
	void theProjectHashIsTheLatestProjectFilesChecksum() throws Exception {
		byte[] project = BeanXml.toBytes("project", new core.comm.DiffRequest("p-1", "Billing", "Billing"));
		StringBuilder md5 = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest("project".getBytes(StandardCharsets.UTF_8)))
			md5.append(String.format("%02x", b));
		assertEquals(md5.toString(), new String(post(project, "18", "sessionId", login("ann@example.com").getSessionId()), StandardCharsets.UTF_8));
		assertEquals(0, post(project, "18", "sessionId", login("bob@example.com").getSessionId()).length);
	}

	/** The process actions a project's commits recorded for one element (code 101: project, EA id type, EA id), to a member. */
	@Test
	void anElementsProcessActionsAreTheOnesCommittedForIt() throws Exception {
		String ann = login("ann@example.com").getSessionId();
		assertEquals("[{\"key\":1,\"actionType\":\"Done\",\"eaIdType\":\"Lane Id\",\"eaId\":\"L1\"}]",
				new String(post("[\"p-1\",\"Lane Id\",\"L1\"]".getBytes(StandardCharsets.UTF_8), "101", "sessionId", ann), StandardCharsets.UTF_8));
		assertEquals("[]", new String(post("[\"p-1\",\"Lane Id\",\"L2\"]".getBytes(StandardCharsets.UTF_8), "101", "sessionId", ann), StandardCharsets.UTF_8));
		assertEquals("null", new String(post("[\"p-1\",\"Lane Id\",\"L1\"]".getBytes(StandardCharsets.UTF_8), "101", "sessionId",
				login("bob@example.com").getSessionId()), StandardCharsets.UTF_8));
	}

	/** The check-in log of a revision (code 34), and the latest revision's file of a kind (51). */
	@Test
	void aRevisionsLogNamesWhoCheckedItIn() throws Exception {
		String session = login("ann@example.com").getSessionId();
		String log = new String(post(null, "34", "sessionId", session, "projectId", "p-1", "version", "1", "checkinInfo", "true"), StandardCharsets.UTF_8);
		assertTrue(log.contains("checkInUserName=\"ann@example.com\""), log);
		byte[] project = BeanXml.toBytes("project", new core.comm.DiffRequest("p-1", "Billing", "Billing"));
		assertTrue(entries(post(project, "51", "sessionId", session, "extension", "log")).get("Data_File").startsWith("CheckInUser=ann@example.com\n"));
	}

	/** The projects a member may open (code 12), by a part of their name. */
	@Test
	void theProjectListShowsAMembersProjects() throws Exception {
		String ann = login("ann@example.com").getSessionId();
		assertTrue(entries(post(null, "12", "sessionId", ann, "nameFilter", "bill", "thumbnail", "false")).get("xmlString").contains("p-1"));
		assertFalse(entries(post(null, "12", "sessionId", ann, "nameFilter", "payroll", "thumbnail", "false")).get("xmlString").contains("p-1"));
		assertFalse(entries(post(null, "12", "sessionId", login("bob@example.com").getSessionId(), "thumbnail", "false")).get("xmlString").contains("p-1"));
	}

	/** A new project (code 21) of the name and id, Ann its member who may update it. */
	static core.repository.ProjectSaveRequest newProject(String name, String twId) {
		shared.data.UserInfo annInfo = new shared.data.UserInfo();
		annInfo.setTwId("ann@example.com");
		core.permission.BranchSaveRequest grant = new core.permission.BranchSaveRequest(annInfo);
		grant.setActions(new core.permission.ActionItem[] { new core.permission.ActionItem("Read project"), new core.permission.ActionItem("Update project") });
		grant.setPermission("Update project", true);
		core.repository.ProjectSaveRequest request = new core.repository.ProjectSaveRequest();
		request.setName(name);
		request.setTwId(twId);
		request.setUsers(new core.permission.BranchSaveRequest[] { grant });
		return request;
	}

	/** A new project (code 21): its folder, first revision and members; its name is taken after that. */
	@Test
	void aNewProjectGetsItsFolderFirstRevisionAndMembers() throws Exception {
		core.repository.ProjectSaveRequest request = newProject("Payroll", "p-2");
		String ann = login("ann@example.com").getSessionId();
		String answer = new String(post(BeanXml.toBytes("project", request), "21", "sessionId", ann), StandardCharsets.UTF_8);
		assertTrue(answer.contains("success=\"true\""), answer);
		manager.getSession().clear();
		TWProject payroll = TWProjectDAO.loadByTwId("p-2");
		assertEquals("Payroll", payroll.getName());
		assertTrue(app.project.ProjectLookup.findUserProjectLink("ann@example.com", "p-2").getUpdateProject());
		assertEquals(1, app.project.ProjectLookup.currentRevision(app.project.ProjectLookup.forProject(payroll)));
		assertTrue(Files.isDirectory(Path.of(repository, "Payroll")));

		answer = new String(post(BeanXml.toBytes("project", request), "21", "sessionId", ann), StandardCharsets.UTF_8);
		assertTrue(answer.contains("Project &quot;Payroll&quot; already exist.") || answer.contains("Project \"Payroll\" already exist."), answer);
	}

	/** A project the scrum client creates (/rest/scrum/projects/create, behind its edition check) is a scrum project with its UeXceler flag. */
	@Test
	void aScrumClientsNewProjectIsAScrumProject() throws Exception {
		com.vp.vpserver.server.jsp.ClientSessionInfo info = new com.vp.vpserver.server.jsp.ClientSessionInfo(login("ann@example.com").getSessionId());
		javax.servlet.http.HttpSession session = (javax.servlet.http.HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { javax.servlet.http.HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? info : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : null);
		com.vp.vpserver.shared.model.CoCreateProjectDTO dto = new com.vp.vpserver.shared.model.CoCreateProjectDTO();
		dto.setProjectName("Roadmap");
		dto.setUeXceler(true);
		TWProject project = app.org.ProjectProvisioner.createProject(dto, request);
		assertTrue(project.getScrum());
		assertTrue(project.getUeXceler());
	}

	/** A commit (code 42: the project file and its dif) keeps the new revision's check-in log (34). */
	@Test
	void aCommittedRevisionsLogNamesWhoCommittedIt() throws Exception {
		String ann = login("ann@example.com").getSessionId();
		post(BeanXml.toBytes("project", newProject("Ledger", "p-3")), "21", "sessionId", ann);
		// the engine stand-in writes no project file for a new project: its first one as the client would have it
		Files.writeString(Path.of(repository, "Ledger", new SimpleDateFormat("yyyyMM").format(new Date()), "Ledger.v1.vpp"), "project");
		ExportOptions update = new ExportOptions();
		update.setProjectId("p-3");
		update.setVersion(1);
		post(BeanXml.toBytes("updateProject", update), "40", "sessionId", ann);
		ByteArrayOutputStream commit = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(commit)) {
			for (String entry : new String[] { "mmhFile", "difFile" }) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(entry.getBytes(StandardCharsets.UTF_8));
			}
		}
		String answer = new String(post(commit.toByteArray(), "42", "sessionId", ann, "projectId", "p-3", "evaluation", "true"), StandardCharsets.UTF_8);
		assertTrue(answer.contains("revision=\"2\""), answer);
		String log = new String(post(null, "34", "sessionId", ann, "projectId", "p-3", "version", "2", "checkinInfo", "true"), StandardCharsets.UTF_8);
		assertTrue(log.contains("checkInUserName=\"ann@example.com\""), log);
	}

	/** A team file at a revision is the newest content kept at or before it. */
	@Test
	void aTeamFilesRevisionIsTheNewestKeptUpToIt() throws Exception {
		core.dto.FileRevisionRequest request = new core.dto.FileRevisionRequest();
		request.setContainerId("p-1");
		request.setFileId("f-1");
		request.setRevision(2);
		core.dto.FileRevisionResult result = ServerCommFacade.getInstance().getFileRevision(null, request);
		assertEquals("spec", Files.readString(result.getFile().toPath()));
		request.setFileId("f-none");
		assertFalse(ServerCommFacade.getInstance().getFileRevision(null, request).isSuccess());
		// by its path, to a member (code 103)
		String ann = login("ann@example.com").getSessionId();
		assertEquals("spec", entries(post(null, "103", "sessionId", ann, "projectId", "p-1", "revision", "2", "path", "spec.txt")).get("Data_File/spec.txt"));
		assertFalse(entries(post(null, "103", "sessionId", ann, "projectId", "p-1", "revision", "2", "path", "none.txt")).containsKey("Data_File/none.txt"));
	}

	/** A purge started by the administrator generates its reverse diffs in the background, and is cancelled. */
	@Test
	void aPurgeGeneratesInTheBackgroundUntilCancelled() throws Exception {
		ServerCommFacade facade = ServerCommFacade.getInstance();
		assertTrue(facade.getServerInfo().isSuccessful());
		assertEquals("Already started.", facade.getServerInfo().getErrorMessage());
		facade.getServerConfig();
		for (int i = 0; i < 100 && !facade.getServerStatus().isDone(); i++)
			Thread.sleep(100);
		assertTrue(facade.getServerStatus().isDone());
		facade.getServerSettings();
		assertFalse(facade.isServerRunning());
		assertTrue(facade.getServerInfo().isSuccessful());
		facade.getServerSettings();
	}

	@Test
	void aMergeNeedsProjectsTheSessionMayAccess() {
		MergeRequest request = new MergeRequest();
		request.setFromProjectId("p-1");
		request.setToProjectId("p-1");
		assertEquals("You are not assigned to this project.", ServerCommFacade.getInstance().getTaskResult(login("bob@example.com"), request).getError());
		request.setFromProjectId("p-none");
		assertEquals("The project cannot be found on the server.", ServerCommFacade.getInstance().getTaskResult(login("ann@example.com"), request).getError());
	}

	@Test
	void aBranchIsMadeFromTheLatestProjectFileAndDeleted() throws Exception {
		app.servercomm.UserSession ann = login("ann@example.com");
		BranchCreateRequest create = new BranchCreateRequest();
		create.setProjectTwId("p-1");
		create.setBranchName("release");
		BranchCreateResult made = BeanXml.read(new ByteArrayInputStream(post(BeanXml.toBytes("createBranch", create), "47", "sessionId", ann.getSessionId())),
				BranchCreateResult.class);
		assertNull(made.getError());
		manager.getSession().clear();
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.BranchName.eq("release");
		TWBranch branch = criteria.uniqueTWBranch();
		assertTrue(Files.isDirectory(Path.of(repository, "Billing", "branch", "release")));

		assertEquals("Branch \"release\" already exist.", ServerCommFacade.getInstance().createBranch(ann, create).getError());
		create.setBranchName("release/2");
		assertEquals("The branch name contains invalid character - /", ServerCommFacade.getInstance().createBranch(ann, create).getError());
		create.setProjectTwId("p-none");
		assertEquals("The project cannot be found on the server.", ServerCommFacade.getInstance().createBranch(ann, create).getError());

		BranchCheckRequest delete = new BranchCheckRequest();
		delete.setProjectId("p-1");
		delete.setBranchTwId(branch.getTwId());
		BranchCheckResponse deleted = BeanXml.read(new ByteArrayInputStream(post(BeanXml.toBytes("deleteBranch", delete), "48", "sessionId", ann.getSessionId())),
				BranchCheckResponse.class);
		assertNull(deleted.getError());
		manager.getSession().clear();
		assertTrue(TWBranchDAO_load(branch.getId()).getDelete());
	}

	static TWBranch TWBranchDAO_load(int id) throws Exception {
		return com.vp.vpserver.server.model.TWBranchDAO.loadTWBranchByORMID(id);
	}

	static List<String> names(byte[] zip) throws IOException {
		List<String> names = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				names.add(e.getName());
		}
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	void onePatternSyncAtATime() throws Exception {
		Path patterns = Files.createDirectories(Path.of(repository, "vp_design_pattern_repo"));
		Files.writeString(patterns.resolve("a.pat"), "pattern");
		Files.writeString(patterns.resolve("b.pat"), "pattern");
		app.servercomm.UserSession ann = login("ann@example.com");
		app.servercomm.UserSession bob = login("bob@example.com");
		assertEquals(List.of("a.pat", "b.pat"), names(post(null, "53", "sessionId", ann.getSessionId())));
		assertEquals(List.of(), names(post(null, "53", "sessionId", bob.getSessionId())));
		post(null, "55", "sessionId", ann.getSessionId());
		assertEquals(List.of("a.pat", "b.pat"), names(post(null, "53", "sessionId", bob.getSessionId())));
		// Bob's upload (54) deletes a pattern and ends his sync
		core.comm.SyncPattern upload = new core.comm.SyncPattern();
		upload.setDeletedPatterns(new String[] { "a.pat" });
		post(BeanXml.toBytes("syncPattern", upload), "54", "sessionId", bob.getSessionId());
		assertEquals(List.of("b.pat"), names(post(null, "53", "sessionId", ann.getSessionId())));
		post(null, "55", "sessionId", ann.getSessionId());
	}

	/** Code 131: a consistency upload that does not read leaves no spooled file behind. */
	@Test
	void anUnreadableConsistencyUploadLeavesNoSpooledFile() throws Exception {
		long spooled = spooled();
		post("<consistencyInfo version=\"v2\"/>".getBytes(), "131", "sessionId", "none");
		assertEquals(spooled, spooled());
	}

	static long spooled() throws IOException {
		try (java.util.stream.Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			return files.filter(f -> f.getFileName().toString().startsWith("twserverconsyncpat")).count();
		}
	}

	@Test
	void aChangedPasswordIsAnsweredAndLogsIn() throws Exception {
		// Reset password (29) for Bob's own account, then the desktop login's password check
		String bob = login("bob@example.com").getSessionId();
		assertTrue(new String(post(null, "29", "sessionId", bob, "userId", "bob@example.com", "password", "N3w-secret"),
				StandardCharsets.UTF_8).contains("success=\"true\""));
		VPUser user = new UserManager().authenticateUser("bob@example.com", "N3w-secret", "N3w-secret", "N3w-secret", "desktop", true);
		assertEquals("bob@example.com", user.getInfo().getEmail());
	}

	@Test
	void sessionsOutliveARestartThroughTheirFileCache() {
		String id = login("ann@example.com").getSessionId();
		ServerCommFacade.getInstance().flushCache();
		assertNotNull(new SessionManager().findSessionById(id));
	}
}
