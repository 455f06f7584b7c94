package projectquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import com.rabbitmq.client.MessageProperties;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.admin.rest.CreateCleanOrganizationForProjectQueryMessageHandler;
import com.vp.vpserver.server.model.TestSchema;

/**
 * The project query worker against Debian's rabbitmq-server (installed by .ci/services), which this
 * test starts as its own node on 127.0.0.1: the clean job removes an organization's server rows from the
 * project query store the -Dpostgres.* settings name, a job of a type the worker has no handler for is taken
 * off the queue, a message it cannot read goes to the first retry queue with its retry count, and one
 * that failed its last retry to the error queue.
 */
class ProcessVPPJobProcessorTest {
	static final int PORT = Integer.getInteger("vpserver.test.amqp.port", 5679);
	static final String NODE = "vpserver_test@localhost";
	static final String URL = "amqp://guest:guest@127.0.0.1:" + PORT;
	static final String SCHEMA = "project_query_worker_test";

	@BeforeAll
	static void startBroker() throws Exception {
		Path dir = Files.createTempDirectory("rabbitmq");
		for (String sub : new String[] { "mnesia", "log" })
			Files.createDirectories(dir.resolve(sub));
		// the server drops to the rabbitmq user
		new ProcessBuilder("chmod", "-R", "777", dir.toString()).start().waitFor();
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/rabbitmq-server");
		Map<String, String> env = pb.environment();
		env.put("RABBITMQ_NODENAME", NODE);
		env.put("RABBITMQ_NODE_IP_ADDRESS", "127.0.0.1");
		env.put("RABBITMQ_NODE_PORT", String.valueOf(PORT));
		env.put("RABBITMQ_DIST_PORT", String.valueOf(PORT + 20000));
		env.put("RABBITMQ_MNESIA_BASE", dir.resolve("mnesia").toString());
		env.put("RABBITMQ_LOG_BASE", dir.resolve("log").toString());
		env.put("RABBITMQ_ENABLED_PLUGINS_FILE", dir.resolve("plugins").toString());
		env.put("RABBITMQ_CONFIG_FILE", dir.resolve("rabbitmq").toString());
		pb.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		for (int i = 0; i < 120; i++) {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(500);
			}
		}
		throw new IllegalStateException("rabbitmq-server did not start: " + Files.readString(dir.resolve("out.txt")));
	}

	@AfterAll
	static void stopBroker() throws Exception {
		new ProcessBuilder("/usr/sbin/rabbitmqctl", "-n", NODE, "stop").inheritIO().start().waitFor();
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
	}

	@Test
	void workerCleansAnOrganizationAndSendsUnreadableJobsToRetry() throws Exception {
		assertThrows(IllegalArgumentException.class, () -> ProcessVPPJobProcessor.main(new String[0]));
		URI db = URI.create(TestSchema.URL.substring(5));
		for (String[] setting : new String[][] { { "host", db.getHost() }, { "port", String.valueOf(db.getPort()) }, { "username", "vpserver" },
				{ "password", "vpserver" }, { "database", db.getPath().substring(1) } })
			System.setProperty("postgres." + setting[0], setting[1]);
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		TestSchema.execute("CREATE TABLE " + SCHEMA + ".model (\"orgId\" int, \"modelType\" text)");
		TestSchema.execute("INSERT INTO " + SCHEMA + ".model VALUES (7, 'VPServer_TWProject'), (7, 'Class'), (8, 'VPServer_TWProject')");

		ConnectionFactory factory = new ConnectionFactory();
		factory.setUri(URL);
		try (Connection conn = factory.newConnection(); Channel ch = conn.createChannel()) {
			ch.queueDeclare("project_query_job_queue", true, false, false, null);
			ch.queueDeclare("project_query_retry_queue_0", true, false, false, null);
			ch.queueDeclare("project_query_error_queue", true, false, false, null);
			ch.basicPublish("", "project_query_job_queue", MessageProperties.PERSISTENT_TEXT_PLAIN,
					new CreateCleanOrganizationForProjectQueryMessageHandler(SCHEMA, 7).handle().getBytes(StandardCharsets.UTF_8));
			ch.basicPublish("", "project_query_job_queue", MessageProperties.PERSISTENT_TEXT_PLAIN,
					ProcessVPPJobProcessor.createMessage("noSuchJob").toString().getBytes(StandardCharsets.UTF_8));
			ch.basicPublish("", "project_query_job_queue", MessageProperties.PERSISTENT_TEXT_PLAIN, "not json".getBytes(StandardCharsets.UTF_8));
			// the third retry failing too: the message goes to the error queue
			ch.basicPublish("", "project_query_job_queue", new AMQP.BasicProperties.Builder().headers(Map.of("x-retries-count", 3)).build(),
					"{}".getBytes(StandardCharsets.UTF_8));

			System.setProperty("rabbitmq.url", URL);
			Thread worker = new Thread(() -> {
				try {
					ProcessVPPJobProcessor.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			worker.start();
			GetResponse retry = null, error = null;
			for (int i = 0; i < 120 && (retry == null || error == null); i++) {
				if (retry == null)
					retry = ch.basicGet("project_query_retry_queue_0", true);
				if (error == null)
					error = ch.basicGet("project_query_error_queue", true);
				Thread.sleep(250);
			}
			ProcessVPPJobProcessor.shutdownRequested.set(true);
			worker.join(10000);

			assertNotNull(retry);
			assertEquals("not json", new String(retry.getBody(), StandardCharsets.UTF_8));
			assertEquals(1, retry.getProps().getHeaders().get("x-retries-count"));
			assertEquals(0, ch.messageCount("project_query_job_queue"));
			assertNotNull(error);
			assertEquals("{}", new String(error.getBody(), StandardCharsets.UTF_8));
			assertEquals(3, error.getProps().getHeaders().get("x-final-retries-count"));
			try (java.sql.Connection c = DriverManager.getConnection(TestSchema.URL, "vpserver", "vpserver");
					ResultSet rs = c.createStatement().executeQuery("SELECT string_agg(\"orgId\" || ' ' || \"modelType\", ', ' ORDER BY \"orgId\", \"modelType\") FROM " + SCHEMA + ".model")) {
				assertTrue(rs.next());
				assertEquals("7 Class, 8 VPServer_TWProject", rs.getString(1));
			}
		} finally {
			System.clearProperty("rabbitmq.url");
		}
	}
}
