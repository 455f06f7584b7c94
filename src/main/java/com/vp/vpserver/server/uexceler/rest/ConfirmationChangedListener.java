/*
 * Tells a story's followers that its confirmation changed, by forwarding each notification to
 * onConfirmationUpdated on the given change log.
 */
package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ConfirmationChangedListener implements FollowerListener {
    final UserStoryResource resource;

    ConfirmationChangedListener(UserStoryResource resource) {
        this.resource = resource;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onConfirmationUpdated();
    }
}
