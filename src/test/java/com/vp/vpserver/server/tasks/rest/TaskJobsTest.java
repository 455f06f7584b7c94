package com.vp.vpserver.server.tasks.rest;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.List;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.shared.ixrevan.TmTaskPoolBasicDTO;
import com.vp.task.model.TWKMilestoneLookup;
import com.vp.task.model.TWKTaskManagerListMilestonesRequestData;
import com.vp.task.model.TWKTaskManagerListMilestonesResult;
import com.vp.task.model.TWKTaskManagerRequest;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.server.model.*;

import app.handler2.TaskManagerHandler;
import app.task.RefreshController;
import app.task.RepeatTaskJob;
import app.task.TaskReminderJob;
import app.task.TaskService;
import app.web.RequestContext;
import app.servercomm.AuthProvider;
import app.servercomm.DefaultUserSession;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import app.servercomm.UserSession;

import web.ServletStreams;

/**
 * The task manager's jobs on the local PostgreSQL (the application's mapping in a throwaway schema):
 * /rest/tasks/projects/{id}/taskpools as Jersey calls IxrevanProjectResource (the session check, the
 * project lookup by id and the task feature gate of the project, default and closed pools left out),
 * the desktop client's task manager call (HandlerDispatchServlet code 96, TaskManagerHandler), and the
 * daily jobs app.task.RefreshController schedules: repeating tasks and due-date reminders.
 */
class TaskJobsTest {
	static final String SCHEMA = "task_jobs_test";
	static PersistentManager manager;
	static final UserSession session = new DefaultUserSession();

	@BeforeAll
	static void start() throws Exception {
		manager = TestSchema.create(SCHEMA);
		// the signed-in user: one live session
		AuthProvider auth = (AuthProvider) Proxy.newProxyInstance(AuthProvider.class.getClassLoader(), new Class<?>[] { AuthProvider.class },
				(p, m, a) -> m.getName().equals("getAllSessions") ? new UserSession[] { session } : m.getName().equals("isSessionValid") ? Boolean.TRUE : null);
		ServerCommWorker worker = (ServerCommWorker) Proxy.newProxyInstance(ServerCommWorker.class.getClassLoader(), new Class<?>[] { ServerCommWorker.class }, (p, m, a) -> null);
		ServerCommFacade.getInstance().initialize(auth, worker);

		PersistentTransaction t = manager.getSession().beginTransaction();
		TestSchema.taskProject(7);
		project(8, "TW-8", false);
		TmMilestoneStatus closed = TmMilestoneStatusDAO.createTmMilestoneStatus();
		closed.setStatusId((short) 2);
		closed.setName("Closed");
		closed.setAllTasksClosed(true);
		TmMilestoneStatusDAO.save(closed);
		pool(2, "Sprint B", 1, false);
		pool(3, "Sprint A", 1, false);
		pool(4, "Old", 2, false);
		t.commit();
		TestSchema.startTasks(manager);
	}

	static void project(int id, String twId, boolean tasks) throws Exception {
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(id);
		project.setTwId(twId);
		project.setName(twId);
		project.setIxrevan(tasks);
		TWProjectDAO.save(project);
	}

	static void pool(int id, String name, int status, boolean isDefault) throws Exception {
		TmMilestone pool = TmMilestoneDAO.createTmMilestone();
		pool.setMilestoneId(id);
		pool.setName(name);
		pool.setTwProjectId(7);
		pool.setStatus((short) status);
		pool.setDefaultMilestone(isDefault);
		TmMilestoneDAO.save(pool);
	}

	@AfterAll
	static void stop() throws Exception {
		RefreshController.shutdown();
		TestSchema.drop(manager, SCHEMA);
	}

	static IxrevanProjectResource resource(String project, String token) throws Exception {
		IxrevanProjectResource resource = new IxrevanProjectResource();
		resource.twProjectId = project;
		Field field = IxrevanProjectResource.class.getDeclaredField("sessionToken");
		field.setAccessible(true);
		field.set(resource, token);
		return resource;
	}

	@Test
	void listsTheOpenTaskPoolsOfAProjectByIdOrTeamworkId() throws Exception {
		for (String project : new String[] { "7", "TW-7" }) {
			List<String> names = Arrays.stream(resource(project, session.getSessionId()).listTaskPools()).map(TmTaskPoolBasicDTO::getName).toList();
			assertEquals(List.of("Sprint A", "Sprint B"), names);
		}
		manager.getSession().close();
	}

	@Test
	void refusesWithoutSessionUnknownProjectOrTasksOff() throws Exception {
		WebApplicationException e = assertThrows(WebApplicationException.class, () -> resource("7", "no-such-session").listTaskPools());
		assertEquals(401, e.getResponse().getStatus());
		assertThrows(NotFoundException.class, () -> resource("99", session.getSessionId()).listTaskPools());
		assertThrows(NotFoundException.class, () -> resource("TW-99", session.getSessionId()).listTaskPools());
		assertEquals("Ixrevan is disabled.", assertThrows(BadRequestException.class, () -> resource("8", session.getSessionId()).listTaskPools()).getMessage());
		manager.getSession().close();
	}

