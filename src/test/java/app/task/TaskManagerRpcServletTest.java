package app.task;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.result.ChangeStageOrderResult;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.MassChangeDurationResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.jsp.ClientSessionInfo;
import com.vp.vpserver.server.model.*;

import app.org.InstanceConfig;
import app.servercomm.AuthProvider;
import app.servercomm.DefaultUserSession;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import app.servercomm.UserSession;

import web.ServletStreams;

/**
 * The task manager's GWT service as the start registers it (/TaskManagerRpcServlet), its methods called as
 * GWT calls them on the request's thread, the attachment, profile picture and team server file servlets and
 * the ixrevan page's servlet, on the local PostgreSQL (the
 * application's mapping in a throwaway schema): sign-in and licence refusals (the feature gate,
 * AppConfig.taskEnabled, is a constant that is on), stages,
 * field changes with their logs, the bucket of screenshots, and durations in working days.
 */
class TaskManagerRpcServletTest {
	static final String SCHEMA = "task_rpc_test";
	static PersistentManager manager;
	static final UserSession unlicensed = new DefaultUserSession();
	static int userId;

	@BeforeAll
	static void start() throws Exception {
		manager = TestSchema.create(SCHEMA);
		AuthProvider auth = (AuthProvider) Proxy.newProxyInstance(AuthProvider.class.getClassLoader(), new Class<?>[] { AuthProvider.class },
				(p, m, a) -> m.getName().equals("getAllSessions") ? new UserSession[] { unlicensed } : m.getName().equals("isSessionValid") ? Boolean.TRUE : null);
		ServerCommWorker worker = (ServerCommWorker) Proxy.newProxyInstance(ServerCommWorker.class.getClassLoader(), new Class<?>[] { ServerCommWorker.class }, (p, m, a) -> null);
		ServerCommFacade.getInstance().initialize(auth, worker);

		PersistentTransaction t = manager.getSession().beginTransaction();
		VPOrganization organization = VPOrganizationDAO.createVPOrganization();
		organization.setId(InstanceConfig.getDefaultOrganizationId());
		organization.setName("Org");
		organization.setRepositoryFolder(Files.createTempDirectory("repository").toString());
		VPOrganizationDAO.save(organization);
		TestSchema.taskProject(7);
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setUserInfoId(5);
		info.setName("Ann");
		info.setEmail("ann@example.org");
		VPUser user = VPUserDAO.createVPUser();
		user.setInfo(info);
		VPUserDAO.save(user);
		t.commit();
		userId = user.getId();
		TestSchema.startTasks(manager);
	}

	@AfterAll
	static void stop() throws Exception {
		RefreshController.shutdown();
		TestSchema.drop(manager, SCHEMA);
	}

