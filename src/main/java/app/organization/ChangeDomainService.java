package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import servercomm.ServiceHandler;
import servercomm.StatusException;

/**
 * Cloud Central's "ChangeDomain": the organization of the "old" domain takes the "new" one. Its
 * workspace folder (named after the domain, see WorkspacePaths) moves along, and a base URL that
 * is still the one the domain gave it ("https://<domain>/") follows. A new domain that is taken,
 * or that does not name a folder directly in the repository folder, is refused.
 */
public class ChangeDomainService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		String oldDomain = requestDocument.getRootElement().getChildText("old");
		String newDomain = requestDocument.getRootElement().getChildText("new");
		ErrorLogger.info("ChangeDomainService: " + oldDomain + " -> " + newDomain);

		XmlParser xp = new XmlParser();
		XmlDocument responseDocument = null;
		try {
			responseDocument = xp.parse("<ChangeDomainResult/>");
			XmlElement resultElement = responseDocument.getRootElement();

			VPOrganizationCriteria criteria = new VPOrganizationCriteria();
			criteria.domain.eq(oldDomain);
			VPOrganization org = criteria.uniqueVPOrganization();

			VPOrganizationCriteria taken = new VPOrganizationCriteria();
			taken.domain.eq(newDomain);
			taken.setProjection(Projections.rowCount());

			File oldFolder = WorkspacePaths.getWorkspaceDir(oldDomain);
			File newFolder = WorkspacePaths.getWorkspaceDir(newDomain);
			if (org == null) {
				resultElement.setAttribute("result", "failed");
				resultElement.setAttribute("message", "Organization not found.");
			}
			else if (((Number) taken.uniqueResult()).intValue() > 0) {
				resultElement.setAttribute("result", "failed");
				resultElement.setAttribute("message", "Domain already in use.");
			}
			else if (!newFolder.getCanonicalFile().getParentFile().equals(oldFolder.getParentFile().getCanonicalFile())) {
				resultElement.setAttribute("result", "failed");
				resultElement.setAttribute("message", "Invalid domain.");
			}
			else {
				PersistentTransaction t = null;
				boolean moved = false;
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					org.setDomain(newDomain);
					if (("https://" + oldDomain + "/").equals(org.getServerBaseUrl())) {
						org.setServerBaseUrl("https://" + newDomain + "/");
					}
					if (oldFolder.getAbsolutePath().equals(org.getRepositoryFolder()) && oldFolder.exists()) {
						if (newFolder.exists() || !oldFolder.renameTo(newFolder)) {
							throw new Exception("Cannot move " + oldFolder.getAbsolutePath() + " to " + newFolder.getAbsolutePath());
						}
						moved = true;
						org.setRepositoryFolder(newFolder.getAbsolutePath());
					}
					VPOrganizationDAO.save(org);
					t.commit();
					resultElement.setAttribute("result", "success");
				}
				catch (Throwable e) {
					ErrorLogger.error(e);
					if (moved) {
						newFolder.renameTo(oldFolder);
					}
					if (t != null) {
						try {
							t.rollback();
						}
						catch (PersistentException e1) {
							ErrorLogger.error(e1);
						}
					}
					resultElement.setAttribute("result", "failed");
					resultElement.setAttribute("message", e.getMessage());
				}
			}

			return responseDocument;
		}
		catch (Throwable e) {
			ErrorLogger.error(e);
			return null;
		}
		finally {
			xp.release();
		}
	}
}
