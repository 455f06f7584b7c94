/*
 * Renames an organization's workspace id: the organization whose workspaceId equals the old value
 * is looked up, and if one is found its id is replaced by the new value in its own transaction.
 * The response root ChangeWorkspaceIdResult carries result success or failed, with a message on
 * failure. An error outside the update returns null instead.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import servercomm.ServiceHandler;
import servercomm.StatusException;

public class ChangeWorkspaceIdService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		ErrorLogger.info("ChangeWorkspaceIdService: " + System.currentTimeMillis());

		// Parse request data
		String oldId = requestDocument.getRootElement().getChildText("old");
		String newId = requestDocument.getRootElement().getChildText("new");
		
		// Create response
		XmlParser xp = new XmlParser();
		XmlDocument responseDocument = null;
		try {
			VPOrganizationCriteria criteria = new VPOrganizationCriteria();
			criteria.workspaceId.eq(oldId);
			// A null result here becomes the Organization not found reply, and no transaction is
			// started.
			VPOrganization org = criteria.uniqueVPOrganization();
			responseDocument = xp.parse("<ChangeWorkspaceIdResult/>");
			XmlElement resultElement = responseDocument.getRootElement();
			if (org == null) {
				resultElement.setAttribute("result", "failed");
				resultElement.setAttribute("message", "Organization not found.");
			}
			else {
				PersistentTransaction t = null;
				try {
					// Setting the id and saving happen inside the transaction, so a failed commit
					// leaves the stored workspace id unchanged.
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					org.setWorkspaceId(newId);
					VPOrganizationDAO.save(org);
					t.commit();
					resultElement.setAttribute("result", "success");
				}
				catch (Throwable e) {
					ErrorLogger.error(e);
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
			// The parser is released on every path, including the null return.
			xp.release();
		}
	}
}