	/** One desktop task manager call: the request serialized into tmData, the gzip'd result read back. */
	static TWKTaskManagerResult call(String sessionId, TWKTaskManagerRequest request) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(data)) {
			out.writeObject(request);
		}
		Hashtable<String, Object> form = new Hashtable<>();
		form.put("sessionId", sessionId);
		form.put("tmData", Base64.getEncoder().encodeToString(data.toByteArray()));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ServletOutputStream stream = ServletStreams.output(body);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("getOutputStream") ? stream : null);
		HttpServletRequest httpRequest = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> null);
		new TaskManagerHandler().handle(RequestContext.getInstance(), httpRequest, response, null, form);
		manager.getSession().close();
		try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(body.toByteArray())))) {
			return (TWKTaskManagerResult) in.readObject();
		}
	}

	@Test
	void desktopTaskManagerListsTaskPoolsForASignedInUser() throws Exception {
		TWKTaskManagerListMilestonesRequestData data = new TWKTaskManagerListMilestonesRequestData();
		data.setProjectId(7);
		TWKTaskManagerRequest request = new TWKTaskManagerRequest(TWKTaskManagerRequest.RequestType.ListMilestones, data);
		TWKTaskManagerListMilestonesResult result = (TWKTaskManagerListMilestonesResult) call(session.getSessionId(), request);
		assertNull(result.getErrorMessage());
		assertEquals(List.of("Default", "Sprint A", "Sprint B"), result.getMilestones().stream().map(TWKMilestoneLookup::getName).toList());
		assertEquals("Invalid session, please login again.", call("no-such-session", request).getErrorMessage());
	}

	@Test
	void dailyRepeatingTaskPastItsDueDateRollsOverOnce() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TaskService.createDefaultTask();
		task.setTaskId(100);
		task.setMilestone(TmMilestoneDAO.loadByMilestoneId(2));
		task.setRepeativeType((short) 1);
		task.getActiveStage().setDueDate(System.currentTimeMillis() - 3 * 86400000L);
		TmTaskDAO.save(task);
		TmRepeativeSetting setting = TmRepeativeSettingDAO.createTmRepeativeSetting();
		setting.setTask(task);
		TmRepeativeSettingDAO.save(setting);
		t.commit();
		manager.getSession().close();

		new RepeatTaskJob().run();
		new RepeatTaskJob().run();

		assertEquals(0, TmTaskDAO.loadByTaskId(100).getRepeativeType());
		TmTask next = TmRepeativeSettingDAO.listTmRepeativeSettingByQuery(null, null)[0].getTask();
		assertNotEquals(100, next.getTaskId());
		assertEquals(1, next.getRepeativeType());
		assertEquals(1, next.getStatus());
		assertTrue(next.getActiveStage().getDueDate() > System.currentTimeMillis() - 60000L);
		assertEquals(2, Arrays.stream(TmTaskDAO.listTmTaskByQuery(null, null)).filter(x -> x.getMilestone().getMilestoneId() == 2).count());
		manager.getSession().close();
	}

	@Test
	void monthlyRepeatingTaskIsDueOnItsDayLaterThisMonth() throws Exception {
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_MONTH) + 1;
		assumeTrue(day <= today.getActualMaximum(Calendar.DAY_OF_MONTH));
		PersistentTransaction t = manager.getSession().beginTransaction();
		TmTask task = TaskService.createDefaultTask();
		task.setTaskId(103);
		task.setMilestone(TmMilestoneDAO.loadByMilestoneId(3));
		task.setRepeativeType((short) 3);
		task.getActiveStage().setDueDate(System.currentTimeMillis() - 3 * 86400000L);
		TmTaskDAO.save(task);
		TmRepeativeSetting setting = TmRepeativeSettingDAO.createTmRepeativeSetting();
		setting.setTask(task);
		setting.setDay((short) day);
		TmRepeativeSettingDAO.save(setting);
		t.commit();
		manager.getSession().close();

		new RepeatTaskJob().run();

		t = manager.getSession().beginTransaction();
		setting = TmRepeativeSettingDAO.loadTmRepeativeSettingByORMID(setting.getId());
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(setting.getTask().getActiveStage().getDueDate());
		// the other repeating-task case reads the only setting
		TmRepeativeSettingDAO.delete(setting);
		t.commit();
		manager.getSession().close();
		assertEquals(today.get(Calendar.MONTH), due.get(Calendar.MONTH));
		assertEquals(day, due.get(Calendar.DAY_OF_MONTH));
	}

	static void remindedTask(int id, int daysToDue) throws Exception {
		TmTask task = TmTaskDAO.createTmTask();
		task.setTaskId(id);
		task.setMilestone(TmMilestoneDAO.loadByMilestoneId(3));
		task.setStatus((short) 1);
		task.setRemindBefore(2);
		TmTaskStage stage = TmTaskStageDAO.createTmTaskStage();
		stage.setStageId(id + 100);
		stage.setDueDate(System.currentTimeMillis() + daysToDue * 86400000L);
		task.stages.add(stage);
		task.setActiveStage(stage);
		TmTaskDAO.save(task);
	}

	@Test
	void reminderFiresOnceWithinItsDaysBeforeTheDueDate() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		remindedTask(101, 2);
		remindedTask(102, 5);
		t.commit();
		manager.getSession().close();

		new TaskReminderJob().run();

		assertNull(TmTaskDAO.loadByTaskId(101).getRemindBefore());
		assertEquals(2, TmTaskDAO.loadByTaskId(102).getRemindBefore());
		manager.getSession().close();
	}
}
