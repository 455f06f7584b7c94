package com.vp.vpserver.server.uexceler.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.shared.uexceler.UxModificationMessageDTO;

import app.file.RefreshController;
import app.profile.Settings;
import story.notify.StoryChangeLog;

/** The story edits UserStoryResource hands to its closures, run on a story as performUpdate does. */
class UserStoryResourceClosuresTest {
	static final String SCHEMA = "user_story_resource_closures_test";
	static PersistentManager manager;

	/** The resource for a client of user 1; every user id resolves to "user-<id>". */
	static class Resource extends UserStoryResource {
		final Settings settings = new Settings();

		Resource() {
			settings.configure("client", "tag", 1, TimeZone.getDefault());
		}

		@Override
		public Settings getRefreshHash() {
			return settings;
		}

		@Override
		protected VPUserInfo getVPUserInfoByUserInfoId(int userInfoId) {
			VPUserInfo info = new VPUserInfo();
			info.setName("user-" + userInfoId);
			return info;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
		RefreshController.initialize();
	}

	@AfterAll
	static void stop() throws Exception {
		RefreshController.shutdown();
		TestSchema.drop(manager, SCHEMA);
	}

	static UxUserStory story(int userStoryId) throws Exception {
		UxUserStory story = UxUserStoryDAO.createUxUserStory();
		story.setUserStoryId(userStoryId);
		story.setName("Story " + userStoryId);
		story.setTwProjectId("TW-1");
		UxUserStoryDAO.save(story);
		return story;
	}

	static int estimationsOf(UxUserStory story, int userInfoId) {
		int count = 0;
		for (UxUserStoryEstimation e : story.estimations.toArray()) {
			if (e.getUserInfoId() == userInfoId)
				count++;
		}
		return count;
	}

	static UxUserStoryLog logOf(UxUserStory story, int type) {
		for (UxUserStoryLog log : story.logs.toArray()) {
			if (log.getType() == type)
				return log;
		}
		return null;
	}

	/** PUT estimations [7, 7]: user 7 gets one estimation, whose days can then be updated. */
	@Test
	void aUserListedTwiceGetsOneEstimation() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		try {
			UxUserStory story = story(20);
			Resource resource = new Resource();
			new EmptyEstimationsAdder(resource, new int[] { 7, 7 }).perform(story);
			UxUserStoryDAO.save(story);
			assertEquals(1, estimationsOf(story, 7));
			new EstimationDaysUpdater(resource, 7, 2f).perform(story);
		} finally {
			t.rollback();
		}
	}

	/** POST estimations/7?days=5 over a stored 3 days: the change log keeps 3 as the previous days. */
	@Test
	void anEstimationUpdateLogsTheStoredDays() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		try {
			UxUserStory story = story(19);
			Resource resource = new Resource();
			new EstimationUpdater(resource, 7, 3f, "first").perform(story);
			new EstimationUpdater(resource, 7, 5f, "second").perform(story);
			UxUserStoryLog log = logOf(story, 34);
			assertEquals(Float.valueOf(3f), log.getEstimationOriginalDays());
			assertEquals(Float.valueOf(5f), log.getEstimationDays());
		} finally {
			t.rollback();
		}
	}

	/** PUT estimations/7/member 8: followers hear that 7's estimation went and 8 was assigned. */
	@Test
	void movingAnEstimationNotifiesTheNewOwner() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		try {
			UxUserStory story = story(23);
			Resource resource = new Resource();
			new EstimationUpdater(resource, 7, 3f, null).perform(story);
			UxUserStoryDAO.save(story);
			EstimationReassigner move = new EstimationReassigner(resource, 7, 8);
			move.perform(story);
			StoryChangeLog changeLog = new StoryChangeLog();
			move.notifyFollower(changeLog);
			List<String> messages = new ArrayList<String>();
			for (UxModificationMessageDTO m : changeLog.getMessages())
				messages.add(m.getType() + ":" + m.getId());
			assertEquals(List.of("9:7", "10:8"), messages);
		} finally {
			t.rollback();
		}
	}
}
