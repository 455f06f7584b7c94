/*
 * Timed task that invites each member through UserManager inside one database transaction and,
 * when a project is given, links every invited user to that project with the member's write
 * permission. The batch commits once at the end; any Throwable is logged, rolls the transaction
 * back and is rethrown to the caller.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.webdiagram.WDProjectMemberDTO;

import java.util.List;

import org.orm.PersistentTransaction;

import app.org.TimedTask;
import app.checkin.UserManager;

import v.AppLog.ErrorLogger;

class ProjectMemberInviteTask extends TimedTask<VPUser>
{
	final List members;
	final TWProject project;
	final  WDProjectResource resource;


	ProjectMemberInviteTask(final WDProjectResource resource, long millis, VPUser user, List members, TWProject project)
	{
		
		super(millis,user);
		this.resource = resource;
		this.members = members;
		this.project = project;
	}

	@Override
	protected void run(VPUser accessToken) throws Throwable
	{
		PersistentTransaction tx = null;
		try {
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// members is a raw List, so each element must be a WDProjectMemberDTO or the cast
			// throws and the whole transaction rolls back.
			for (final Object member : members) {
				WDProjectMemberDTO wdUser = (WDProjectMemberDTO)member;
				final VPUser vpu = UserManager.inviteUser(null, accessToken, wdUser.getName(), wdUser.getEmail(), null);
				// A null project, or a null user from inviteUser, skips the link but the
				// invitation call has still been made.
				if (project != null && vpu != null) {
					final VPUser_TWProject vpProject = VPUser_TWProjectDAO.createVPUser_TWProject();
					vpProject.setUpdateProject(((WDProjectMemberDTO)member).getWritePermission());
					vpProject.setvPUser(vpu);
					// The project is loaded again through TWProjectDAO by its ORM id instead of
					// using the passed object directly.
					vpProject.settWProject(TWProjectDAO.loadTWProjectByORMID(project.getORMID()));
					VPUser_TWProjectDAO.save(vpProject);
				}
			}
			tx.commit();
		}
		catch (Throwable t) {
			ErrorLogger.logException(t);
			if (tx != null) {
				tx.rollback();
			}
			throw t;
		}
	}

}
