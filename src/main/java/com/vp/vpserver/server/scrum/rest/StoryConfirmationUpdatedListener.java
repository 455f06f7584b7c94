/*
 * Forwards a follower notification to the change log as a confirmation update and holds no state.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class StoryConfirmationUpdatedListener implements FollowerListener {

    StoryConfirmationUpdatedListener() {
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        log.onConfirmationUpdated();
    }

}
