/*
 * Finds members whose online license expiry date fell within the last three days and acts on the
 * organizations they belong to. run collects those members and passes them through each expiry
 * policy. It then rewrites each member's stored expiry date from their license. A policy processes
 * an organization only when none of its current members is valid for that policy. Each
 * organization's member list is cached in a map shared across policies, so it is queried once per
 * run. Every per-organization step sets the default organization id first and clears it in
 * finally.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.checkin.License;
import v.AppLog.ErrorLogger;

public class LicenseExpiryChecker implements Runnable {

	@Override
	public void run() {
		if(!VPServerManager.isReady()) {
			return;
		}
		
		long now = System.currentTimeMillis();
		ExpiryPolicy[] policies = new ExpiryPolicy[] {
				new FlipbookExpiryPolicy()
				};
		
		ErrorLogger.debug("Check member expiry");
		try {
			ExpiringMember[] expiringMembers = findExpiringMembers(now);
			if(expiringMembers.length == 0) {
				return;
			}
			
			// Shared across all policies, so an organization's members are loaded once even when
			// several policies inspect it.
			Map<Integer, ExpiringMember[]> orgMembersCache = new HashMap<Integer, ExpiringMember[]>();
			for(ExpiryPolicy policy : policies) {
				processExpiredOrgs(policy, now, expiringMembers, orgMembersCache);
			}
			
			// Reached only when at least one expiring member was found; a PersistentException from
			// any step ends the run and is logged.
			deactivateExpiredLicenses(expiringMembers);
			
		} catch (PersistentException e) {
			ErrorLogger.error(e);
		}
	}

	private ExpiringMember[] findExpiringMembers(long now) throws PersistentException {
		// The window is 3*24*60*60*1000 = 259,200,000 ms, so with now = T the query matches expiry
		// dates from T - 259,200,000 through T inclusive. A member therefore stays matched on
		// every run during those three days.
		long startDate = now - 3*24*60*60*1000L;
		long endDate = now;
		
		String qs = "Select VPUser" + " "
				+ "From " + VPUser.class.getName() + " as VPUser inner join VPUser." + "info" + " as info" + " "
				+ "where" + " "
				+ "VPUser." + "orgId" + " <> :defOrgId and "
				+ "VPUser." + "onlineLicenseExpiryDate" + " >= :startDate and VPUser." + "onlineLicenseExpiryDate" + " <= :endDate";
		Query q = VPServerDesignPersistentManager.instance().getSession().createQuery(qs);
		// Members whose orgId equals 1 are excluded from the query.
		q.setInteger("defOrgId", 1);
		q.setLong("startDate", startDate);
		q.setLong("endDate", endDate);
		
		// Each row is a VPUser, because the select names only VPUser despite the inner join on
		// info.
		java.util.List rows = q.list();
		if(rows.isEmpty()) {
			return new ExpiringMember[0];
		}
		
		ExpiringMember[] result = new ExpiringMember[rows.size()];
		for(int i=0; i<result.length; ++i) {
			VPUser user = (VPUser) rows.get(i);
			result[i] = new ExpiringMember(user.getOrgId(), user.getId(), user.getInfo().getEmail(), user.getOnlineLicense());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void processExpiredOrgs(ExpiryPolicy policy, long now, ExpiringMember[] expiringMembers, Map<Integer, ExpiringMember[]> orgMembersCache) throws PersistentException {
		// Find expired org
		ArrayList<Integer> expiredOrgs = new ArrayList<Integer>();
		// First pass: an organization is collected once, the first time any of its expiring
		// members fails the policy.
		for(ExpiringMember member : expiringMembers) {
			if(!policy.isMemberValid(member)) {
				Integer dataOrgId = new Integer(member.orgId);
				if(!expiredOrgs.contains(dataOrgId)) {
					expiredOrgs.add(dataOrgId);
					ErrorLogger.debug("found expired member for " + policy.getName() + " at org " + dataOrgId);
				}
			}
		}
		
		// Query org member
		for(int i=expiredOrgs.size()-1; i>=0; --i) {
			try {
				// Iterates backwards because remove(i) with an int removes by index and shifts
				// later entries, so going from the end keeps the unvisited indices unchanged.
				Integer dataOrgId = expiredOrgs.get(i);
				InstanceConfig.setDefaultOrganizationId(dataOrgId);

				ExpiringMember[] members = orgMembersCache.get(dataOrgId);
				if(members == null) {
					VPUserCriteria c = new VPUserCriteria();
					// Current members are those whose expiry date is after now or unset; members
					// already expired are left out.
					c.add(Restrictions.or(
							Restrictions.gt("onlineLicenseExpiryDate", now), 
							Restrictions.isNull("onlineLicenseExpiryDate")));
					c.createAlias("info", "info");
					c.setProjection(
							Projections.projectionList()
							.add(Projections.property("Id"))
							.add(Projections.property("info.email"))
							.add(Projections.property("onlineLicense")));
					java.util.List rows = c.list();
					members = new ExpiringMember[rows.size()];
					for(int j=0; j<members.length; ++j) {
						Object[] values = (Object[]) rows.get(j);
						int id = (Integer) values[0];
						String email = (String) values[1];
						String onlineLicense = (String) values[2];
						members[j] = new ExpiringMember(dataOrgId, id, email, onlineLicense);
					}
					orgMembersCache.put(dataOrgId, members);
				}
				
				// An organization with no current members stays in the expired list.
				if(members.length == 0) {
					continue;
				}
				boolean valid = false;
				// One valid member is enough to spare the organization. For example, org 7 with an
				// invalid expiring member and another member on a valid license is removed from
				// the list and not processed.
				for(ExpiringMember member : members) {
					if(policy.isMemberValid(member)) {
						valid = true;
						break;
					}
				}
				if(valid) {
					ErrorLogger.debug("found valid member for " + policy.getName() + " at org " + dataOrgId);
					expiredOrgs.remove(i);
				}
			} finally {
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}
		if(expiredOrgs.isEmpty()) {
			return;
		}
		for(Integer dataOrgId : expiredOrgs) {
			ErrorLogger.debug("process org " + dataOrgId + " for " + policy.getName());
			// processOrg runs after the default organization id has been cleared, so the policy
			// must set its own.
			policy.processOrg(dataOrgId);
		}
	}

	private void deactivateExpiredLicenses(ExpiringMember[] expiringMembers) throws PersistentException {
		// orgs keeps organizations in first-seen order, and map holds the user ids to refresh for
		// each one.
		ArrayList<Integer> orgs = new ArrayList<Integer>();
		Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
		for(ExpiringMember member : expiringMembers) {
			Integer dataOrgId = new Integer(member.orgId);
			if(!orgs.contains(dataOrgId)) {
				orgs.add(dataOrgId);
			}
			java.util.List<Integer> ids = map.get(dataOrgId);
			if(ids == null) {
				ids = new ArrayList<Integer>();
				map.put(dataOrgId, ids);
			}
			ids.add(new Integer(member.userId));
		}
		
		for(Integer dataOrgId : orgs) {
			try {
				InstanceConfig.setDefaultOrganizationId(dataOrgId);
				
				PersistentTransaction t = null;
				try {
					// One transaction per organization. A failure rolls back only that
					// organization, and the rethrow then stops the loop, so later organizations
					// are not refreshed.
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					
					List<Integer> ids = map.get(dataOrgId);
					Integer[] arr = ids.toArray(new Integer[ids.size()]);
					
					VPUserCriteria c = new VPUserCriteria();
					c.Id.in(arr);
					for(VPUser user : c.listVPUser()) {
						License foundLicense = null;
						if(user.getOnlineLicense() != null) {
							foundLicense = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
						}
						
						Long oldOnlineExpiryDate = user.getOnlineLicenseExpiryDate();
						// foundLicense stays null when the user has no license string, which
						// clears the stored date.
						Long newOnlineExpiryDate = foundLicense == null ? null : foundLicense.getExpiryDate();
						// Saves only when the dates differ, with null on either side counted as a
						// difference. For example, 1000 versus null or null versus 1000 triggers a
						// save, while two equal boxed values are left alone.
						if(oldOnlineExpiryDate != newOnlineExpiryDate && (oldOnlineExpiryDate == null || !oldOnlineExpiryDate.equals(newOnlineExpiryDate))) {
							user.setOnlineLicenseExpiryDate(newOnlineExpiryDate);
							VPUserDAO.save(user);
						}
					}
	
					t.commit();
				} catch (PersistentException e) {
					if(t != null) {
						t.rollback();
					}
					throw e;
				}
			} finally {
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}
	}

}
