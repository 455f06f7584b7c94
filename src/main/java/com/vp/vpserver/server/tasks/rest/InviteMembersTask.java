/*
 * Invites a list of members to a project within one database transaction, running as a timed task
 * for the acting user. It loads the project and derives the server base URL from the request.
 * After the invitation rate limit is checked, each member is invited and linked to the project and
 * to every branch not marked deleted. Any failure rolls back the transaction and rethrows.
 */
package com.vp.vpserver.server.tasks.rest;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.ixrevan.TmInviteMemberDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;

import org.orm.PersistentTransaction;

import app.checkin.LicenseLimits;
import app.checkin.UserManager;
import app.org.RateLimits;
import app.org.TimedTask;

class InviteMembersTask extends TimedTask<VPUser>{
	
	final IxrevanProjectResource resource;
	final HttpServletRequest request;
	final TmInviteMemberDTO invite;
	final LicenseLimits progress;
	/**
	 * Caller-owned list that gets each invited user as soon as it is created, even if the
	 * transaction is later rolled back.
	 */
	final List addedUsers;
	
	InviteMembersTask(IxrevanProjectResource resource, long visitLimitTimeout, VPUser user, HttpServletRequest req, TmInviteMemberDTO invite, LicenseLimits progress, List addedUsers) {
		super(visitLimitTimeout, user);
		this.resource = resource;
		this.request = req;
		this.invite = invite;
		this.progress = progress;
		this.addedUsers = addedUsers;
	}

	@Override
	protected void run(VPUser user) throws Throwable {
		PersistentTransaction transaction = null;

		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			TWProject project = TWProjectDAO.loadByTwId(this.resource.twProjectId);
			
			if (project == null) {
				throw new NotFoundException("Project " + this.resource.twProjectId + " not found.");
			}
			
			String url = null;
			
			String reqUrl = request.getRequestURL().toString();
			int n = reqUrl.indexOf("://");
			
			if (n > 0) {
				n = reqUrl.indexOf('/', n + 3);
				
				if (n > 0) {
					url = reqUrl.substring(0, n);
				} else {
					url = reqUrl;
				}
			}
								
			String[] members = invite.getMembers();
			int size = members.length;
			
			// check for rate limits
		    RateLimits.checkInvitationLimit(size, progress);

			// The rate limit is checked against the whole batch size before any member is invited.
			for (int i = 0; i < size; i++) {
				String[] member = this.resource.parseMemberStr(members[i]);
				
				VPUser newUser = UserManager.inviteUser(url, user, member[0], member[1], invite.getMessage());
				
				// A null result is reported as an existing user, and the exception aborts and
				// rolls back the entire batch.
				if (newUser == null) {
					throw new BadRequestException(member[0] + " already exists.");
				}
				
				addedUsers.add(newUser);
				
				VPUser_TWProject newUserT = VPUser_TWProjectDAO.createVPUser_TWProject();
				newUserT.setvPUser(newUser);
				newUserT.setUpdateProject(true);
				project.vPUser_TWProject.add(newUserT);
				
				for (TWBranch b : project.tWBranch.toArray()) {
					if (!b.getDelete()) {
						// add new member into all the branches of the current project
						VPUser_TWProject newUserP = VPUser_TWProjectDAO.createVPUser_TWProject();
						newUserP.setvPUser(newUser);
						newUserP.setUpdateProject(true);
						// update branch here
						b.vPUser_TWProjects.add(newUserP);
					}
				}
			}
			
			// A failed save is turned into an exception so the catch block rolls back the
			// transaction.
			if (!TWProjectDAO.save(project)) {
				throw new InternalServerErrorException("Save TWProject #" + project.getProjectId() + " failed");
			}

			transaction.commit();
		} catch (Throwable e) {
			// transaction is still null only when beginTransaction itself threw, so there is
			// nothing to roll back.
			if (transaction != null) {
				transaction.rollback();
			}

			throw e;
		}
	}
};
