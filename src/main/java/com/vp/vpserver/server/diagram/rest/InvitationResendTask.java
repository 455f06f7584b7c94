/*
 * Timed task that sends one invitation email built from the first two users of the array run
 * receives; an array with fewer than two entries makes run throw.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.VPUser;

import app.org.TimedTask;
import app.checkin.UserManager;

class InvitationResendTask extends TimedTask<VPUser[]>
{
	final  WDProjectResource resource;


	InvitationResendTask(final WDProjectResource resource, long millis, VPUser[] users)
	{
		
		super(millis,users);
		this.resource = resource;
	}

	@Override
	protected void run(VPUser[] accessToken) throws Throwable
	{
		UserManager.sendInvitationEmail(null, accessToken[0], accessToken[1], null);
	}
}
