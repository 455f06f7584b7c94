package app.diskusage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

/** Deleting an organization on the local PostgreSQL, on an instance whose repository folder holds each domain's folder. */
class OrganizationManagerTest {

	@Test
	void deleteKeepsTheFolderOfADomainThatTheDeletedOnePrefixes() throws Exception {
		PersistentTransaction t = TestSchema.open("organization_manager_test", Files.createTempDirectory("repository").toString());
		Path web = Files.createTempDirectory("web");
		Files.createDirectories(web.resolve("WEB-INF/vpository_config"));
		Files.write(web.resolve("WEB-INF/vpository_config/instance.prop"), List.of("data.folder.path=" + Files.createTempDirectory("data").toString().replace('\\', '/'), "cloudcentral.host=127.0.0.1"));
		InstanceManager.initialize((ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class },
				(p, m, a) -> "getRealPath".equals(m.getName()) ? web.resolve(((String) a[0]).substring(1)).toString() : null));
		File repository = InstanceManager.getInstance().getConfig().getRepositoryDir();
		VPOrganization acme = new VPOrganization();
		acme.setId(2);
		acme.setName("Acme");
		acme.setDomain("acme.example.com");
		acme.setRepositoryFolder(new File(repository, "acme.example.com").getAbsolutePath());
		VPOrganizationDAO.save(acme);
		t.commit();
		File deleted = new File(repository, "acme.example.com/project");
		File kept = new File(repository, "acme.example.com.au/project");
		assertTrue(deleted.mkdirs() && kept.mkdirs());
		try {
			new OrganizationManager().deleteOrganization(2);
			assertFalse(deleted.getParentFile().exists());
			assertTrue(kept.exists());
		} finally {
			TestSchema.drop(VPServerDesignPersistentManager.instance(), "organization_manager_test");
		}
	}
}
