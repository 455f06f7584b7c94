package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;

import app.checkin.UserManager;
import app.org.TimedTask;

/**
 * Runs as a timed task; the array holds two users: u[0] sends the invitation again to u[1].
 */
class InvitationResendTask extends TimedTask<VPUser[]> {
    final MemberResource resource;

    InvitationResendTask(MemberResource resource, long timeout, VPUser[] users) {
        super(timeout, users);
        this.resource = resource;
    }

    @Override
    protected void run(VPUser[] u) throws Throwable {
        // Only the first two elements are read; an array shorter than two throws before anything
        // is sent.
        UserManager.sendInvitationEmail(null, u[0], u[1], null);
    }

}
