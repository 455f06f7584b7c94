/*
 * Invites each listed member within one database transaction, run as a timed task for the
 * requesting user. The request's scheme and host become the base URL for every invitation. After a
 * rate-limit check on the member count, each member string is parsed, invited and appended to the
 * caller's list. Any exception rolls the transaction back and is rethrown.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.uexceler.UxInviteMemberDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;

import org.orm.PersistentTransaction;

import app.org.RateLimits;
import app.org.TimedTask;
import app.checkin.UserManager;
import app.checkin.LicenseLimits;

class InviteMembersTask extends TimedTask<VPUser> {
    final HttpServletRequest request;
    final UxInviteMemberDTO invitation;
    final LicenseLimits progress;
    /**
     * Filled in the order of the member array; the list is supplied by the caller.
     */
    final List addedUsers;
    final ProjectResource resource;

    InviteMembersTask(ProjectResource resource, long timeoutMs, VPUser requestUser, HttpServletRequest request,
            UxInviteMemberDTO invitation, LicenseLimits progress, List addedUsers) {
        super(timeoutMs, requestUser);
        this.resource = resource;
        this.request = request;
        this.invitation = invitation;
        this.progress = progress;
        this.addedUsers = addedUsers;
    }

    @Override
    protected void run(VPUser requestUser) throws Throwable {
        PersistentTransaction txn = null;
        try {
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            String hostname = null;

            String requestUrl = request.getRequestURL().toString();

            // scheme and host part of the request URL
            int idx1 = requestUrl.indexOf("://");
            if (idx1 > 0) {
                int idx2 = requestUrl.indexOf('/', idx1 + 3);
                if (idx2 > 0) {
                    hostname = requestUrl.substring(0, idx2);
                }
                else {
                    hostname = requestUrl;
                }
            }

            String[] members = invitation.getMembers();
            // Checked for the whole batch before any user is invited.
            RateLimits.checkInvitationLimit(members.length, progress);
            
            for (int i = 0; i < members.length; ++i) {
                String[] str = resource.parseMemberStr(members[i]);
                VPUser user = UserManager.inviteUser(hostname, requestUser, str[0], str[1],
                        invitation.getMessage());
                // A null result is reported as an existing member; the throw ends the loop and
                // reaches the rollback below.
                if (user == null) {
                    throw new BadRequestException(str[0] + " already exists.");
                }

                addedUsers.add(user);
            }

            txn.commit();

        } catch (Throwable e) {
            // txn stays null when beginTransaction itself fails.
            if (txn != null) {
                txn.rollback();
            }
            throw e;
        }
    }
}
