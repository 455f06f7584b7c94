/*
 * Builds an Organizations XML reply with one Organization element per selected organization,
 * carrying its dates, disk usage, evaluation expiry, manager and confirmation state. The request
 * picks the set: with revision on, it is the organizations that have licensed users; otherwise it
 * is a single orgId above 1, or all organizations except id 1. Managers of organizations without
 * an active SAML2 IdP are fetched in one query up front. IdP organizations, evaluation users and
 * revision checks instead run queries inside the loop, after the default organization id is set to
 * the current row. Any failure is logged and yields a null reply.
 */
package app.organization;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.TWCheckoutLog;
import com.vp.vpserver.server.model.TWCheckoutLogDAO;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;

import app.checkin.LicenseGenerator;
import app.checkin.License;
import app.checkin.SignedTokens;
import app.org.InstanceConfig;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import app.teamwork.SamlLoginHandler;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class GetOrganizationInfoService implements ServiceHandler
{
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException
	{
	    AppLog.info("GetOrganizationInfoService: " + System.currentTimeMillis());
	    
		// orgId defaults to -1 and both flags to false when absent; revision mode ignores orgId
		// entirely.
		int orgIdFilter = requestDoc.root().getInt("orgId", -1);
		boolean evaluationUsers = requestDoc.root().getBoolean("evaluationUsers", false);
		boolean revision = requestDoc.root().getBoolean("revision", false);
		
		XmlParser p = new XmlParser();
		XmlDocument ret = null;
		try
		{
			VPOrganizationCriteria orgFilter = new VPOrganizationCriteria();
			if (revision)
			{
				// only include organizations having users with a license
				List result = VPServerDesignPersistentManager.instance().getSession().createQuery("select distinct orgId from " + VPUser.class.getName() + " where " + "license" + " is not null").list();
				// With no licensed users the filter falls back to id = -1 rather than building an
				// IN clause with no values.
				if (result.isEmpty())
				{
				    orgFilter.id.eq(-1);
				}
				else
				{
	                // HQL returns the ids as Number of unspecified width, so each is narrowed with
	                // intValue into the int array that the IN restriction takes.
	                int[] idArray = new int[result.size()];
	                for (int i = 0; i < result.size(); i++)
	                {
	                    idArray[i] = ((Number) result.get(i)).intValue();
	                }
	                orgFilter.id.in(idArray);
				}
			}
			else
			{
				// Example: orgId 5 returns only organization 5, while an absent orgId (-1), 0 or 1
				// returns every organization except id 1.
				if (orgIdFilter > 1)
				{
					orgFilter.id.eq(orgIdFilter);
				}
				else
				{
					orgFilter.id.ne(1);
				}
			}

			// The projection order fixes the indexes read in the loop below, from org[0] for id to
			// org[10] for queryBaseLicense, so adding or reordering a property means shifting
			// those casts too.
			orgFilter.setProjection(Projections.projectionList()
			        .add(Projections.property("id"))
			        .add(Projections.property("name"))
			        .add(Projections.property("currentDiskUsage"))
			        .add(Projections.property("expiryDate"))
			        .add(Projections.property("evaluationExpiryDate"))
			        .add(Projections.property("confirmationToken"))
			        .add(Projections.property("type"))
			        .add(Projections.property("createDate"))
			        .add(Projections.property("activateDate"))
			        .add(Projections.property("lockEndDate"))
			        .add(Projections.property("queryBaseLicense")));

			List orgs = orgFilter.list();
			
            // Ids of organizations with an active SAML2 IdP; these take the per-organization
            // manager lookup further down instead of the bulk map.
            Set<Integer> idpOrgIds = new HashSet<Integer>();
            for (Number n: (List<Number>) VPServerDesignPersistentManager.instance().getSession().createQuery("select " + "orgId" + " from " + Saml2IdP.class.getName() + " where " + "active" + " = true").list())
            {
                idpOrgIds.add(n.intValue());
            }
            
            // Maps orgId to the name and email of a manager not linked to an IdP; when an
            // organization has several such managers, the row listed last overwrites the earlier
            // ones.
            Map<Integer, String[]> notIdpOrgManagers = new HashMap<Integer, String[]>();
            String hql = "select user.orgId, info.name, info.email" +
                " from " + VPUser.class.getName() + " as user" +
                " inner join user." + "info" + " as info" +
                " where user." + "managerRole" + " = true" +
                " and user." + "saml2IdPId" + " is null";
            // The NOT IN clause and its parameter binding stay paired: both are added only for a
            // non-empty set, and both are skipped when it is empty.
            if (! idpOrgIds.isEmpty())
            {
                hql += " and user.orgId not in (:orgIds)";
            }
            Query managerQuery = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);
            if (! idpOrgIds.isEmpty())
            {
                managerQuery.setParameterList("orgIds", idpOrgIds);
            }
            for (Object result: managerQuery.list())
            {
                Object[] items = (Object[]) result;
                int orgId = ((Number) items[0]).intValue();
                String managerName = (String) items[1];
                String managerEmail = (String) items[2];
                notIdpOrgManagers.put(orgId, new String[] { managerName, managerEmail });
            }
            
			ret = p.parse("<Organizations/>");
			XmlElement rootTag = ret.root();
			for (Object obj : orgs)
			{
				Object[] org = (Object[]) obj;

				int orgId = ((Number) org[0]).intValue();
				// Sets the default organization to this row before the per-organization queries
				// below; those user and checkout-log queries carry no orgId condition of their
				// own.
				InstanceConfig.setDefaultOrganizationId(orgId);
				
				String orgName = (String) org[1];
				long currentDiskUsage = ((Number) org[2]).longValue();
				// Nullable timestamp columns become epoch milliseconds, and a null leaves its
				// attribute off the element.
				Long expireDate = (org[3] == null) ? null : ((Timestamp) org[3]).getTime();
				String evaluationToken = (String) org[4];
				String confirmationToken = (String) org[5];
				
				Short type = (org[6] == null) ? null : ((Number) org[6]).shortValue();
				
				Long createDate = (org[7] == null) ? null : ((Timestamp) org[7]).getTime();
				Long activateDate = (org[8] == null) ? null : ((Timestamp) org[8]).getTime();
				Long lockEndDate = (org[9] == null) ? null : ((Timestamp) org[9]).getTime();
				
				String queryBaseLicense = (String) org[10];
				
				XmlElement expTag = rootTag.addElement("Organization");
				expTag.set("orgId", orgId);
				expTag.set("name", orgName);
				expTag.set("currentDiskUsage", currentDiskUsage);
				if (expireDate != null)
				{
					expTag.set("expireDate", expireDate.longValue());
				}
				
				if (createDate != null)
				{
					expTag.set("createDate", createDate);
				}
				if (activateDate != null)
				{
					expTag.set("activateDate", activateDate);
				}
				if (lockEndDate != null)
				{
					expTag.set("lockEndDate", lockEndDate);
				}

				// The evaluationExpiryDate column is read as a token signed over the organization
				// name; a token that does not verify to a date is reported as expiring at the
				// current time.
				Long evaluationExpiryDate = SignedTokens.verifyToken(orgName, evaluationToken);
				if (evaluationExpiryDate == null)
				{
					evaluationExpiryDate = System.currentTimeMillis();
				}
				else if (evaluationExpiryDate == 17164671205000L)
				{
					// this value means the evaluation does not expire
					evaluationExpiryDate = null;
				}
				// After the two adjustments above, only the non-expiring marker value reaches this
				// check as null, so that case omits the attribute.
				if (evaluationExpiryDate != null)
				{
					expTag.set("evaluationExpiryDate", evaluationExpiryDate);
				}
				
				// IdP organizations look up their manager per organization through
				// SamlLoginHandler.restrictToIdP; uniqueResult expects at most one manager row.
				if (idpOrgIds.contains(orgId))
				{
    				VPUserCriteria userFilter = new VPUserCriteria();
    				SamlLoginHandler.restrictToIdP(userFilter);
    				userFilter.createAlias("info", "info");
    				userFilter.managerRole.eq(true);
    				userFilter.setProjection(Projections.projectionList()
    			        .add(Projections.property("info.name"))
    			        .add(Projections.property("info.email")));
                    Object userObj = userFilter.uniqueResult();
                    if (userObj != null)
                    {
    					expTag.set("managerName", (String) ((Object[]) userObj)[0]);
    					expTag.set("managerEmail", (String) ((Object[]) userObj)[1]);
    				}
				}
				else
				{
				    // remove takes the entry out of the map as it is used, rather than leaving it
				    // in place.
				    String[] managerInfo = notIdpOrgManagers.remove(orgId);
				    if (managerInfo != null)
				    {
    					expTag.set("managerName", managerInfo[0]);
    					expTag.set("managerEmail", managerInfo[1]);
				    }
				}
				// An organization counts as confirmed once its confirmation token is null.
				expTag.set("confirmed", (confirmationToken == null));
				expTag.set("queryBaseLicense", queryBaseLicense);

				// Adds an EvaluationUser element for each user with an online license whose loaded
				// License reports evaluation; a license that loads as null is skipped.
				if (evaluationUsers)
				{
    				VPUserCriteria userFilter = new VPUserCriteria();
    				SamlLoginHandler.restrictToIdP(userFilter);
    				userFilter.onlineLicense.isNotNull();
    				userFilter.createAlias("info", "info");
    				userFilter.setProjection(Projections.projectionList()
    			        .add(Projections.property("info.name"))
    			        .add(Projections.property("info.email"))
    			        .add(Projections.property("onlineLicense")));
    
    				List result = userFilter.list();
    				for (Object obj2 : result)
    				{
    					String name = (String) ((Object[]) obj2)[0];
    					String email = (String) ((Object[]) obj2)[1];
    					String onlineLicense = (String) ((Object[]) obj2)[2];
    
    					License l = License.loadLicense(email, onlineLicense);
    					if (l != null && l.isEvaluation())
    					{
    						XmlElement userTag = expTag.addElement("EvaluationUser");
    						userTag.set("name", name);
    						userTag.set("email", email);
    					}
    				}
				}
				
				// hasRevision stays false for type 1; otherwise it needs checkout-log entries,
				// then at least one user with a license, then a license that decodes to an edition
				// above 2.
				if (revision)
				{
					boolean hasRevision = false;
					if (type == null || type != 1)
					{
						// requires checkout history
						TWCheckoutLog[] tws = TWCheckoutLogDAO.listTWCheckoutLogByQuery(null, null);
						hasRevision = (tws != null && tws.length > 0);

						if (hasRevision)
						{
		                    VPUserCriteria userFilter = new VPUserCriteria();
		                    userFilter.license.isNotNull();
		                    userFilter.setProjection(Projections.rowCount());
		                    Object rowCount = userFilter.uniqueResult();
		                    // If the row count is not a Number, hasRevision keeps the true value
		                    // set by the checkout-log check.
		                    if (rowCount instanceof Number)
		                    {
		                        hasRevision = ((Number) rowCount).intValue() > 0;
		                    }
						}
	                    if (hasRevision)
	                    {
	                        // check edition
	                        hasRevision = false;
	                        VPUserCriteria userFilter = new VPUserCriteria();
	                        userFilter.license.isNotNull();
	                        userFilter.createAlias("info", "info");
	                        userFilter.setProjection(Projections.projectionList()
	                            .add(Projections.property("info.email"))
	                            .add(Projections.property("license")));
	                        List result = userFilter.list();
	                        LicenseGenerator generator = new LicenseGenerator();
	                        for (Object item: result)
	                        {
	                            String userEmail = (String) ((Object[]) item)[0];
	                            String userLicense = (String) ((Object[]) item)[1];
	                            if (generator.decodeLicense(userEmail, userLicense).getEdition() > 2)
	                            {
	                                hasRevision = true;
	                                break;
	                            }
	                        }
	                    }
					}
					
					expTag.set("hasRevision", hasRevision);
				}
			}
		}
		catch (Throwable e)
		{
			// Any error, including a cast mismatch against the projections, discards the partly
			// built document, and the caller gets null.
			AppLog.log(e);
			return null;
		}
		finally
		{
			if (ret != null)
				p.close();
		}
		return ret;
	}
}
