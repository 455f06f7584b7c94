/*
 * Transaction synchronization that, once the transaction finishes, asks RefreshController for a
 * large update on each story it was given, using the project id and timestamp captured at
 * construction.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;

import javax.transaction.Synchronization;

import app.file.RefreshController;

final class StoriesRefreshSync implements Synchronization {
    final UxUserStory[] stories;
    final String projectId;
    final long timestamp;

    StoriesRefreshSync(UxUserStory[] stories, String projectId, long timestamp) {
        this.stories = stories;
        this.projectId = projectId;
        this.timestamp = timestamp;
    }

    @Override
    public void beforeCompletion() {
    }

    @Override
    public void afterCompletion(int status) {
        // The status is not read, so the refresh runs whatever the transaction's outcome; a story
        // with no use case passes null for the use case id.
        for (UxUserStory story : this.stories) {
            RefreshController.getInstance().applyLargeUpdate(this.projectId, story.getUserStoryId(),
                    story.getUseCase() == null ? null : Integer.valueOf(story.getUseCase().getUseCaseId()), this.timestamp,
                    null, false, false);
        }
    }
}
