package app.publish;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.sun.net.httpserver.HttpServer;
import com.vp.vpserver.server.diagram.rest.publish.IPublishTarget;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;

/** Publishing a template to a gallery other than the public one: its files are kept locally, then the entry is posted. */
class GalleryPublisherTest {
	static final String SCHEMA = "gallery_publisher_test";
	static PersistentManager manager;
	static Path repository;

	@BeforeAll
	static void start() throws Exception {
		repository = Files.createTempDirectory("repository");
		PersistentTransaction t = TestSchema.open(SCHEMA, repository.toString());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void aMissingLaterSmallThumbnailIsSkippedAndTheTemplateStillPosted() throws Exception {
		AtomicInteger posts = new AtomicInteger();
		HttpServer gallery = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gallery.createContext("/publish-gallery", exchange -> {
			exchange.getRequestBody().readAllBytes();
			posts.incrementAndGet();
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		gallery.start();
		try {
			String url = "http://127.0.0.1:" + gallery.getAddress().getPort();
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			Key key = generator.generateKeyPair().getPublic();
			IPublishTarget target = new IPublishTarget() {
				public String getPublicRepoUrl() { return url; }
				public Key getVpositoryWebPublicKey() { return key; }
				public String getCdnUrl() { return null; }
			};
			WebDiagram wd = new WebDiagram();
			wd.setGalleryId("g1");
			wd.setName("Flow");
			wd.setType("Flowchart");
			wd.setKind((short) 2);
			byte[] thumbnail = { 1, 2, 3 };

			new GalleryPublisher(target).publishDiagramWithThumbnails(wd, "ann", "<diagram/>", null, null,
					new String[] { Base64.getEncoder().encodeToString(thumbnail), null }, null);

			Path thumbnails = repository.resolve("publish_template_files/thumbnails");
			assertArrayEquals(thumbnail, Files.readAllBytes(thumbnails.resolve("g1.png")));
			assertEquals(1, thumbnails.toFile().list().length);
			assertEquals(1, posts.get());
		} finally {
			gallery.stop(0);
		}
	}
}
