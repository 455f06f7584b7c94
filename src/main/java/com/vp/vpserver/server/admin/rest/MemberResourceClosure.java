package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;

import service.common.ScheduledTask;
import service.member.MemberService;

/**
 * Runs later as a scheduled task; the array holds two users, read as u[0] and u[1] when replacing
 * a member.
 */
class MemberResourceClosure extends ScheduledTask<VPUser[]> {
    final MemberResource resource;

    MemberResourceClosure(MemberResource resource, long timeout, VPUser[] users) {
        super(timeout, users);
        this.resource = resource;
    }

    @Override
    protected void run(VPUser[] u) throws Throwable {
        // Only the first two elements are read; an array shorter than two throws before anything
        // is replaced.
        MemberService.replaceMember(null, u[0], u[1], null);
    }

}
