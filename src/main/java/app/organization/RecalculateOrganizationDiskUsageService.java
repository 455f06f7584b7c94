/*
 * Recomputes an organization's stored disk usage by summing the usage column of projects and
 * branches, then saves it while holding a pessimistic write lock on the organization row. The work
 * runs only when exactly one organization has the requested id; otherwise nothing changes and the
 * reply says scheduled="false". After the commit it asks the server context to schedule pending
 * updates, and the reply's scheduled attribute reports whether this whole sequence completed.
 */
package app.organization;

import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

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

public class RecalculateOrganizationDiskUsageService implements ServiceHandler {
	
	@Override
	public XmlDocument handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, XmlDocument xmlDocument) throws StatusException {
		AppLog.info("RecalculateOrganizationDiskUsageService: " + System.currentTimeMillis());
		XmlElement root = xmlDocument.getRoot();
		// A missing orgId becomes -1, which the count check below normally turns into a no-op.
		int orgId = root.getIntAttribute("orgId", -1);

		boolean success = false;
		PersistentTransaction trans = null;
		try {			
			VPOrganizationCriteria vpOrgCri = new VPOrganizationCriteria();
			vpOrgCri.id.eq(orgId);
			vpOrgCri.setProjection(Projections.rowCount());
			// The rowCount projection returns a Number; any count other than 1 skips the
			// recalculation and leaves success false.
			int orgCount = ((Number)vpOrgCri.uniqueResult()).intValue();
			if (orgCount == 1) {
				InstanceConfig.setDefaultOrganizationId(orgId);
					
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();	
				// PESSIMISTIC_WRITE holds the organization row until commit or rollback, so
				// concurrent recalculations for the same organization run one after another.
				VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId, LockMode.PESSIMISTIC_WRITE);
				
				// Sum the disk usage of all published, non-deleted projects and branches
				long currentDiskUsage = 0;
				{
					TWProjectCriteria twProjCri = new TWProjectCriteria();
					twProjCri.Deleted.eq(false);
					twProjCri.Publisher.eq(true);
					// Projecting the single usage column makes list() return one Long per matching
					// row.
					twProjCri.setProjection(Projections.property("selritiaDiskUsage"));
					List<Long> selritiaDiskUsage = twProjCri.list();
					for (long u : selritiaDiskUsage) {
						currentDiskUsage += u;
					}
				}

				{
					TWBranchCriteria twBrCri = new TWBranchCriteria();
					twBrCri.Delete.eq(false);
					twBrCri.Publisher.eq(true);
					twBrCri.setProjection(Projections.property("selritiaDiskUsage"));
					List<Long> selritiaDiskUsage = twBrCri.list();
					for (long u : selritiaDiskUsage) {
						currentDiskUsage += u;
					}
				}

				// The summed value replaces the stored usage outright rather than adjusting it.
				org.setCurrentDiskUsage(currentDiskUsage);
				VPOrganizationDAO.save(org);
				trans.commit();
				// The pending usage updates are scheduled only after a successful commit.
				InstanceConfig.getInstance().getServerContext().schedulePendingUpdates();
				success = true;
			}
		} catch (Throwable t) {
			// Any failure, including one from scheduling after the commit, leaves success false.
			AppLog.error(t);
			if (trans != null) {
				try{
				   trans.rollback();
				} catch (PersistentException e) {
					AppLog.error(e);
				}
			}				
		}
		// The reply is built outside the try, so it is returned whether or not the recalculation
		// ran.
		XmlParser xmlParser = new XmlParser();
		XmlDocument result = xmlParser.parse("<RecalculateOrganizationDiskUsageResult />");
		result.getRoot().setAttribute("scheduled", success);
		xmlParser.release();
		return result;
	}
}
