/*
 * Renews an online academic organization from an XML request carrying its id, an optional expiry
 * date in epoch milliseconds and a list of allowed e-mail domains. updateOrganization does the
 * work inside one transaction that holds a pessimistic write lock on the organization: it stores
 * the domains as one comma-joined string and, when the expiry is positive, the new expiry date.
 * After the commit it refreshes the license of one manager. handle only wraps the resulting
 * boolean in a RenewOrganizationResult element.
 */
package app.organization;

import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class RenewOrganizationService implements ServiceHandler {

	@Override
	public XmlDocument handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, XmlDocument reqDoc) throws StatusException {
		XmlElement root = reqDoc.getRoot();
		int orgId = root.getIntAttribute("orgId");
		// The -1 default, like 0, fails the expiryDate > 0 checks below, so the expiry and the
		// license stay untouched.
		long expiryDate = root.getLongAttribute("expiryDate", (long) -1);

		List<String> emailList = new ArrayList<String>();
		// With no EmailDomains element the list stays empty and the restricted domains are saved
		// as an empty string.
		XmlElement emailDomainElement = root.getChild("EmailDomains", 0);
		if (emailDomainElement != null) {
			Iterator<XmlElement> itr = emailDomainElement.children();
			while (itr.hasNext()) {
				emailList.add(itr.next().getAttribute("value"));
			}
		}
		AppLog.info("RenewOrganizationService: " + orgId);

		// The update runs before the parser is created, so the parser only builds the reply.
		boolean success = updateOrganization(orgId, emailList, expiryDate);
		XmlParser parser = new XmlParser();
		try {
			XmlDocument result = parser.newDocument();
			XmlElement resultElement = result.createRoot("RenewOrganizationResult");
			resultElement.setAttribute("success", success);
			return result;
		} finally {
			parser.release();
		}
	}

	/**
	 * Returns true only when the save, the commit and any license refresh all complete; every
	 * failure is logged and gives false.
	 */
	private boolean updateOrganization(int orgId, List<String> emailList, long expiryDate) {
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			// The row stays locked until the commit or one of the rollbacks below.
			VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId, LockMode.PESSIMISTIC_WRITE);
			
			// Only online academic organizations (type 1) can be renewed here
			if (org.getType() == null || org.getType().shortValue() != 1) {
				AppLog.severe("Organization #" + orgId + " is not online academic.");
				// Rolling back explicitly releases the row lock before returning false; nothing
				// has been changed at this point.
				trans.rollback();
				return false;
			}
			
			// Joins the domains with commas and no spaces, so ["x", "y"] is stored as "x,y".
			StringBuffer emailDomainList = new StringBuffer();
			for (int i = 0; i < emailList.size(); i++) {
				String email = emailList.get(i);
				if (i > 0) {
					emailDomainList.append(",");
				}
				emailDomainList.append(email);
			}
			org.setRestrictedEmailDomains(emailDomainList.toString());
			if (expiryDate > 0) {
				org.setExpiryDate(new Timestamp(expiryDate));
			}
			VPOrganizationDAO.save(org);
			trans.commit();

			// Runs after the commit, so a failure here returns false even though the new domains
			// and expiry are already saved.
			if (expiryDate > 0) {
				// Sets the default organization before the manager query so that the lookup
				// applies to the renewed organization.
				InstanceConfig.setDefaultOrganizationId(orgId);
				VPUserCriteria vpUserCriteria = new VPUserCriteria();
				vpUserCriteria.managerRole.eq(true);
				vpUserCriteria.setMaxResults(1);
				// Projects only the Id and caps the query at one row, so a single manager's id is
				// returned even when there are several managers.
				vpUserCriteria.setProjection(Projections.property("Id"));
				Number managerId = (Number) vpUserCriteria.uniqueResult();
				if (managerId != null) {
					// Only that one manager's license is refreshed; with no manager, the update
					// still returns true.
					MemberResource.updateLicenseImpl(new int[] { managerId.intValue() });
				}
			}
			return true;
		} catch (Throwable t) {
			AppLog.error(t);
			AppLog.severe("Fail to update organization : " + orgId);
			if (trans != null) {
				try{
				   trans.rollback();
				} catch (PersistentException e) {
				   AppLog.error(e);
				}
			}
		}
		return false;
	}
}
