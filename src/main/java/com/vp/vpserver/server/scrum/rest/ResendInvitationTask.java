/*
 * Resends an invitation email as a timed task, passing the first two users of the array held by
 * TimedTask to UserManager.sendInvitationEmail.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.VPUser;

import app.org.TimedTask;
import app.checkin.UserManager;

class ResendInvitationTask extends TimedTask<VPUser[]> {
    final ScProjectResource resource;
    
    ResendInvitationTask(final ScProjectResource resource, final long n, final VPUser[] array) {
        super(n, array);
        this.resource = resource;
    }
    
    @Override
    protected void run(final VPUser[] array) throws Throwable {
        // The array needs at least two users; any further elements are ignored.
        final VPUser vpUser = array[0];
        final VPUser vpUser2 = array[1];
        UserManager.sendInvitationEmail(null, vpUser, vpUser2, null);
    }
}
