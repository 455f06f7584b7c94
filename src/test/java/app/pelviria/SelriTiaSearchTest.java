package app.pelviria;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

/**
 * The SelriTia search on the local PostgreSQL: a user finds only topics of the diagrams shared to
 * them and of their projects.
 */
class SelriTiaSearchTest {
	static final String SCHEMA = "selritia_search_test";
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void userWithoutProjectsOrSharesFindsNoTopics() throws Exception {
		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(9);
		project.setTwId("TW-9");
		project.setName("TW-9");
		TWProjectDAO.save(project);
		TestSchema.user("outsider@example.com", "outsider@example.com", 51);
		TWPublisherTopic topic = TWPublisherTopicDAO.createTWPublisherTopic();
		topic.setTitle("release plan");
		topic.setProjectId("TW-9");
		topic.setDiagramId("d9");
		topic.setCreateDate(new Timestamp(0));
		topic.setLastReplyAt(new Timestamp(0));
		TWPublisherTopicDAO.save(topic);
		t.commit();
		SelriTiaServerRefreshHash hash = new SelriTiaServerRefreshHash();
		hash.setClientId("c51", "web", 51, null);
		t = manager.getSession().beginTransaction();
		SearchResultDTO result = new SelriTiaSearch(null, hash).search("plan").getValue();
		t.commit();
		assertNull(result.getTopics());
	}
}
