/*
 * Unassigns one user from a user story by deleting that user's responsible-person row, logging the
 * removal and crediting back storage. After commit it refreshes the story's sprint, if there is
 * one. notifyFollower reports the unassignment by name only when perform actually removed someone.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.file.RefreshController;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

class ResponsiblePersonRemover extends UserStoryUpdateDelegate {
    final int userInfoId;
    final UserStoryResource resource;
    private String removedMemberName;

    ResponsiblePersonRemover(UserStoryResource resource, int userInfoId) {
        super();
        this.resource = resource;
        this.userInfoId = userInfoId;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        // Only the first row for this user is removed before returning true; false means the user
        // was not assigned and nothing changed.
        for (UxSprintMemberUserStory responsible : userStory.responsiblePersons.toArray()) {
            if (this.userInfoId == responsible.getSprintMember().getUserInfoId()) {
                UxSprintMemberUserStoryDAO.deleteAndDissociate(responsible);
                UxLogHelper.removeMembers(userStory, this.resource.getRefreshHash().getLevel(), new int[]{this.userInfoId});
                // Set only on a successful removal, so it also serves as the flag that
                // notifyFollower checks.
                this.removedMemberName = VPUserInfoDAO.loadByUserInfoId(this.userInfoId).getName();
                if (InstanceConfig.isCloudOrEmbedded()) {
                    // Negated so that the flat 1024 is subtracted from the project's recorded
                    // usage instead of added.
                    long usage = -SizeFormatter.toStorageSize(1024L);
                    InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), usage, true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void postCommit(UxUserStory userStory) throws PersistentException {
        // Stories outside a sprint need no sprint refresh; both refresh calls carry the resource's
        // client id.
        if (userStory.getSprint() != null) {
            RefreshController.getInstance().applyFlaggedUpdate(userStory.getTwProjectId(), userStory.getSprint().getSprintId(), false, false, 0L, this.resource._clientId);
            RefreshController.getInstance().applyKindUpdate(userStory.getTwProjectId(), userStory.getSprint().getSprintId(), this.resource._clientId);
        }
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        if (this.removedMemberName != null) {
            b1.onUnassigned(this.userInfoId, this.removedMemberName);
        }
    }
}
