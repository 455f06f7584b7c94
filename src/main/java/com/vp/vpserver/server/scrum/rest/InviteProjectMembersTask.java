/*
 * Invites a list of people by name and email on behalf of one user and, when a project is given,
 * links each invited user to that project. The constructor passes n and the acting user to
 * TimedTask, and run receives that user. Every member is handled in a single transaction, so any
 * failure rolls back the whole transaction before the error is rethrown.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.scrum.ScProjectMemberDTO;

import java.util.List;

import org.orm.PersistentTransaction;

import app.org.TimedTask;
import app.checkin.UserManager;

import v.AppLog.ErrorLogger;

class InviteProjectMembersTask extends TimedTask<VPUser> {
    final ScProjectResource resource;
    final List members;
    final TWProject project;
    
    InviteProjectMembersTask(final ScProjectResource resource, final long n, final VPUser vpUser, final List members, final TWProject project) {
        super(n, vpUser);
        this.resource = resource;
        this.members = members;
        this.project = project;
    }
    
    @Override
    protected void run(final VPUser user) throws Throwable {
        PersistentTransaction persistentTransaction = null;
        try {
            persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            // members is a raw List, so an element that is not a ScProjectMemberDTO fails this
            // cast; the catch below then rolls back and rethrows.
            for (final ScProjectMemberDTO dto : (List<ScProjectMemberDTO>) this.members) {
                final VPUser inviteUser = UserManager.inviteUser(null, user, dto.getName(), dto.getEmail(), null);
                // If there is no project or inviteUser returns null, no link is made, but the loop
                // still moves on to the next member.
                if (this.project != null && inviteUser != null) {
                    final VPUser_TWProject vpUser_TWProject = VPUser_TWProjectDAO.createVPUser_TWProject();
                    // The DTO's write permission becomes the link's update-project flag.
                    vpUser_TWProject.setUpdateProject(dto.getWritePermission());
                    vpUser_TWProject.setvPUser(inviteUser);
                    vpUser_TWProject.settWProject(this.project);
                    VPUser_TWProjectDAO.save(vpUser_TWProject);
                }
            }
            persistentTransaction.commit();
        }
        catch (Throwable t) {
            // Logs the error, rolls back if a transaction was started, then rethrows so the caller
            // still sees the failure.
            ErrorLogger.logException(t);
            if (persistentTransaction != null) {
                persistentTransaction.rollback();
            }
            throw t;
        }
    }
}
