/*
 * Resolves and lists projects a user session may see. findAccessibleProject loads a project by
 * name and runs a fixed chain of permission checks. It returns the project on the first check that
 * passes, or null with a message in errorContainer[0]. listProjectsForUser and projectExists build
 * criteria queries that skip projects with status 1, while listAllProjects returns every row.
 */
package app.checkin;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser;

import org.hibernate.FetchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.project.MergeSource;
import app.project.ProjectLookup;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import v.AppLog.ErrorLogger;

public class ProjectService {

    /**
     * Lookup without update: passes update as false.
     */
    public MergeSource findAccessibleProject(UserSession userSession, String projectName, String[] errorContainer) {
        return findAccessibleProject(userSession, projectName, errorContainer, false);
    }
    
	/**
	 * errorContainer needs at least one slot whenever a message is written. A null session or name
	 * returns null without a message. Checks run in order: update permission on all projects,
	 * permission on the project's folder, participant permission, sharing, then the user named
	 * Admin.
	 */
	public MergeSource findAccessibleProject(UserSession userSession, String projectName, String[] errorContainer, boolean update) {
		if (userSession == null) {
			return null;
		}
		if (projectName == null) {
			return null;
		}
		try {
			// Load project
			MergeSource prj = ProjectLookup.findTarget(projectName, update);
			if (prj == null) {
				errorContainer[0] = "The project cannot be found on the server.";
				return null;
			}

			String twRole = userSession.getRole();

			if (ProjectAccess.isAllowedForTwProject(ProjectPermission.updateTwProject, twRole)) {
				return prj;
			}
			// permission on the project's folder
			else if (prj.getParentProject().getProjectFolder() != null && ProjectAccess.isAllowedForProjectByTwId(twRole, prj.getParentProject().getProjectFolder().getId())) {
				return prj;
			}
			// participant of the project
			else if (ProjectAccess.isAllowedForTwId(ProjectPermission.just_participant, twRole, ProjectRef.forTwIdChecked(projectName))) {
				return prj;
			}
			else if (prj.isSharedWith(twRole)) {
				return prj;
			}
			else {
				VPUser userObj = ProjectLookup.findUserByTwId(twRole);
				if (userObj == null) {
					errorContainer[0] = "Invalid session.";
					return null;
				}
				else {
					// the user named "Admin" may access any project
					if ("Admin".equals(userObj.getInfo().getName())) {
						return prj;
					}
				}
				
				errorContainer[0] = "You are not assigned to this project.";
				return null;
			}
		}
		catch (PersistentException e) {
			ErrorLogger.logException(e);
			errorContainer[0] = "" + e;
			return null;
		}
	}

	public TWProject[] listProjectsForUser(VPUser currentUser, Integer projectFolderId, String projectName) throws PersistentException {
		if (currentUser == null || !currentUser.getInfo().getActive()) {
			return null;
		}
		// Starts from the projects tied to this user's info id, then excludes deleted rows and
		// those with status 1.
		TWProjectCriteria twCriteria = ProjectAccess.projectCriteriaByProjectId(currentUser.getInfo().getUserInfoId());
		twCriteria.Deleted.eq(false);
		twCriteria.status.ne((short) 1);
		// Folder filter: null keeps only projects without a folder, and a positive id keeps that
		// folder. Zero or a negative id applies no folder filter.
		if (projectFolderId == null) {
			twCriteria.projectFolderId.isNull();
		}
		else if (projectFolderId > 0){
			twCriteria.projectFolderId.eq(projectFolderId);
		}

		if (projectName != null) {
			// Case-insensitive substring match on the display name; % or _ inside projectName act
			// as wildcards.
			twCriteria.DisplayName.ilike("%"+projectName+"%");
		}
		// Loads each project's folder in the same query.
		twCriteria.projectFolder.setFetchMode(FetchMode.JOIN);
		return twCriteria.listTWProject();
	}
	
    private ProjectServiceImpl context = null;

    public ProjectServiceImpl getContext() {
		return context;
	}

	public ProjectService(ProjectServiceImpl context) {
		this.context = context;
	}


	/**
	 * Returns every project row, with no deleted or status filter.
	 */
	public TWProject[] listAllProjects() throws PersistentException {
		TWProjectCriteria criteria = new TWProjectCriteria();
		return criteria.listTWProject();
	}

	/**
	 * Counts rows whose Name or DisplayName equals name exactly, skipping status 1. The Deleted
	 * flag is not filtered here, so deleted projects still count.
	 */
	public boolean projectExists(String name) throws PersistentException {
		TWProjectCriteria criteria = new TWProjectCriteria();
		criteria.add(Restrictions.or(Restrictions.eq("Name", name), Restrictions.eq("DisplayName", name)));
		criteria.status.ne((short) 1);
		criteria.setProjection(Projections.rowCount());
		Number n = (Number) criteria.uniqueResult();
		return n.intValue() > 0;
	}

}