	static HttpSession session(boolean loggedIn) {
		Map<String, Object> attributes = new HashMap<>();
		if (loggedIn) {
			attributes.put("login", Boolean.TRUE);
			attributes.put("userid", userId);
			attributes.put("userinfoid", 5);
		}
		return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class<?>[] { HttpSession.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getAttribute":
				return attributes.get(a[0]);
			case "setAttribute":
				return attributes.put((String) a[0], a[1]);
			case "getId":
				return "http-session";
			default:
				return null;
			}
		});
	}

	static HttpServletRequest request(HttpSession session, String uri) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getRequestURI") ? uri
						: m.getName().equals("getServerName") ? "localhost" : m.getName().equals("getServerPort") ? 8080
						: m.getName().equals("getLocale") ? java.util.Locale.US : null);
	}

	/** The servlet serving one request on this thread, as GWT's doPost sets it up. */
	static TaskManagerRpcServlet rpc(HttpSession session) {
		return new TaskManagerRpcServlet() {
			{
				perThreadRequest = new ThreadLocal<>();
				perThreadRequest.set(request(session, "/TaskManagerRpcServlet"));
				perThreadResponse = new ThreadLocal<>();
			}

			@Override
			public ServletContext getServletContext() {
				return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class }, (p, m, a) -> null);
			}
		};
	}

	static int task(int taskId, int stageId, Integer parentTaskId) throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TaskService.createDefaultTask();
		task.setTaskId(taskId);
		task.setMilestone(TmMilestoneDAO.loadByMilestoneId(1));
		task.setStatus(Constants.TASK_STATUS_ASSIGNED);
		task.setParentTaskId(parentTaskId);
		task.getActiveStage().setStageId(stageId);
		task.getActiveStage().setSubject("Task " + taskId);
		TmTaskDAO.save(task);
		t.commit();
		manager.getSession().close();
		return taskId;
	}

	static short lastLogType(LogDTO[] logs) {
		return logs[logs.length - 1].getType();
	}

	@Test
	void refusedSignedOutWithAnotherUsersHashOrUnlicensed() throws Exception {
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		assertEquals("Not logged in", assertThrows(AuthorizationException.class, () -> rpc(session(false)).fetchLogs(1, hash)).getMessage());
		ClientRefreshHash other = new ClientRefreshHash();
		other.setUserInfoId(6);
		assertThrows(AuthorizationException.class, () -> rpc(session(true)).fetchLogs(1, other));
		HttpSession withDesktopSession = session(true);
		withDesktopSession.setAttribute("clientSessionInfo", new ClientSessionInfo(unlicensed.getSessionId()));
		TaskManagementException refused = assertThrows(TaskManagementException.class, () -> rpc(withDesktopSession).fetchLogs(1, hash));
		assertEquals(6, refused.getType());
	}

	@Test
	void addedStageGoesInPlaceAndAMovedOpenStageBecomesActive() throws Exception {
		int taskId = task(300, 400, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		CreateStageResult created = rpc(session(true)).createStage(taskId, "Review", "check it", null, null, 1, null, null, null, null, null,
				null, null, null, null, null, null, null, hash).getValue();
		int review = created.getStageDetail().getBasicInfo().getStageId();
		assertEquals("Review", created.getStageDetail().getBasicInfo().getSubject());
		assertEquals(Constants.STORY_TYPE_ADD_STAGE, lastLogType(created.getLogs()));
		assertEquals(400, TmTaskDAO.loadByTaskId(taskId).getActiveStage().getStageId());
		manager.getSession().close();

		ChangeStageOrderResult moved = rpc(session(true)).changeStageOrder(taskId, review, 0, hash).getValue();
		assertEquals(review, moved.getNewActiveStageDetail().getBasicInfo().getStageId());
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		assertEquals(review, task.getActiveStage().getStageId());
		assertEquals(List.of(review, 400), Arrays.stream(task.stages.toArray()).sorted((a, b) -> a.getTaskListIndex() - b.getTaskListIndex())
				.map(TmTaskStage::getStageId).toList());
		manager.getSession().close();
	}

	@Test
	void aStageAddedWithoutSubjectIsNamedLater() throws Exception {
		int taskId = task(380, 480, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		int stage = rpc(session(true)).createStage(taskId, null, null, null, null, 1, null, null, null, null, null,
				null, null, null, null, null, null, null, hash).getValue().getStageDetail().getBasicInfo().getStageId();
		rpc(session(true)).changeTaskSubject(taskId, stage, "Review", false, hash);
		assertEquals("Review", Arrays.stream(TmTaskDAO.loadByTaskId(taskId).stages.toArray()).filter(x -> x.getStageId() == stage)
				.findFirst().get().getSubject());
		manager.getSession().close();
	}

	@Test
	void aSearchSortedByTaskPoolAnswers() throws Exception {
		task(381, 481, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		// Ann is no member of project #7: nothing found, and no failure
		assertEquals(0, rpc(session(true)).searchTasks("Task 381", null, null, null, null, false, null, null, null, (short) 4, hash)
				.getValue().getList().length);
	}

	@Test
	void anAssignedTaskIsListedWithItsAssignee() throws Exception {
		int taskId = task(370, 470, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		assertArrayEquals(new int[] { taskId }, rpc(session(true)).massChangeAssignee(new int[] { taskId }, 5, false, hash).getValue().getSuccessTaskIds());
		AssignedTaskDTO listed = Arrays.stream(rpc(session(true)).changeMyTasksCriteria(5, Constants.SORT_BY_ID, null, hash).getValue())
				.filter(x -> x.getId() == taskId).findFirst().get();
		assertEquals(5, listed.getAssignTo());
		manager.getSession().close();
	}

	@Test
	void fieldChangesAreLoggedAndADetachedSubTaskLeavesItsParent() throws Exception {
		int parent = task(310, 410, null);
		int child = task(311, 411, parent);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		LogDTO[] logs = rpc(session(true)).changeTaskCompletePercent(child, 40, hash).getValue();
		assertEquals(Constants.STORY_TYPE_CHANGE_COMPLETE_PERCENT, lastLogType(logs));
		assertEquals("40", logs[logs.length - 1].getContent());
		assertEquals(Constants.STORY_TYPE_CHANGE_EFFORT, lastLogType(rpc(session(true)).changeTaskEffort(child, 8, hash).getValue()));
		assertEquals(0, rpc(session(true)).changeTaskEffort(child, 8, hash).getValue().length, "the same effort again is no change");
		logs = rpc(session(true)).detachFromParent(child, hash).getValue();
		assertEquals(Constants.STORY_TYPE_DETACH_PARENT, lastLogType(logs));
		assertEquals("Task 310", logs[logs.length - 1].getContent());
		TmTask task = TmTaskDAO.loadByTaskId(child);
		assertNull(task.getParentTaskId());
		assertEquals(40, task.getCompletePercent());
		assertEquals(8, task.getActiveStage().getEffort());
		manager.getSession().close();
	}

	@Test
	void bucketFilesAreListedServedAndRemoved() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmBucketFile bucketFile = TmBucketFileDAO.createTmBucketFile();
		bucketFile.setName("Screenshot1.png");
		bucketFile.setFilePath("shot1");
		bucketFile.setSize(3);
		bucketFile.setCreateDate(System.currentTimeMillis());
		bucketFile.setUserInfoId(5);
		TmBucketFileDAO.save(bucketFile);
		t.commit();
		manager.getSession().close();
		File content = new MemberTaskService(5, null).getBucketFile(bucketFile);
		content.getParentFile().mkdirs();
		Files.write(content.toPath(), new byte[] { 1, 2, 3 });

		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		TaskAttachmentDTO[] listed = rpc(session(true)).listBucketFiles(hash).getValue();
		assertEquals(List.of("Screenshot1.png"), Arrays.stream(listed).map(TaskAttachmentDTO::getName).toList());

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServletResponse response = response(body, new int[1]);
		new AttachmentServlet().doGet(request(session(true), "/attachment/download/bucket/" + listed[0].getId()), response);
		assertArrayEquals(new byte[] { 1, 2, 3 }, body.toByteArray());

		rpc(session(true)).removeBucketFiles(hash, new int[] { listed[0].getId() });
		assertEquals(0, rpc(session(true)).listBucketFiles(hash).getValue().length);
		assertFalse(content.exists());
	}

	@Test
	void durationInWorkingDaysCountsTheStartDayAndSkipsTheWeekend() throws Exception {
		int taskId = task(320, 420, null);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		java.util.Calendar friday = java.util.Calendar.getInstance();
		friday.clear();
		friday.set(2026, java.util.Calendar.DECEMBER, 11);
		task.setStart(friday.getTimeInMillis());
		TmTaskDAO.save(task);
		t.commit();
		manager.getSession().close();
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		MassChangeDurationResult result = rpc(session(true)).massChangeDuration(new int[] { taskId, 999 }, 3, hash).getValue();
		assertArrayEquals(new int[] { taskId }, result.getSuccessTaskIds());
		java.util.Calendar tuesday = (java.util.Calendar) friday.clone();
		tuesday.add(java.util.Calendar.DATE, 4);
		assertEquals(tuesday.getTimeInMillis(), result.getDueDates()[0]);
		assertEquals(tuesday.getTimeInMillis(), TmTaskDAO.loadByTaskId(taskId).getActiveStage().getDueDate());
		manager.getSession().close();
	}

	@Test
	void allAttachmentsOfATaskAreRefusedToASignedOutCallerAndANonMember() throws Exception {
		int taskId = task(370, 470, null);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		TmAttachment attachment = TmAttachmentDAO.createTmAttachment();
		attachment.setName("plan.txt");
		attachment.setFilePath(taskId + "/plan.txt");
		task.attachments.add(attachment);
		task.getActiveStage().attachments.add(attachment);
		TmTaskDAO.save(task);
		t.commit();
		manager.getSession().close();
		Files.write(TaskService.getAttachmentFile(taskId + "/plan.txt").toPath(), "plan".getBytes());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int[] status = { 200 };
		new AttachmentServlet().doGet(request(session(false), "/attachment/downloadAll/" + taskId + "/all.zip"), response(body, status));
		assertEquals(403, status[0]);
		assertEquals("No access to project #7", assertThrows(javax.servlet.ServletException.class, () -> new AttachmentServlet()
				.doGet(request(session(true), "/attachment/downloadAll/" + taskId + "/all.zip"), response(body, status))).getCause().getMessage());
		assertEquals(0, body.size());
		manager.getSession().close();
	}

	static HttpServletResponse response(ByteArrayOutputStream body, int[] status) {
		return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> {
					if (m.getName().equals("sendError"))
						status[0] = (Integer) a[0];
					return m.getName().equals("getOutputStream") ? ServletStreams.output(body) : null;
				});
	}

	@Test
	void profilePictureIsAnAvatarOfTheAskedSizeForASignedInCaller() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int[] status = { 200 };
		new ProfilePictureServlet().doGet(request(session(true), "/ProfilePictureServlet/5/32"), response(body, status));
		java.awt.image.BufferedImage avatar = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(body.toByteArray()));
		assertEquals(32, avatar.getWidth());
		new ProfilePictureServlet().doGet(request(session(false), "/ProfilePictureServlet/5/32"), response(new ByteArrayOutputStream(), status));
		assertEquals(401, status[0]);
	}

	@Test
	void teamworkFileRefusesAMalformedLinkAndASignedOutCaller() throws Exception {
		int[] status = { 200 };
		new TeamworkFileServlet().doGet(request(session(true), "/files/TW-7"), response(new ByteArrayOutputStream(), status));
		assertEquals(400, status[0]);
		Map<String, Object> forwarded = new HashMap<>();
		javax.servlet.RequestDispatcher dispatcher = (javax.servlet.RequestDispatcher) Proxy.newProxyInstance(
				javax.servlet.RequestDispatcher.class.getClassLoader(), new Class<?>[] { javax.servlet.RequestDispatcher.class }, (p, m, a) -> null);
		HttpServletRequest signedOut = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getRequestURI":
						return "/files/TW-7/0123456789abcdef";
					case "getSession":
						return session(false);
					case "setAttribute":
						return forwarded.put((String) a[0], a[1]);
					case "getRequestDispatcher":
						forwarded.put("to", a[0]);
						return dispatcher;
					default:
						return null;
					}
				});
		new TeamworkFileServlet().doGet(signedOut, response(new ByteArrayOutputStream(), status));
		assertEquals(401, forwarded.get("errorcode"));
		assertEquals("/WEB-INF/teamworkfileerror.jsp", forwarded.get("to"));
	}

	/** A request to the ixrevan page's servlet, GET or POST, with its parameters. */
	static HttpServletRequest pageRequest(String method, HttpSession session, Map<String, String> parameters) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? method : m.getName().equals("getParameter") ? parameters.get(a[0])
						: m.getName().equals("getSession") ? session : m.getName().equals("getProtocol") ? "HTTP/1.1" : null);
	}

	@Test
	void ixrevanPageCompletesATaskByItsExternalIdAndKeepsANewTaskForThePage() throws Exception {
		int taskId = task(330, 430, null);
		int later = task(331, 431, null);
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		task.setExternalId("EXT-1");
		TmTaskDAO.save(task);
		task = TmTaskDAO.loadByTaskId(later);
		task.setExternalId("EXT-1");
		TmTaskDAO.save(task);
		t.commit();
		manager.getSession().close();
		app.org.IxrevanServlet servlet = new app.org.IxrevanServlet() {
			@Override
			public ServletContext getServletContext() {
				return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class }, (p, m, a) -> null);
			}
		};
		Map<String, Object> answer = new HashMap<>();
		java.io.StringWriter body = new java.io.StringWriter();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
					if (m.getName().equals("sendRedirect") || m.getName().equals("setStatus"))
						answer.put(m.getName(), a[0]);
					return m.getName().equals("getWriter") ? new java.io.PrintWriter(body) : null;
				});
		servlet.service(pageRequest("GET", session(true), Map.of("action", "completeActivity", "name", "EXT-1")), response);
		assertEquals(200, answer.get("setStatus"));
		assertEquals("[{\"success\":true}]", body.toString().trim());
		task = TmTaskDAO.loadByTaskId(taskId);
		assertEquals(Constants.TASK_STATUS_COMPLETED, task.getStatus());
		assertEquals(Constants.TASK_STATUS_ASSIGNED, TmTaskDAO.loadByTaskId(later).getStatus(), "only the first open task of the external id");
		manager.getSession().close();

		HttpSession session = session(true);
		servlet.service(pageRequest("POST", session, Map.of("action", "createResource", "name", "Call back &amp; reply", "content", "about the order",
				"projectID", "7")), response);
		String location = (String) answer.get("sendRedirect");
		assertTrue(location.startsWith("./ixrevan.jsp#proj=7&pool=1&newtaskobj="), location);
		com.vp.vpserver.client.model.task.TaskDetailDTO kept = (com.vp.vpserver.client.model.task.TaskDetailDTO) session
				.getAttribute(location.substring(location.lastIndexOf('=') + 1));
		assertEquals("Call back & reply", kept.getBasicInfo().getSubject());
		assertEquals("about the order", kept.getDescription());
		// a marker that opens the name tags the task and leaves the name
		servlet.service(pageRequest("POST", session, Map.of("action", "createResource", "name", "(#leaf) Call back", "content", "about the order",
				"projectID", "7")), response);
		location = (String) answer.get("sendRedirect");
		kept = (com.vp.vpserver.client.model.task.TaskDetailDTO) session.getAttribute(location.substring(location.lastIndexOf('=') + 1));
		assertEquals("Call back", kept.getBasicInfo().getSubject());
		assertArrayEquals(new int[] { 3 }, kept.getBasicInfo().getTags());
		// a project with no default task pool: no task is made, the page opens without one
		servlet.service(pageRequest("POST", session(true), Map.of("action", "createResource", "name", "Call back", "content", "about the order",
				"projectID", "8")), response);
		assertEquals("./ixrevan.jsp", answer.get("sendRedirect"));
	}

	@Test
	void profileFormRefusesAnUnconfirmedPasswordAndSwitchesTaskMails() throws Exception {
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		assertEquals("The new password and its confirmation do not match.", assertThrows(TaskManagementException.class,
				() -> rpc(session(true)).updateProfile("Ann", "old", "new1", "new2", null, true, hash)).getMessage());
		rpc(session(true)).updateProfile("Ann B", null, null, null, Boolean.TRUE, false, hash);
		assertTrue(rpc(session(true)).getProfileSettings(hash).getValue());
		rpc(session(true)).updateProfile(null, null, null, null, Boolean.FALSE, false, hash);
		assertFalse(rpc(session(true)).getProfileSettings(hash).getValue());
		assertEquals("Ann B", VPUserInfoDAO.loadByUserInfoId(5).getName());
		manager.getSession().close();
	}

	@Test
	void duplicatingATaskIsRefusedToWhoIsNoMemberOfItsProject() throws Exception {
		int taskId = task(340, 440, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		assertEquals("No access to project #7", assertThrows(TaskManagementException.class,
				() -> rpc(session(true)).duplicateTask(taskId, System.currentTimeMillis(), hash)).getMessage());
		assertEquals(1, Arrays.stream(TmTaskDAO.listTmTaskByQuery(null, null)).filter(x -> "Task 340".equals(x.getActiveStage().getSubject())).count());
		manager.getSession().close();
	}

	static TWFileInfo teamworkFile(String twId, String name, boolean folder, TWFileInfo parent, boolean deleted) throws Exception {
		TWFileInfo file = TWFileInfoDAO.createTWFileInfo();
		file.setTwId(twId);
		file.setCurrentName(name);
		file.setDirectory(folder);
		file.setDeleted(deleted);
		file.setCurrentSize(folder ? 0 : 10);
		file.setCurrentParent(parent);
		file.settWProject(TWProjectDAO.loadByProjectId(7));
		TWFileInfoDAO.save(file);
		return file;
	}

	@Test
	void teamServerFilesToAttachAreListedFolderByFolderFoldersFirst() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWFileInfo docs = teamworkFile("0123456789docs00", "docs", true, null, false);
		teamworkFile("0123456789plan00", "plan.png", false, null, false);
		teamworkFile("0123456789gone00", "gone.txt", false, null, true);
		teamworkFile("0123456789note00", "notes.txt", false, docs, false);
		t.commit();
		manager.getSession().close();
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		com.vp.vpserver.client.model.task.TWFileDTO[] top = rpc(session(true)).listTWFiles("TW-7", null, hash).getValue();
		assertEquals(List.of("docs", "plan.png"), Arrays.stream(top).map(com.vp.vpserver.client.model.task.TWFileDTO::getName).toList());
		assertTrue(top[0].isFolder());
		assertEquals(com.vp.vpserver.client.model.BasicConstants.ATTACHMENT_TYPE_IMAGE, top[1].getType());
		assertEquals(List.of("notes.txt"), Arrays.stream(rpc(session(true)).listTWFiles("TW-7", "0123456789docs00", hash).getValue())
				.map(com.vp.vpserver.client.model.task.TWFileDTO::getName).toList());
	}

	@Test
	void changingTheRoleHandsTheTaskToItsMemberWithAFreshStatus() throws Exception {
		int taskId = task(350, 450, null);
		PersistentTransaction t = manager.getSession().beginTransaction();
		VPUserInfo bob = VPUserInfoDAO.createVPUserInfo();
		bob.setUserInfoId(6);
		bob.setName("Bob");
		VPUserInfoDAO.save(bob);
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		for (short type = 1; type <= 2; type++) {
			TmTaskRole role = TmTaskRoleDAO.createTmTaskRole();
			role.setRoleType(type);
			role.setAssignTo(type == 1 ? VPUserInfoDAO.loadByUserInfoId(5) : bob);
			task.roles.add(role);
		}
		task.setActiveRoleType((short) 1);
		TmTaskDAO.save(task);
		t.commit();
		manager.getSession().close();
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		assertEquals(Constants.STORY_TYPE_CHANGE_ROLE_STATUS, lastLogType(rpc(session(true)).changeTaskRoleStatus(taskId, "Drafting", hash).getValue()));
		com.vp.vpserver.client.model.task.result.ChangeRoleResult changed = rpc(session(true)).changeTaskRole(taskId, (short) 2, hash).getValue();
		assertEquals(6, changed.getNewAssignee());
		assertEquals(Constants.STORY_TYPE_CHANGE_ROLE, lastLogType(changed.getLogs()));
		task = TmTaskDAO.loadByTaskId(taskId);
		assertEquals(Short.valueOf((short) 2), task.getActiveRoleType());
		assertEquals(Short.valueOf((short) 1), task.getLastRoleType());
		assertEquals(List.of("Drafting", ""), Arrays.stream(task.roles.toArray()).sorted((a, b) -> a.getRoleType() - b.getRoleType())
				.map(TmTaskRole::getStatus).toList());
		manager.getSession().close();
	}

	@Test
	void draftCommentAndLastReadLogComeBackWithTheTask() throws Exception {
		int taskId = task(360, 460, null);
		ClientRefreshHash hash = rpc(session(true)).autoLogin(0).getRefreshHash();
		rpc(session(true)).selectTask(taskId, hash);
		rpc(session(true)).autoSaveTaskComment(taskId, "half written", hash);
		ClientRefreshHash before = rpc(session(true)).selectTask(taskId, hash).getRefreshHash();
		assertEquals("half written", rpc(session(true)).selectTask(taskId, hash).getValue().getAutoSavedComment());
		ClientRefreshHash other = rpc(session(true)).autoLogin(0).getRefreshHash();
		rpc(session(true)).selectTask(taskId, other);
		rpc(session(true)).changeTaskCompletePercent(taskId, 10, other);
		LogDTO[] unread = rpc(session(true)).fetchLogs(taskId, before).getValue();
		assertEquals(Constants.STORY_TYPE_CHANGE_COMPLETE_PERCENT, lastLogType(unread));
		assertEquals(0, rpc(session(true)).fetchLogs(taskId, before).getValue().length);
		assertEquals(unread[unread.length - 1].getId(), rpc(session(true)).selectTask(taskId, hash).getValue().getLastReadStoryId());
		rpc(session(true)).autoSaveTaskComment(taskId, "", hash);
		assertEquals("", rpc(session(true)).selectTask(taskId, hash).getValue().getAutoSavedComment());
	}

	/** The task API (/ApiServlet) as its client calls it: sign-in, the open-API user list, then an action. */
	@Test
	void taskApiAnswersListedUsersOnly() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		VPUser user = VPUserDAO.loadVPUserByORMID(userId);
		user.setPassword("pw");
		user.getInfo().setActive(true);
		VPUserDAO.save(user);
		TmTag tag = TmTagDAO.createTmTag();
		tag.setTagId(3);
		tag.setName("urgent");
		TmTagDAO.save(tag);
		t.commit();
		manager.getSession().close();
		org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server(0);
		org.eclipse.jetty.servlet.ServletContextHandler context = new org.eclipse.jetty.servlet.ServletContextHandler();
		context.addServlet(app.org.ApiServlet.class, "/ApiServlet");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://localhost:" + ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getLocalPort();
			assertEquals("200: Invalid login/password", assertThrows(com.vp.vpserver.api.IxrevanException.class,
					() -> com.vp.vpserver.api.ClientController.getInstance("ann@example.org:bad", base, "/ApiServlet").listTags()).getMessage());
			com.vp.vpserver.api.ClientController ann = com.vp.vpserver.api.ClientController.getInstance("ann@example.org:pw", base, "/ApiServlet");
			assertEquals("200: User don't have API access permission", assertThrows(com.vp.vpserver.api.IxrevanException.class, ann::listTags).getMessage());
			File webInf = Files.createTempDirectory("WEB-INF").toFile();
			Files.write(new File(webInf, "vpserver.features").toPath(), "openapi=true\nopenapi.users=ann@example.org\n".getBytes());
			app.bootstrap.TeamworkServerConfig.initialize((ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
					new Class<?>[] { ServletContext.class }, (p, m, a) -> m.getName().equals("getRealPath") ? webInf.getPath() : null));
			assertEquals("urgent", ann.listTags()[0].getName());
			// no story of the member before the from date
			assertTrue(ann.getMemberWorkingSummary(5, null, 0, System.currentTimeMillis()).getMemberName().startsWith("Ann"));
			// a task of project 7, which Ann is no member of
			int taskId = task(380, 480, null);
			assertEquals("200: Access denied.", assertThrows(com.vp.vpserver.api.IxrevanException.class, () -> ann.getMilestoneFromTask(5, taskId)).getMessage());
		} finally {
			server.stop();
		}
	}
}
