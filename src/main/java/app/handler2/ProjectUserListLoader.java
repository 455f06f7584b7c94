/*
 * Lists enabled, non-system users whose linked info record is active, then flags those who hold
 * the update-project permission on the given project. A Hibernate criteria query, filtered by
 * login source, projects four columns per user. Each row becomes a UserItem that is stored both in
 * the result array and in a map keyed by user info id. The permission lookup returns user info
 * ids, which are matched against that map, so only listed users get flagged.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.DirectoryLoginService;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;
import app.servercomm.UserSession;
import app.teamwork.SamlLoginHandler;
import v.AppLog.ErrorLogger;
import shared.dto.UserItem;

/**
 * Retrieves the list of active users, marking those who may update the specified project.
 */
public class ProjectUserListLoader extends JsonRequestHandler<String, UserItem[]> {

	public ProjectUserListLoader() {
		super(String.class);
	}
	
	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param projectKey the project vp id
	 * @return an array of users, those who may update the project marked, or null on failure.
	 */
	@Override
	protected UserItem[] handle(UserSession sessionId, String projectKey) {
		try {
            Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
			// Directory login counts as on when the config flag is explicitly true (null is
			// treated as off) or when a directory is configured.
			boolean directoryServiceEnabled = (ldapAuthentication != null && ldapAuthentication == true) || DirectoryLoginService.isDirectoryConfigured();

			VPUserCriteria UC = new VPUserCriteria();
            // With a directory, only directory-authenticated users are listed; otherwise users
            // without an LDAP DN are listed, further narrowed by the IdP restriction.
            if (directoryServiceEnabled) {
                UC.LdapAuthentication.eq(directoryServiceEnabled);
            } else {
                UC.LdapDN.isNull();
                SamlLoginHandler.restrictToIdP(UC);
            }
			UC.setReadOnly(true);
			UC.SystemUser.eq(false);
			UC.TwActive.eq(true);
			
			// The "info" alias join lets the projection below read info columns, and its active
			// filter drops users whose info record is inactive.
			VPUserInfoCriteria VUIC = new VPUserInfoCriteria(UC.createCriteria("info","info"));
            VUIC.active.eq(true);
			
			UC.setProjection(Projections.projectionList()
					.add(Projections.property("info.userInfoId"))
					.add(Projections.property("info.name"))
					.add(Projections.property("info.email"))
					.add(Projections.property("Id"))
			);
			
			List lst = UC.list();
			
			// Row columns follow projection order: 0 is the user info id, 1 the name, 2 the email
			// and 3 the Id.
			UserItem[] results = new UserItem[lst.size()];
			
			Map itemMap = new HashMap();
			
			for (int i = 0; i < results.length; i++) {
				Object[] arr = (Object[]) lst.get(i);
				
				UserItem item = new UserItem();
				item.setUserInfoId(((Number) arr[0]).intValue());
				item.setName((String) arr[1]);
				item.setEmail((String) arr[2]);
				
				int id = ((Number) arr[0]).intValue();
				results[i] = item;
				
				// A repeated user info id overwrites the earlier map entry, so only the last such
				// item can be flagged.
				itemMap.put(id, item);
			}
			
			int[] ids = ProjectAccess.findUserInfoIds(ProjectPermission.updateProject, ProjectRef.forTwId(projectKey, false));
			
			for (int i = 0; i < ids.length; i++) {
				UserItem item = (UserItem) itemMap.get(ids[i]);
				// Permitted ids that are not in the listed set, such as inactive or system users,
				// are skipped.
				if(item != null) {
					item.setUpdateAllowed(true);
				}
			}
			
			return results;
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return null;
		}
	}
}
