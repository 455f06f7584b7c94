/*
 * Invites a batch of users as a timed task for the owner it was given, creating every invitation
 * inside one persistence transaction that is rolled back and rethrown on failure. After the
 * commit, when the server's mail host is the bypass value, the activation links are written to the
 * log, one line per invited user.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.checkin.UserManager;
import app.org.InstanceConfig;
import app.org.TimedTask;

import v.AppLog.ErrorLogger;

class MemberInviteTask extends TimedTask<VPUser> {
    /**
     * Each entry yields one invitation: its value and id are passed to UserManager.inviteUser
     * together with the owner.
     */
    final AdKeyStringValueDTO[] keyStringValues;
    final MemberResource resource;

    MemberInviteTask(MemberResource resource, long timeout, VPUser user, AdKeyStringValueDTO[] keyStringValues) {
        super(timeout, user);
        this.resource = resource;
        this.keyStringValues = keyStringValues;
    }

    @Override
    protected void run(VPUser owner) throws Throwable {
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager
                    .instance()
                    .getSession()
                    .beginTransaction();
            // Results are kept only so their invite codes can be logged after the commit.
            List<VPUser> addedMembers = new ArrayList<VPUser>();
            for (int i = 0; i < keyStringValues.length; i++) {
                addedMembers.add(UserManager.inviteUser(null, owner, keyStringValues[i]
                        .getValue(), keyStringValues[i]
                        .getId(), null));
            }
            // Commit happens only after every invite succeeded, so a failure on, say, the third
            // entry leaves none of the batch saved.
            t.commit();
            // without a mail host the activation links are only written to the log
            if ("BYPASS_SEND_EMAIL"
                    .equals(VPServerManager.getServer().getMailHost())) {
                String loginHostUrl;
                if (InstanceConfig.getInstance().getType() != 1) {
                    loginHostUrl = InstanceConfig.getServerBaseUrl();
                    if (loginHostUrl == null) {
                        loginHostUrl = "https://"
                                + InstanceConfig.getOrganization().getDomain();
                    } else if (loginHostUrl
                            .endsWith("/"))
                        loginHostUrl = loginHostUrl
                                .substring(0,
                                        loginHostUrl
                                                .length()
                                                - 1);
                } else {
                    loginHostUrl = "https://"
                            + InstanceConfig.getOrganization().getDomain();
                }
                ErrorLogger.info("User activation links:");
                for (VPUser u : addedMembers) {
                    ErrorLogger.info(u
                            .getInfo()
                            .getEmail()
                            + ": "
                            + loginHostUrl
                            + "/initaccount.jsp?code="
                            + u.getInviteCode());
                }
            }
        } catch (Throwable ex) {
            // t stays null if beginTransaction itself failed, leaving nothing to roll back.
            if (t != null)
                t.rollback();
            // The original Throwable is rethrown unchanged so the timed task sees the real
            // failure.
            throw ex;
        }
    }

}
