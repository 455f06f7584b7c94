/*
 * Sets a user story's user-facing id after checking that no other non-deleted story in the same
 * project already uses it, as an update step plugged into UserStoryUpdateDelegate. On a real
 * change it also raises the project's stored highest numeric user id when the new id's value
 * exceeds it, and logs the change at the resource's refresh level.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;

import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import story.notify.StoryChangeLog;

import common.util.NumberUtil;

class StoryUserIdUpdater extends UserStoryUpdateDelegate {
    final String newUserId;
    final UserStoryResource resource;

    StoryUserIdUpdater(final UserStoryResource resource, final String newUserId) {
        super();
        this.resource = resource;
        this.newUserId = newUserId;
    }

    @Override
    public boolean perform(final UxUserStory item) throws PersistentException {
        final UxUserStoryCriteria crit = UserStoryResource.createNonDeletedUserStoryCriteria();
        crit.twProjectId.eq(item.getTwProjectId());
        crit.userId.eq(this.newUserId);
        // The story's own row is excluded, so keeping its current id does not count as a clash.
        crit.userStoryId.ne(item.getUserStoryId());
        crit.setProjection(Projections.rowCount());
        final Number result = (Number)crit.uniqueResult();
        if (result.intValue() > 0) {
            // The duplicate check runs before the no-change test, so a clash is rejected even when
            // the id would not change.
            throw new BadRequestException("Non unique user id.");
        }
        boolean affected = false;
        final String oldUserId = item.getUserId();
        // Null to null is no change; null to a value or a value to null is.
        if (this.newUserId == null) {
            if (oldUserId != null) {
                affected = true;
            }
        }
        else if (!this.newUserId.equals(oldUserId)) {
            affected = true;
        }
        if (affected) {
            item.setUserId(this.newUserId);
            // keep the project's highest user id value up to date
            final long val = NumberUtil.toNumericValue(this.newUserId);
            final TWProject project = TWProjectDAO.loadByTwId(item.getTwProjectId());
            // Example: with a stored highest value of 12, a new id worth 15 raises it to 15, while
            // one worth 8 keeps 12; the project is saved either way.
            if (val > project.getLastUserStoryUserIdValue()) {
                project.setLastUserStoryUserIdValue(val);
            }
            TWProjectDAO.save(project);
            UxLogHelper.idChanged(item, this.resource.getRefreshHash().getLevel(), oldUserId, this.newUserId);
        }
        return affected;
    }
    
    @Override
    public void notifyFollower(final StoryChangeLog log) {
        log.onIdUpdated();
    }
}
