/*
 * Applies a storage subscription to an organization: expiry date, serial number and disk usage
 * limit. All three are set in one transaction on a row loaded with a pessimistic write lock. The
 * response carries success and the computed limit only when the commit went through.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.sql.Timestamp;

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

public class ChangeStorageSubscriptionService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		// Parse request data
		XmlElement requestElement = requestDocument.getRootElement();
		int orgId = requestElement.getInt("orgId");
		int plan = requestElement.getInt("plan");
		
		// The limit is plan times 1024 times 1024; for example, plan 5 gives 5242880.
		int diskUsageLimit = plan * 1024 * 1024;
		// expiryDate is read as epoch milliseconds.
		Timestamp expiryDate = new Timestamp(requestElement.getLong("expiryDate"));
		String sn = requestElement.getAttribute("sn");
		
		PersistentTransaction t = null;
		boolean changed = false;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId, LockMode.PESSIMISTIC_WRITE);
			
			org.setExpiryDate(expiryDate);
			// Plan 1 clears the serial number. Any other plan overwrites it only when the request
			// supplies one and otherwise keeps the stored value.
			if (plan == 1) {
				org.setSn(null);
			} else if(sn!=null){
				org.setSn(sn);
			}
			org.setDiskUsageLimit(diskUsageLimit);
			t.commit();
			// Set after commit, so a failed commit leaves changed false.
			changed = true;
		}
		catch (Throwable e) {
			// Errors are logged with every request value and rolled back, never rethrown.
			ErrorLogger.error(e);
			ErrorLogger.warn("Fail on change storage subscription: " + orgId + ", " + plan + ", " + expiryDate + ", " + sn);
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
			XmlElement responseElement = responseDocument.addRootElement("ChangeStorageSubscriptionResult");
			if (changed) {
				responseElement.setAttribute("success", true);
				responseElement.setInt("diskUsageLimit", diskUsageLimit);
			}
			return responseDocument;
		}
		finally {
			xp.release();
		}
	}
}
