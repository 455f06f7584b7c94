package app.org;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

/**
 * The deferred load of revision details that a start runs after the database import (WEB-INF/deferredLoader), on the
 * local PostgreSQL: a detail file that does not go into the database keeps the folder, to be loaded by a later start.
 */
class DeferredXmlLoaderTest {
	static final String SCHEMA = "deferred_xml_loader_test";

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	@Test
	void aDetailFileThatFailsToLoadKeepsTheFolder() throws Exception {
		TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString()).commit();
		Path folder = Files.createTempDirectory("deferredLoader");
		Files.writeString(folder.resolve("TWProjectRevision_Id.xml"), "<TWProjectRevisions/>");
		Files.createDirectories(folder.resolve("TWProjectRevisionDetail"));
		// the element id is longer than its 16 characters column
		Files.writeString(folder.resolve("TWProjectRevisionDetail/1.xml"), "<TWProjectRevisionDetails><TWProjectRevisionDetail Id=\"1\""
				+ " elementKind=\"M\" elementID=\"an-element-id-of-30-characters\" elementType=\"Class\" diffType=\"A\"/></TWProjectRevisionDetails>");
		new DeferredXmlLoader().loadRevisions(folder.toFile());
		assertTrue(Files.exists(folder.resolve("TWProjectRevisionDetail/1.xml")));
	}
}
