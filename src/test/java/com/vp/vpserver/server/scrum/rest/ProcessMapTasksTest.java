package com.vp.vpserver.server.scrum.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.*;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.shared.scrum.ScEpicDTO;
import com.vp.vpserver.shared.scrum.ScStoryMapDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import app.org.InstanceConfig;
import core.paths.ProjectPaths;
import web.ServletStreams;

import app.task.RefreshController;

/**
 * POST /rest/scrum/process-map/{mapId}/tasks as Jersey calls ProcessMapResource behind the edition check, on the
 * local PostgreSQL (the application's mapping in a throwaway schema).
 */
class ProcessMapTasksTest {
	static final String SCHEMA = "process_map_tasks_test";
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		TestSchema.taskProject(7);
		VPUserInfo ann = member(5, "Ann");
		VPUserInfo bob = member(6, "Bob");

		PmMap map = PmMapDAO.createPmMap();
		map.setProjectId(7);
		map.setMapId(3);
		map.setName("Order to cash");
		map.setMilestoneId(1);
		map.cells.add(cell("Pay", 1));
		PmCell order = cell("Order", 0);
		order.roles.add(role((short) 2, bob));
		order.roles.add(role((short) 1, ann));
		map.cells.add(order);
		PmMapDAO.save(map);
		t.commit();
		TestSchema.startTasks(manager);
	}

	/** A user of project 7 who may update it. */
	static VPUserInfo member(int userInfoId, String name) throws Exception {
		VPUser user = TestSchema.user(name + "@example.org", name, userInfoId);
		VPUser_TWProject link = VPUser_TWProjectDAO.createVPUser_TWProject();
		link.setvPUser(user);
		link.settWProject(TWProjectDAO.loadByProjectId(7));
		link.setUpdateProject(true);
		VPUser_TWProjectDAO.save(link);
		return user.getInfo();
	}

	static PmCell cell(String name, int cellIndex) {
		PmCell cell = PmCellDAO.createPmCell();
		cell.setName(name);
		cell.setCellIndex(cellIndex);
		return cell;
	}

	static PmCellRole role(short roleType, VPUserInfo assignTo) {
		PmCellRole role = PmCellRoleDAO.createPmCellRole();
		role.setRoleType(roleType);
		role.setAssignTo(assignTo);
		return role;
	}

	@AfterAll
	static void stop() throws Exception {
		RefreshController.shutdown();
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void cellsOfAMapWithATaskPoolBecomeTasksInCellOrderWithTheirRolesOrdered() throws Exception {
		ScClientInfo client = ScClientController.instance().createClientInfo(6, "browser", TimeZone.getTimeZone("UTC"));
		client.setProjectId(7);
		ProcessMapResource resource = new ProcessMapResource();
		resource.setClientId(client.getClientId());
		int[] taskIds = resource.createCellTasks(3);
		manager.getSession().close();

		assertEquals(2, taskIds.length);
		TmTask order = TmTaskDAO.loadByTaskId(taskIds[0]);
		assertEquals("Order", order.getActiveStage().getSubject());
		assertEquals(Integer.valueOf(3), order.getMapId());
		assertEquals(Short.valueOf((short) 1), order.getActiveRoleType());
		assertEquals(5, order.getAssignee().getUserInfoId());
		assertEquals(2, order.roles.size());
		assertEquals("Pay", TmTaskDAO.loadByTaskId(taskIds[1]).getActiveStage().getSubject());
		for (PmCell cell : ProcessMapResource.getMap(7, 3, null).cells.toArray())
			assertEquals(Integer.valueOf(taskIds[cell.getCellIndex()]), cell.getTaskId());
		manager.getSession().close();

		// every cell has its task now
		assertEquals(0, resource.createCellTasks(3).length);
		manager.getSession().close();
	}

	/** A scrum project with the default story statuses and its story map in structure 1 (stories under user tasks). */
	static void scrumProject(int projectId) throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(projectId);
		project.setTwId("TW-" + projectId);
		project.setName("TW-" + projectId);
		project.setScrum(true);
		project.setUserStoryMapStructure((short) 1);
		TWProjectDAO.save(project);
		com.vp.vpserver.server.uexceler.rest.ProjectResource.createDefaultStatuses("TW-" + projectId);
		ScStoryMapResource.initStoryMapImpl(projectId);
		t.commit();
		manager.getSession().close();
	}

	/** An unclassified story of the project carrying the tags. */
	static UxUserStory story(int projectId, String name, int... tagIds) throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		UxUserStory story = UxUserStoryDAO.createUxUserStory();
		story.setUserStoryId(app.diskusage.OrganizationIdSequencer.getCurrent().nextUserStoryId());
		story.setTwProjectId("TW-" + projectId);
		story.setName(name);
		story.setModifiedAt(System.currentTimeMillis());
		for (int tagId : tagIds) {
			UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
			tag.setTagId(tagId);
			story.tags.add(tag);
		}
		UxUserStoryDAO.save(story);
		t.commit();
		manager.getSession().close();
		return story;
	}

	@Test
	void storyMapFilteredByATagLeavesOutTheStoriesCarryingIt() throws Exception {
		scrumProject(8);
		story(8, "Browse", 1, 2);
		story(8, "Pay", 1, 3);
		story(8, "Ship");

		ReadWriteLock lock = new ReentrantReadWriteLock();
		lock.readLock().lock();
		ScStoryMapDTO map = new StoryMapDTOBuilder().create(8, Arrays.asList(3), lock);
		lock.readLock().unlock();
		manager.getSession().close();

		List<String> names = new ArrayList<String>();
		for (ScEpicDTO epic : map.getBackLogEpics())
			names.add(epic.getName());
		Collections.sort(names);
		assertEquals(Arrays.asList("Browse", "Ship"), names);
	}

	@Test
	void detailOfAStorySplitFromADeletedStoryLeavesTheOriginOut() throws Exception {
		scrumProject(9);
		UxUserStory original = story(9, "Checkout");
		UxUserStory copy = story(9, "Checkout by card");
		PersistentTransaction t = manager.getSession().beginTransaction();
		original = UxUserStoryDAO.loadUxUserStoryByORMID(original.getId());
		original.setDeleted(true);
		UxUserStoryDAO.save(original);
		copy = UxUserStoryDAO.loadUxUserStoryByORMID(copy.getId());
		copy.setSplitFromUserStoryId(original.getUserStoryId());
		UxUserStoryDAO.save(copy);
		t.commit();
		manager.getSession().close();

		copy = UxUserStoryDAO.loadUxUserStoryByORMID(copy.getId());
		com.vp.vpserver.shared.scrum.ScUserStoryDetailDTO detail = ScUserStoryResource.toDetailDto(copy, 1);
		manager.getSession().close();
		assertEquals("Checkout by card", detail.getName());
		assertNull(detail.getSplitFromUserStoryName());
	}

	@Test
	void fileReferenceWithASlashInItsNameDownloads() throws Exception {
		String repository = InstanceConfig.getOrganization().getRepositoryFolder();
		UxReference ref = UxReferenceDAO.createUxReference();
		ref.setName("Specs 1/2.txt");
		ref.setPath("ref-1");
		File file = new File(new File(ProjectPaths.getVersionPath("project-8", repository, false)), "scrum/reference/ref-1");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "spec".getBytes(StandardCharsets.UTF_8));

		String token = ScReferenceResource.prepareDownloadFileReference("project-8", ref);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> "getOutputStream".equals(method.getName()) ? ServletStreams.output(out) : null);
		new ScReferenceResource().downloadFileReference(token, response);
		assertArrayEquals("spec".getBytes(StandardCharsets.UTF_8), out.toByteArray());
	}

	@Test
	void storyMapImageWrittenOnlyByAUserWhoMayUpdateTheProject() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TestSchema.user("Eve@example.org", "Eve", 8);
		TWProjectDAO.loadByProjectId(7).setProjectDir("project-7");
		t.commit();
		ScStoryMapResource resource = new ScStoryMapResource();
		resource.updateImage(loggedIn("Ann@example.org"), 7, new byte[] { 1 });
		assertThrows(javax.ws.rs.ForbiddenException.class, () -> resource.updateImage(loggedIn("Eve@example.org"), 7, new byte[] { 2 }));
		File image = new File(ProjectPaths.resolve("project-7", InstanceConfig.getOrganization().getRepositoryFolder(), false), "storymap/image.png");
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(image.toPath()));
	}

	/** A request carrying the session id of the user, logged in as the login page does. */
	static javax.servlet.http.HttpServletRequest loggedIn(String email) throws Exception {
		String sessionId = app.servercomm.ServerCommFacade.getInstance().loginForResult(email, "127.0.0.1", true, "localhost", "en").getSession().getSessionId();
		return (javax.servlet.http.HttpServletRequest) Proxy.newProxyInstance(ProcessMapTasksTest.class.getClassLoader(), new Class<?>[] { javax.servlet.http.HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName()) && "X-VP-Session-Id".equals(args[0]) ? sessionId : null);
	}

	@Test
	void storiesMovedOutOfSprintsKeepTheOrderTheyWereSentIn() throws Exception {
		scrumProject(10);
		UxUserStory a = story(10, "A");
		UxUserStory b = story(10, "B");
		UxUserStory c = story(10, "C");
		ScClientInfo client = ScClientController.instance().createClientInfo(6, "browser", TimeZone.getTimeZone("UTC"));
		client.setProjectId(10);
		ScSprintResource resource = new ScSprintResource();
		resource.setClientId(client.getClientId());
		resource.moveUserStories(0, new int[] { c.getUserStoryId(), a.getUserStoryId(), b.getUserStoryId() }, null);
		manager.getSession().close();

		UxUserStoryCriteria stories = new UxUserStoryCriteria();
		stories.twProjectId.eq("TW-10");
		stories.sprintListIndex.order(true);
		List<String> names = new ArrayList<String>();
		for (UxUserStory story : stories.listUxUserStory())
			names.add(story.getName());
		manager.getSession().close();
		assertEquals(Arrays.asList("C", "A", "B"), names);
	}
}
