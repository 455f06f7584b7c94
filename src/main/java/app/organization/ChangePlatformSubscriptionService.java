/*
 * Stores a platform subscription license on an organization from the orgId, product and license
 * values in the request. The organization is loaded under a pessimistic write lock inside a
 * transaction. Only product QB is recognized; its license string is saved and committed. The
 * response root ChangePlatformSubscriptionResult gets success=true only when changed was set;
 * otherwise it has no attributes.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import servercomm.ServiceHandler;
import servercomm.StatusException;

public class ChangePlatformSubscriptionService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		// Parse request data
		XmlElement requestElement = requestDocument.getRootElement();
		int orgId = requestElement.getInt("orgId");
		String product = requestElement.getAttribute("product");
		String license = requestElement.getAttribute("license");
		
		PersistentTransaction t = null;
		boolean changed = false;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// PESSIMISTIC_WRITE locks the row, so concurrent updates to the same organization wait
			// until this transaction commits or rolls back.
			VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId, LockMode.PESSIMISTIC_WRITE);
			
			if ("QB".equals(product)) {
				org.setQueryBaseLicense(license);
				changed = true;
			}
			else {
				// Unknown products are logged and the transaction is rolled back at once; changed
				// stays false, so nothing is saved.
				ErrorLogger.warn("Unknown platform subscription product: " + orgId + ", " + product);
				t.rollback();
			}
			
			if (changed) {
				VPOrganizationDAO.save(org);
				t.commit();
			}
		}
		catch (Throwable e) {
			// Failures are logged with all three inputs and not rethrown, so the caller still gets
			// a response document.
			ErrorLogger.error(e);
			ErrorLogger.warn("Fail on change platform subscription: " + orgId + ", " + product + ", " + license);
			if (t != null) {
				try {
					t.rollback();
				}
				catch (PersistentException e1) {
					ErrorLogger.error(e1);
				}
			}
		}
		
		// Create response
		XmlParser xp = new XmlParser();
		try {
			XmlDocument responseDocument = xp.newDocument();
			XmlElement responseElement = responseDocument.addRootElement("ChangePlatformSubscriptionResult");
			if (changed) {
				responseElement.setAttribute("success", true);
			}
			return responseDocument;
		}
		finally {
			xp.release();
		}
	}
}
