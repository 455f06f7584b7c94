package app.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

/**
 * The publisher topic data patches on the local PostgreSQL, over a topic of project TW-1 with a body and a reply
 * and a topic without posts of a project that is gone (TW-2).
 */
class TopicMigrationsTest {
	static final String SCHEMA = "topic_migrations_test";
	static PersistentManager manager;
	static int posted, empty;

	@BeforeAll
	static void start() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(1);
		project.setTwId("TW-1");
		project.setName("TW-1");
		project.setProjectDir("TW-1");
		project.setVersion(5);
		TWProjectDAO.save(project);
		TWPublisherTopic topic = TWPublisherTopicDAO.createTWPublisherTopic();
		topic.setProjectId("TW-1");
		TWPublisherTopicDAO.save(topic);
		// the reply saved first, so only the post dates tell the body
		post(topic, 2000);
		post(topic, 1000);
		TWPublisherTopic without = TWPublisherTopicDAO.createTWPublisherTopic();
		without.setProjectId("TW-2");
		TWPublisherTopicDAO.save(without);
		t.commit();
		posted = topic.getId();
		empty = without.getId();
		TestSchema.execute("CREATE TABLE " + SCHEMA + ".TWPublisherTopicShape (ID int)");
	}

	static void post(TWPublisherTopic topic, long date) throws Exception {
		TWPublisherTopicContent content = TWPublisherTopicContentDAO.createTWPublisherTopicContent();
		content.setReplyToTopic(topic);
		content.setPostDate(new Timestamp(date));
		TWPublisherTopicContentDAO.save(content);
	}

	static TWPublisherTopic reload(int id) throws Exception {
		manager.getSession().clear();
		return TWPublisherTopicDAO.getTWPublisherTopicByORMID(id);
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void topicWithoutPostsLeavesTheOthersPatched() throws Exception {
		assertTrue(new TopicReplyFlagMigration().runInTransaction(manager.getSession()));
		TWPublisherTopicContent[] posts = reload(posted).replies.toArray("postDate");
		assertFalse(posts[0].getIsReply());
		assertTrue(posts[1].getIsReply());

		assertTrue(new LastActivityDatesMigration().runInTransaction(manager.getSession()));
		assertEquals(2000, reload(posted).getLastReplyAt().getTime());
		assertNull(reload(empty).getLastReplyAt());
	}

	@Test
	void topicsTakeTheirOwnProjectsVersion() throws Exception {
		// TW-1 has no revisions, so no project file is looked up; TW-2 is not found
		assertTrue(new PublisherTopicMigration().runInTransaction(manager.getSession()));
		assertEquals(5, reload(posted).getProjectRevision());
		assertEquals(1, reload(empty).getProjectRevision());
	}
}
