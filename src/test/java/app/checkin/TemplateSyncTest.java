/*
 * Tests TemplateSync against a schema opened for this class. The first test calls syncTemplates
 * directly with one template read from an upload folder, then checks the files on disk, the file
 * findTemplateFile returns and the organization's last-sync time, and repeats the sync. The second
 * test syncs into the organization's repository folder and fetches the template with a code 9
 * request sent to HandlerDispatchServlet through proxy request and response objects. start commits
 * the new schema and stop drops it through the static manager.
 */
package app.checkin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import app.org.HandlerDispatchServlet;
import app.servercomm.ServerCommFacade;

import app.org.InstanceConfig;
import core.docmodel.DocTemplate;

import web.ServletStreams;

/**
 * The document-template repository (TemplateSync) on the local PostgreSQL: a synchronized Word template is
 * copied into the repository and kept once more under a new name in its folder, which is the file the
 * template is then served from; the organization records the sync; the same template again (same checksum)
 * adds no copy.
 */
class TemplateSyncTest {
	static final String SCHEMA = "template_sync_test";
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
	void wordTemplateIsKeptAndServedAndTheSyncRecorded(@TempDir Path root, @TempDir Path upload) throws Exception {
		Files.createDirectories(upload.resolve("Report"));
		// The upload folder holds the file at the template's relative path Report/t.docx, the path
		// under which it then appears in the repository.
		Files.writeString(upload.resolve("Report/t.docx"), "docx");
		UserSession ann = new UserSession("ann@example.com", 1, false);
		TemplateSync sync = new TemplateSync(root.toString());
		// The second sync below repeats this template with the very same values, c1 included, to
		// test that an unchanged checksum adds no copy.
		DocTemplate template = new DocTemplate("dt-1", "Report", "Report/t.docx", "c1", null, "c1", false);
		sync.syncTemplates(ann, 0, false, "1.0", null, null, null, null, new DocTemplate[] { template }, null, upload.toFile());

		assertEquals("docx", Files.readString(root.resolve("doc_template_repo/Report/t.docx")));
		// The extra copy lives under DocTemplates/<id>/<folder>; exactly one .docx file is
		// expected there, and it must be the file findTemplateFile returns for version 0.
		File[] copies = root.resolve("doc_template_repo/DocTemplates/dt-1/Report").toFile().listFiles();
		assertEquals(1, copies.length);
		assertTrue(copies[0].getName().endsWith(".docx"));
		assertEquals(copies[0].getCanonicalFile(), sync.findTemplateFile(ann, "dt-1", 0).getCanonicalFile());
		// Clearing the session drops cached entities so the organization is read again from the
		// database and its last-sync time reflects the sync.
		manager.getSession().clear();
		assertTrue(VPOrganizationDAO.loadVPOrganizationByORMID(1).getDocTemplateLastSyncAt() > 0);

		sync.syncTemplates(ann, 0, false, "1.0", null, null, null, null,
				new DocTemplate[] { new DocTemplate("dt-1", "Report", "Report/t.docx", "c1", null, "c1", false) }, null, upload.toFile());
		// Still one copy after the repeated sync.
		assertEquals(1, root.resolve("doc_template_repo/DocTemplates/dt-1/Report").toFile().listFiles().length);
	}

	/** Request code 9 (GetDocTemplateFileHandler) serves the synchronized template through the started repository server. */
	@Test
	void handlerCode9ServesTheTemplate(@TempDir Path upload, @TempDir Path webInf) throws Exception {
		// The repository folder comes from the organization the schema set up, so the servlet
		// started below is given the folder the template was synced into.
		String repository = InstanceConfig.getOrganization().getRepositoryFolder();
		Files.createDirectories(upload.resolve("Letter"));
		Files.writeString(upload.resolve("Letter/l.docx"), "letter");
		new TemplateSync(repository).syncTemplates(new UserSession("ann@example.com", 1, false), 0, false, "1.0", null, null, null, null,
				new DocTemplate[] { new DocTemplate("dt-2", "Letter", "Letter/l.docx", "c2", null, "c2", false) }, null, upload.toFile());
		Properties props = new Properties();
		props.put("repository", repository);
		assertTrue(HandlerDispatchServlet.init(props, webInf.toString()));
		try {
			Map<String, String> form = Map.of("type", "9", "sessionId", "none", "docTemplateId", "dt-2", "date", "0");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ServletOutputStream sout = ServletStreams.output(out);
			// The request proxy answers only getMethod, getParameter and getRequestURL and returns
			// null for anything else; the response proxy answers only getOutputStream, so whatever
			// the servlet writes lands in out.
			HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
					(p, m, a) -> m.getName().equals("getMethod") ? "POST" : m.getName().equals("getParameter") ? form.get(a[0])
							: m.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/HandlerDispatchServlet") : null);
			HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
					(p, m, a) -> m.getName().equals("getOutputStream") ? sout : null);
			new HandlerDispatchServlet().service(req, resp);
			assertEquals("letter", out.toString());
		} finally {
			// Resets the facade that init set up, even when the request or an assertion fails.
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}
}
