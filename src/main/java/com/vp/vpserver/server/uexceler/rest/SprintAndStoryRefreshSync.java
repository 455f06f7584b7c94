/*
 * Transaction synchronization that, once the transaction completes, sends refresh updates to
 * RefreshController: a flagged update and a type-five update for each sprint, then a large update
 * for each user story found by id. The completion status is not read, and nothing happens before
 * completion.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;

import java.util.List;
import java.util.Set;

import javax.transaction.Synchronization;

import org.orm.PersistentException;

import app.file.RefreshController;

import v.AppLog.ErrorLogger;

final class SprintAndStoryRefreshSync implements Synchronization {
    SprintAndStoryRefreshSync(List sprints, Set userStoryIds) {
        this.sprints = sprints;
        this.userStoryIds = userStoryIds;
    }
    
    @Override
    public void beforeCompletion() {
    }
    
    @Override
    public void afterCompletion(int status) {
        for (UxSprint sprint: sprints) {
            RefreshController.getInstance().applyFlaggedUpdate(sprint.getTwProjectId(),
                    sprint.getSprintId(), true, false, sprint.getModifiedAt(), null);
            RefreshController.getInstance().applyTypeFiveUpdate(sprint.getTwProjectId(),sprint.getSprintId(), null);
        }

        // An empty id set skips the database query entirely.
        if (!userStoryIds.isEmpty()) {
            try {
                UxUserStoryCriteria listUxUserStoryCriteria = new UxUserStoryCriteria();
                // Stories are loaded by id so each update carries the project, use case and
                // modification time read from the database.
                listUxUserStoryCriteria.userStoryId.in(userStoryIds.toArray(new Integer[userStoryIds.size()]));
                
                for (UxUserStory story: listUxUserStoryCriteria.listUxUserStory()) {
                    // Passes the use case id boxed, or null when the story has no use case.
                    RefreshController.getInstance().applyLargeUpdate(story.getTwProjectId(), story.getUserStoryId(),
                            story.getUseCase() == null ? null : Integer.valueOf(story.getUseCase().getUseCaseId()), 
                                    story.getModifiedAt(), null, false, false);
                }
            } catch (PersistentException e) {
                // Query failures are logged rather than thrown; the sprint updates above have
                // already been sent.
                ErrorLogger.logError(e);
            }
        }
    }
    
    private final List<UxSprint> sprints;
    private final Set<Integer> userStoryIds;
}
