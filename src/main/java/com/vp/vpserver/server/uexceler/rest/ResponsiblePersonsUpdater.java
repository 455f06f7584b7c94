/*
 * Makes a user story's responsible persons match a requested list of user ids. Rows for users not
 * in the list are deleted, and requested users who are members of the story's sprint get new rows.
 * Removals and additions are logged, and storage usage is adjusted by their net count. The names
 * of affected users go into two maps that notifyFollower reads to send assigned and unassigned
 * notifications. postCommit then refreshes the sprint when the story has one.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.file.RefreshController;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

class ResponsiblePersonsUpdater extends UserStoryUpdateDelegate {
    private Map<Integer, String> addedMembers;
    final int[] memberIds;
    final UserStoryResource resource;
    private Map<Integer, String> removedMembers;

    ResponsiblePersonsUpdater(UserStoryResource resource, int[] memberIds) {
        super();
        this.resource = resource;
        this.memberIds = memberIds;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        boolean changed = false;
        // Working copy of the request; each existing row consumes one matching id, so the ids left
        // over are not yet assigned.
        ArrayList<Integer> remainingIds = new ArrayList<>();
        for (int memberId : this.memberIds) {
            remainingIds.add(Integer.valueOf(memberId));
        }
        ArrayList<Integer> removedIds = new ArrayList<>();
        ArrayList<Integer> addedIds = new ArrayList<>();
        long deltaSize = 0;
        for (UxSprintMemberUserStory responsible : userStory.responsiblePersons.toArray()) {
            int userInfoId = responsible.getSprintMember().getUserInfoId();
            // Integer.valueOf makes this call List.remove(Object), which drops one matching id,
            // rather than remove(int), which would drop an element by index.
            if (!remainingIds.remove(Integer.valueOf(userInfoId))) {
                try {
                    UxSprintMemberUserStoryDAO.deleteAndDissociate(responsible);
                    removedIds.add(Integer.valueOf(userInfoId));
                    deltaSize -= 1024;
                    changed = true;
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                    throw e;
                }
            }
        }
        // Without a sprint no one can be added, and a remaining id that matches no sprint member
        // is skipped without any error.
        if (userStory.getSprint() != null && !remainingIds.isEmpty()) {
            UxSprintMember[] sprintMembers = userStory.getSprint().sprintMembers.toArray();
            for (Integer memberId : remainingIds) {
                for (UxSprintMember member : sprintMembers) {
                    if (member.getUserInfoId() == memberId.intValue()) {
                        UserStoryResource.addResponsiblePerson(userStory, member);
                        addedIds.add(memberId);
                        changed = true;
                        deltaSize += 1024;
                        break;
                    }
                }
            }
        }
        // Rebuilt on every perform so that the notifications reflect only the latest run.
        this.addedMembers = new HashMap<>();
        this.removedMembers = new HashMap<>();
        if (!removedIds.isEmpty()) {
            int[] ids = new int[removedIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = removedIds.get(i);
                // Users whose info is null are still logged as removed but get no notification.
                VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(ids[i]);
                if (info != null) {
                    this.removedMembers.put(ids[i], info.getName());
                }
            }
            UxLogHelper.removeMembers(userStory, this.resource.getRefreshHash().getLevel(), ids);
        }
        // Only ids for which a row was created are logged and notified as added.
        if (!addedIds.isEmpty()) {
            int[] ids = new int[addedIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = addedIds.get(i);
                VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(ids[i]);
                if (info != null) {
                    this.addedMembers.put(ids[i], info.getName());
                }
            }
            UxLogHelper.addMembers(userStory, this.resource.getRefreshHash().getLevel(), ids);
        }
        // Example: existing {1, 2} and a request of {2, 3}, with 3 a sprint member, give -1024 +
        // 1024 = 0, so no usage is recorded.
        if (deltaSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
            long usage = SizeFormatter.toStorageSize(deltaSize);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), usage, true);
        }
        // False only when no row was deleted or added.
        return changed;
    }

    @Override
    public void postCommit(UxUserStory userStory) throws PersistentException {
        if (userStory.getSprint() != null) {
            RefreshController.getInstance().applyFlaggedUpdate(userStory.getTwProjectId(), userStory.getSprint().getSprintId(), false, false, 0L, this.resource._clientId);
            RefreshController.getInstance().applyKindUpdate(userStory.getTwProjectId(), userStory.getSprint().getSprintId(), this.resource._clientId);
        }
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // HashMap iteration gives no fixed order among users; every assigned notification is sent
        // before any unassigned one.
        for (Map.Entry<Integer, String> entry : this.addedMembers.entrySet()) {
            b1.onAssigned(entry.getKey().intValue(), entry.getValue());
        }
        for (Map.Entry<Integer, String> entry2 : this.removedMembers.entrySet()) {
            b1.onUnassigned(entry2.getKey().intValue(), entry2.getValue());
        }
    }
}
