package app.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import app.diskusage.OrganizationIdSequencer;
import common.vux.DocumentInfo;
import common.vux.DocumentUtil;
import common.vux.ExportDocument;
import common.vux.TaggedValueItem;

/** A UeXceler document imported into a project, as the check-in and the revision import do. */
class UeXcelerImporterTest {
	static final String SCHEMA = "uexceler_importer_test";
	static PersistentManager manager;

	@BeforeAll
	static void start() throws Exception {
		PersistentTransaction t = TestSchema.open(SCHEMA, Files.createTempDirectory("repository").toString());
		manager = VPServerDesignPersistentManager.instance();
		t.commit();
		OrganizationIdSequencer.initializeAll();
		OrganizationIdSequencer.createForCurrentOrganization(true);
	}

	@AfterAll
	static void stop() throws Exception {
		TestSchema.drop(manager, SCHEMA);
	}

	@Test
	void projectTaggedValueOfAPlainTypeIsImportedWithoutEnumType(@TempDir Path dir) throws Exception {
		File file = dir.resolve("p.vux").toFile();
		ExportDocument doc = ExportDocument.create(file);
		DocumentUtil.prepare(doc);
		doc.begin();
		try {
			doc.setInfo(new DocumentInfo("p1", "20161109", null, "20260622", "18.1", 7, 1000L, true));
			TaggedValueItem owner = new TaggedValueItem();
			owner.setTaggedValueId(1);
			owner.setName("Owner");
			owner.setValue("Ann");
			doc.taggedValues().setItems(new TaggedValueItem[] { owner });
		} finally {
			doc.close();
		}

		PersistentTransaction t = manager.getSession().beginTransaction();
		TWProject project = TWProjectDAO.createTWProject();
		project.setProjectId(51);
		project.setTwId("TW-51");
		project.setName("TW-51");
		TWProjectDAO.save(project);
		assertTrue(new UeXcelerImporter().importProject("TW-51", file, null, false, project));
		t.commit();

		UxTaggedValueCriteria values = new UxTaggedValueCriteria();
		values.name.eq("Owner");
		UxTaggedValue[] saved = values.listUxTaggedValue();
		assertEquals(1, saved.length);
		assertEquals("Ann", saved[0].getValue());
		assertNull(saved[0].getEnumId());
	}
}
