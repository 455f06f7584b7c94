/*
 * Adds a batch of users, identified by user-info id, to a project and sets each membership's
 * update flag, all inside one database transaction. The handler first resolves the project and
 * checks the caller's update permission. Then, for each id, it either adjusts an existing
 * user–project link or creates a new one. The transaction is committed only after every id has
 * been handled, and project listeners are notified only after that commit. Any early return or
 * exception falls through to the finally block, which rolls back, so a single unknown user
 * discards the whole batch.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;

import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.events.ProjectSessionRegistry;
import app.servercomm.UserSession;

import core.protocol.AssignMembersRequest;
import v.AppLog.ErrorLogger;

/**
 * Assigns the specified users as members to a project
 */
public class AssignMembersToProjectHandler extends JsonRequestHandler<AssignMembersRequest, Boolean>
{
	public AssignMembersToProjectHandler()
	{
		super(AssignMembersRequest.class);
	}

	@Override
	protected Boolean handle(UserSession userSession,	AssignMembersRequest request)
	{
		String projectId = request.getProjectId();

		try
		{
			TWProject project = TWProjectDAO.loadByTwId(projectId);
			
			if (project == null)
			{
				ErrorLogger.warn("[AssignMembersToProjectHandler] Project not found.");
				return false;
			}
			
			// The cast assumes the session is the checkin subtype; any other subtype throws
			// ClassCastException, which the outer catch turns into false.
			app.checkin.UserSession s = (app.checkin.UserSession) userSession;
			
			if (!s.getCanUpdateProject())
			{
				ErrorLogger.warn("[AssignMembersToProjectHandler] No permission to update project.");
				return false;
			}
			
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// The project and permission checks both run before the transaction begins, so their
			// early returns have nothing to roll back.
			PersistentTransaction t = session.beginTransaction();
			
			try
			{
				int[] userInfoIds = request.getUserInfoIds();
				if (userInfoIds != null)
				{
					boolean[] updateFlags = request.getUpdateFlags();
					
					// Flags are matched to ids by position: with ids [5, 7] and flags [true], user
					// 5 gets true and user 7 gets false, because index 1 is past the end of the
					// flags array.
					for (int i = 0; i < userInfoIds.length; i++)
					{
						int userInfoId = userInfoIds[i];
						
						VPUserCriteria vpUserCriteria = new VPUserCriteria();
						vpUserCriteria.createInfoCriteria().userInfoId.eq(userInfoId);
						VPUser user = vpUserCriteria.uniqueVPUser();
						
						if (user == null)
						{
							ErrorLogger.warn("[AssignMembersToProjectHandler] user #" + userInfoId + " not found.");
							// Returning here skips the commit, and the finally block then rolls
							// back changes already saved for earlier ids in this request.
							return false;
						}
						
						boolean found = false;
						VPUser_TWProject[] vpUser_TWProjects = user.vPUser_TWProject.toArray();
						
						if (vpUser_TWProjects != null)
						{
							for (VPUser_TWProject vpUser_TWProject : vpUser_TWProjects)
							{
								// Links are matched to the loaded project by object reference, not
								// by comparing ids.
								if (vpUser_TWProject.gettWProject() == project)
								{
									// found project already
									found = true;
									// An existing link is saved only when its flag differs from
									// the requested one, so re-assigning a member with the same
									// flag writes nothing.
									boolean updateFlag = updateFlags != null && updateFlags.length > i && updateFlags[i];
									
									// update flag if needed
									if (vpUser_TWProject.getUpdateProject() != updateFlag)
									{
										vpUser_TWProject.setUpdateProject(updateFlag);
										VPUser_TWProjectDAO.save(vpUser_TWProject);
									}
									
									break;
								}
							}
						}
						
						if (!found)
						{
							// add project to user
							VPUser_TWProject vpUser_TWProject = VPUser_TWProjectDAO.createVPUser_TWProject();
							vpUser_TWProject.settWProject(project);
							// A new link keeps the default update flag unless the request sets
							// true at this index.
							if (updateFlags != null && updateFlags.length > i && updateFlags[i])
							{
								vpUser_TWProject.setUpdateProject(true);
							}
							user.vPUser_TWProject.add(vpUser_TWProject);
							// Only the new-link path stamps the modification time on the user's
							// info; a flag change on an existing link leaves it unchanged.
							user.getInfo().setModifiedAt(System.currentTimeMillis());
							VPUserDAO.save(user);
						}
					}
				}
				
				t.commit();
				
				// Listeners are notified only after the commit, keyed by the loaded project's own
				// project id rather than the id from the request.
				ProjectSessionRegistry.getInstance().notifyProjectModified(project.getProjectId());
			}
			finally
			{
				// Rolls back only while the transaction still reports that it can, which covers
				// early returns and exceptions raised before the commit.
				if (t.getStatus().canRollback())
					t.rollback();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.error(e);
			return false;
		}
		
		return true;
	}
}
